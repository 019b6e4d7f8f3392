package oracle.cluster.wlm.dbwlm;

import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.core.ojdl.logging.HandlerFactoryException;
import oracle.core.ojdl.logging.ODLHandler;
import oracle.core.ojdl.logging.ODLHandlerFactory;
import oracle.dms.instrument.ExecutionContext;

//Logger class for handling logging of DBWLM Modules
//One shared instance each for the DBWLM and the GOM logger
public class DBWLMLogger extends Logger implements WLMLogger
{
    private static LogManager s_LogManager = LogManager.getLogManager();
    
    private static WLMLogger s_DBWLMLogger = null;
    
    private static WLMLogger s_GOMLogger = null;

    private static final String DBWLM_LOGGER = "oracle.wlm.dbwlmlogger";
    private static final String GOM_LOGGER = "oracle.wlm.gomlogger";

    //Return a local DBWLM logger here.
    public static synchronized DBWLMLogger getDBWLMLogger ()
    {
        // Synchronized so each logger name gets exactly one instance even under concurrent first
        // calls; only DBWLMLogger objects are stored, so the cast back always succeeds.
        if (s_DBWLMLogger == null)
        {
            s_DBWLMLogger = new DBWLMLogger (DBWLM_LOGGER);
        }
        return (DBWLMLogger) s_DBWLMLogger;
    }

    public static synchronized DBWLMLogger getGOMLogger ()
    {
        if (s_GOMLogger == null)
        {
            s_GOMLogger = new DBWLMLogger (GOM_LOGGER);
        }
        return (DBWLMLogger) s_GOMLogger;
    }

    private DBWLMLogger (String pName)
    {
        // No resource bundle is given, so messages are logged exactly as passed.
        super (pName, null);
        
        //Reset this to user defined value
        //Overrides the global logging.properties if user defined.
        //Filter at source itself as a performance optimization
        String loggingLevel = System.getProperty (pName+".logging.level");
        if (loggingLevel == null)
        {
            //Set a default here
            loggingLevel = "INFO";
        }
        // Level.parse accepts a level name or an integer value and throws IllegalArgumentException
        // for anything else, such as a misspelled system property.
        setLevel (Level.parse (loggingLevel));
        
        //Reuse the handler of an existing logger, if there is one
        ODLHandler handler = null;
        // A logger already registered under this name must carry an ODLHandler as its first
        // handler.
        if (s_LogManager.getLogger (pName) != null)
        {
            Logger logger = Logger.getLogger (pName);
            // ToDo: Override and use DBWLM and GOM Handlers
            handler = (ODLHandler) logger.getHandlers ()[0];
        }
        else
        {
             handler = (ODLHandler) createNonOC4JHandler (pName);
        }

        if (pName.equals (DBWLM_LOGGER))
        {
            // Only the DBWLM logger records source class and method; the GOM logger omits them.
            handler.setUseSourceClassAndMethod (true);
        }
        addHandler (handler);

        // Do not extend the handlers from Parent
        setUseParentHandlers (false);
        // Start with a fresh log file
        forceLogRotation (handler);

        s_LogManager.addLogger (this);
    }

    public void log (WLMLogLevel pLevel, String pMsg)
    {
        // Must run before logp so the record carries the calling thread's name as the
        // DBWLM_THREAD_NAME supplemental attribute.
        prepareToLog ();
        // The source method is written as name:line, e.g. run:42, or &lt;init>:17 for a
        // constructor.
        StackTraceElement caller = getCallerStack ();
        //Escape the "<" of method names such as <init> of constructors
        super.logp (convertLogLevel (pLevel), caller.getClassName (), caller.getMethodName ().replace ("<", "&lt;")+":"+caller.getLineNumber (), pMsg);
    }

    public void log (WLMLogLevel pLevel, String pMsg, Object pObj)
    {
        prepareToLog ();
        StackTraceElement caller = getCallerStack ();
        super.logp (convertLogLevel (pLevel), caller.getClassName (), caller.getMethodName ().replace ("<", "&lt;")+":"+caller.getLineNumber (), pMsg, pObj);
    }

    public void log (WLMLogLevel pLevel, String pMsg, Object[] pObjs)
    {
        prepareToLog ();
        StackTraceElement caller = getCallerStack ();
        super.logp (convertLogLevel (pLevel), caller.getClassName (), caller.getMethodName ().replace ("<", "&lt;")+":"+caller.getLineNumber (), pMsg, pObjs);
    }

    public void log (WLMLogLevel pLevel, String pMsg, Throwable pThr)
    {
        prepareToLog ();
        StackTraceElement caller = getCallerStack ();
        super.logp (convertLogLevel (pLevel), caller.getClassName (), caller.getMethodName ().replace ("<", "&lt;")+":"+caller.getLineNumber (), pMsg, pThr);
    }

