package oracle.cluster.wlm.dbwlm;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import oracle.cluster.wlm.container.framework.WLMBaseContext;
import oracle.cluster.wlm.container.framework.WLMBaseContextImpl;
import oracle.cluster.wlm.container.framework.WLMException;
import oracle.cluster.wlm.container.framework.WLMFactoryContext;
import oracle.cluster.wlm.container.framework.WLMFactoryContextImpl;
import oracle.cluster.wlm.container.framework.WLMRuntimeException;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.ops.mgmt.cluster.Version;

/**
 * Implements the DBWLM Servlet Context Listener.
 * The servlet container invokes the contextInitialized and
 * contextDestroyed methods to initialize the DBWLM application
 * and to destroy it, respectively.
 * 
 * This implementation registers the DBWLMController MBean
 * which implements the public API for the DBWLM application.
 *
 */
public class DBWLMWebLifeCycleCallBack implements ServletContextListener
{
    
    /** The WLM Factory Context */
    private WLMFactoryContext m_WLMFactoryContext = null;
    
    /** The WLM Version */
    private Version m_WLMVersion = null;
    
    /** The DBWLMController. A singleton */
    private static DBWLMController s_DBWLMController = null;
    
    /**
     * Starts the DBWLM application.
     */
    public void contextInitialized(ServletContextEvent sce) 
    {
        // Declared outside the try so every catch below can pass it to logException. It stays null
        // if getDBWLMLogger fails, and logException then writes to System.err.
        WLMLogger dbwlmlogger = null;
        try
        {
            // Get the WLMLogger for the DB WLM
            dbwlmlogger = DBWLMLogger.getDBWLMLogger();
            WLMLogger gomlogger = DBWLMLogger.getGOMLogger();
            
            // The persistence manager factory needs a WLMBaseContext for logging.
            // Set the Manager Version
            m_WLMVersion = new Version();
            
            WLMBaseContext baseContext = new WLMBaseContextImpl(m_WLMVersion, dbwlmlogger, gomlogger);
            dbwlmlogger.log(WLMLogger.WLMLogLevel.FINEST, 
                            "Getting a persistence mgr for DBWLM Application for version < " + 
                            m_WLMVersion.toString() + ">.");
            WLMPersistenceMgr persistenceMgr = 
                DBWLMPersistenceMgrFactory.getPersistenceMgr(baseContext);
            
            // Now we have the WLMBaseContext we can construct the WLMFactoryContext.
            m_WLMFactoryContext = new WLMFactoryContextImpl(m_WLMVersion,
                                                            persistenceMgr,
                                                            baseContext.getLogger(),
                                                            baseContext.getGOMLogger());
           
            // Register the JMX bean.
            dbwlmlogger.log(WLMLogger.WLMLogLevel.FINEST, 
                            "Registering and starting DBWLM Application for version < " + 
                            m_WLMVersion.toString() + ">.");
            // A fresh MBeanServer on each start. MBeanServerFactory.newMBeanServer keeps no
            // reference to it, so findMBeanServer will not return it.
            MBeanServer mbsr = MBeanServerFactory.newMBeanServer();
            // Replaces any controller left from an earlier start. isWlmOK and contextDestroyed
            // read this static field.
            s_DBWLMController = new DBWLMController(m_WLMFactoryContext, mbsr);
            s_DBWLMController.initialize();
            dbwlmlogger.log(WLMLogger.WLMLogLevel.FINE, "Registered and started DBWLM Application for version < " + 
                            m_WLMVersion.toString() + ">.");
        }
            
        catch(WLMException we)
        {
            // contextInitialized cannot declare checked exceptions, so checked failures are
            // wrapped in RuntimeException. Unchecked ones and Errors are rethrown unchanged, and
            // each is first logged as a startup failure.
            logException(dbwlmlogger, true, we);
            throw new RuntimeException(we);
        }
        catch(WLMRuntimeException wlmre)
        {
            logException(dbwlmlogger, true, wlmre);
            throw wlmre;
        }
        catch (RuntimeException re)
        {
            logException(dbwlmlogger, true, re);
            throw re;
        }
        catch(Exception e)
        {
            logException(dbwlmlogger, true, e);
            throw new RuntimeException(e);
        }
        catch(Error e)
        {
            logException(dbwlmlogger, true, e);
            throw e;
        }
    }
    
    /**
     * Destroys the DBWLM application.
     */
    public void contextDestroyed(ServletContextEvent sce) 
    {
        WLMLogger dbwlmlogger = null;
        try
        {
            // m_WLMFactoryContext is null if contextInitialized failed before setting it. The
            // NullPointerException from that case reaches the RuntimeException catch with a null
            // logger and is printed to System.err.
            dbwlmlogger = m_WLMFactoryContext.getLogger();
        
            // Unregister the JMX bean.
            dbwlmlogger.log(WLMLogger.WLMLogLevel.FINEST, "Unregistering and shutting down DBWLM Application");
            // A null controller means startup never got as far as creating it, and that case only
            // logs a warning.
            if(s_DBWLMController != null)
            {
                s_DBWLMController.shutdown();
                dbwlmlogger.log(WLMLogger.WLMLogLevel.FINEST, "Unregistered and destroyed DBWLM Application");
            }
            else
            {
                dbwlmlogger.log(WLMLogger.WLMLogLevel.WARNING, "DBWLM factory does not exist.");
            }
        }
        catch(WLMException we)
        {
            // Same mapping as at startup, logged as a shutdown failure.
            logException(dbwlmlogger, false, we);
            throw new RuntimeException(we);
        }
        
        catch(WLMRuntimeException wlmre)
        {
            logException(dbwlmlogger, false, wlmre);
            throw wlmre;

        }
        catch (RuntimeException re)
        {
            logException(dbwlmlogger, false, re);
            throw re;
        }
        catch(Exception e)
        {
            logException(dbwlmlogger, false, e);
            throw new RuntimeException(e);
        }
        catch(Error e)
        {
            logException(dbwlmlogger, false, e);
            throw e;
        }
                
    }
    
    /** Logger Throwable message
    *
    * @param dbwlmlogger The WLMLogger
    * @param startup True if the failure was in startup. False otherwise.
    * @param t The Throwable to be logged
    */
   private void logException(WLMLogger dbwlmlogger, boolean startup, Throwable t)
   {
       String msg = "A problem occurred during DBWLM " + 
                    (startup ? "startup : " : "shutdown : ");
       // Null only when the logger could not be obtained, so the message and stack trace go to
       // standard error instead.
       if(dbwlmlogger != null)
       {
           dbwlmlogger.log(WLMLogger.WLMLogLevel.SEVERE, msg, t);
       }
       else
       {
           System.err.println("dbwlmlogger init failed." + msg + 
                              t.getMessage());
           t.printStackTrace();
       }
       
   }
   
   /**
    * Checks whether DBWLM is working ok.
    * 
    * @see oracle.cluster.wlm.dbwlm.DBWLMController#isWlmOK()
    */
   static void isWlmOK()
   {
       // Requires contextInitialized to have set the controller, otherwise this throws
       // NullPointerException. Nothing is returned, so only an exception from the controller
       // reaches the caller.
       s_DBWLMController.isWlmOK();
   }

}