    @Override
    public void entering (String pClassName, String pMethodName)
    {
        prepareToLog ();
        super.entering (pClassName, pMethodName);
    }

    @Override
    public void entering (String pClassName, String pMethodName, Object pParam)
    {
        prepareToLog ();
        super.entering (pClassName, pMethodName, pParam);
    }

    @Override
    public void entering(String pClassName, String pMethodName, Object[] pParams)
    {
        prepareToLog (); 
        super.entering (pClassName, pMethodName, pParams);
    }

    @Override
    public void exiting (String pClassName, String pMethodName)
    {
        prepareToLog (); 
        super.exiting (pClassName, pMethodName);
    }

    @Override
    public void exiting (String pClassName, String pMethodName, Object pResult)
    {
        prepareToLog (); 
        super.exiting (pClassName, pMethodName, pResult);
    }

    public boolean isLoggable (WLMLogLevel pLevel)
    {
        return super.isLoggable (convertLogLevel (pLevel));
    }

    private static java.util.logging.Level convertLogLevel (WLMLogger.WLMLogLevel pLevel)
    {
        // A null level throws NullPointerException at the switch; any value not listed falls back
        // to INFO.
        switch (pLevel)
        {
        case SEVERE:
            return Level.SEVERE;
        case WARNING:
            return Level.WARNING;
        case INFO:
            return Level.INFO;
        case CONFIG:
            return Level.CONFIG;
        case FINE:
            return Level.FINE;
        case FINER:
            return Level.FINER;
        case FINEST:
            return Level.FINEST;
        default:
            return Level.INFO;
        }
    }

    private Handler createNonOC4JHandler (String pName)
    {
        Properties odlHandlerProp = new Properties ();
        if (pName.equals (DBWLM_LOGGER))
        {
            odlHandlerProp.put ("path", System.getenv ("ORACLE_HOME")+"/work/logging");
        }
        else
        {
            odlHandlerProp.put ("path", System.getenv ("ORACLE_HOME")+"/work/auditing");
        }
        
        // 10*1024*1024 = 10485760 bytes per file, the limit forceLogRotation restores after
        // rotating.
        odlHandlerProp.put ("maxFileSize", 10*1024*1024); //10 MB
        odlHandlerProp.put ("maxLogSize", 204857600);
        odlHandlerProp.put ("encoding", "UTF-8");
        String supplementalAttributes = 
        /* Attributes set at the ExecutionContext context */
        "DBWLM_OPERATION_USER_ID" + ","
        + "DBWLM_THREAD_NAME"
        ;
        // These names must match the ExecutionContext attribute keys set in prepareToLog, or the
        // values do not appear in the log.
        odlHandlerProp.put ("supplementalAttributes", supplementalAttributes);

        ODLHandlerFactory odlHF = new ODLHandlerFactory ();
        Handler handler = null;
        try
        {
            handler = odlHF.create (odlHandlerProp);
        }
        catch (HandlerFactoryException hfe)
        {
            // Wrapped as unchecked so the constructor and the static getters need no throws
            // clause.
            throw new WLMUncheckedInternalErrorException ("Wlmf-3016", hfe);
        }
       return handler;
    }
    
    /**
     * With the limit at 1 byte the next record exceeds it and the handler rotates; the log call
     * must stay between the two setMaxFileSize calls. The logger's level is INFO meanwhile, so that
     * a higher level set for the logger does not filter the record out.
     */
    private void forceLogRotation (ODLHandler pODLHandler)
    {
        long maxFileSize = pODLHandler.getMaxFileSize ();
        Level level = getLevel ();
        setLevel (Level.INFO);

        // Let's blithely set maxFileSize to 1B, which will force log rotation
        pODLHandler.setMaxFileSize (1L);

        // Add this to the log file for those reading the footprint
        log (WLMLogLevel.INFO, "Force rotation");
        // Restore the saved limit, otherwise every later record would trigger another rotation.
        pODLHandler.setMaxFileSize (maxFileSize);
        setLevel (level);
    }
    
    private void prepareToLog ()
    {
        // Log the thread autonomously, since we expect multiple threads to be
        // logging to DBWLM.log
        ExecutionContext.get ().getAttributeMap ().put ("DBWLM_THREAD_NAME", Thread.currentThread ().getName ());
    }

    private StackTraceElement getCallerStack ()
    {
        // Note: we are creating a throwable, since it's not too expensive
        // as the throwable is not even dumped to the stack
        StackTraceElement caller = new Throwable ().getStackTrace ()[2];
        return caller;
    }
}
