package oracle.cluster.wlm.container.framework;

import java.util.Hashtable;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.container.persistence.WLMInstanceStatusInfo;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.cluster.wlm.dbwlm.GOMLoggingHelper;
import oracle.cluster.wlm.util.MBeanHelper;
import oracle.ops.mgmt.cluster.Version;

/**
 * Common code for the DBWLM and RIMWLM Factory/Manager classes
 * 
 */
public abstract class WLMFactoryCommonImplBase implements WLMFactoryCommon {


    /**
     * Operations that can be performed on a WLM instance.
     */
    public enum WLMInstanceOperationType {
        /**
         * The operation string appears only in the log messages of stopDestroyWLMInstance. START
         * is never passed there by this class.
         */
        START ("start"),
        STOP  ("stop"),
        DESTROY ("destroy");

        private final String m_operation;
        WLMInstanceOperationType(String operation) { m_operation = operation;}
        final String operation() { return m_operation; }
    }

    // WLM Factory implementation helper classes.
    protected WLMFactoryContext  m_WLMFactoryContext =  null;
    protected MBeanServer m_MBeanServer = null;

    // The Version object
    protected Version m_Version = null;
    
    /** List of WLMInstances which are known to the Factory. Key by the system ID of the DB/Resource */
    protected Hashtable<String/*systemID*/, WLMCommonInstance> m_WLMInstances = 
        new Hashtable<String, WLMCommonInstance>();

    /**
     * Every public operation hands its exceptions to this controller's handleException instead of
     * throwing them directly.
     */
    protected final WLMController m_WLMController;
    
    /**
     * Initialize with the given Factory Context.
     */
    public WLMFactoryCommonImplBase(WLMFactoryContext ctxt, MBeanServer mbeanServer,
                                    final WLMController controller) 
    {
        m_WLMFactoryContext =  ctxt;
        m_MBeanServer = mbeanServer;

        // The context must be non-null. The version is read once here and used for every service
        // MBean lookup and by getWLMVersion.
        m_Version = ctxt.getVersion();
        m_WLMController = controller;
    }
    
    @Override
    public synchronized ObjectName startWLMInstance(final String systemID) throws WLMException 
    {
        ObjectInstance mbean = null;
        try
        {
            // The controller's gate runs before parameter validation and before any MBean or
            // persistence lookup.
            m_WLMController.gateOperation();
            validateStringParam(systemID, "systemID");
            WLMLogger logger = m_WLMFactoryContext.getLogger();
            
            // check that this system does not already have a WLM Service instance
            // Check in the MBean server.
            mbean = MBeanHelper.findServiceMBean(m_MBeanServer, systemID, m_Version);
            // Starting is idempotent per system. An already registered service MBean for this
            // system and version returns its name without creating a second instance.
            if (mbean != null)
                return mbean.getObjectName();

            // Now check the persistence manager for WLM instance information of the system
            WLMPersistenceMgr wlmPersistenceMgr = m_WLMFactoryContext.getPersistenceMgr();
            try
            {
                // A missing record shows up as WLMUncheckedStableStoreException. A default record
                // (deployment NONE, flag false, no policy set, no policy) is then stored, so the
                // record exists before createWLMInstance runs.
                wlmPersistenceMgr.loadManagedSystemInfo(systemID);
            }
            catch (WLMUncheckedStableStoreException wusse)
            {
                // then no persisted WLMInstance information for this system, continue.
                logger.log(WLMLogger.WLMLogLevel.INFO, "The status information for this system <" + systemID 
                        + "> from the " + "persistent storage is not found. A new WLM " 
                        + "instance configuration will be created.", wusse);
                // this is a new system, store the initial WLM instance info
                WLMInstanceStatusInfo info = new WLMInstanceStatusInfo(systemID,
                                                        WLMServiceCommon.WLMDeployment.NONE, new Boolean(false),
                                                        m_WLMFactoryContext.getVersion(), 
                                                        null,   // policySet
                                                        null);  // policy 
                wlmPersistenceMgr.storeManagedSystemInfo(info);
            }

            // Create a new WLM Service for this system.
            logger.log(WLMLogger.WLMLogLevel.FINEST, "Creating a new WLMService for system <"+ systemID + ">");
            WLMCommonInstance wlmInstance = createWLMInstance(systemID, m_Version, 
                                    m_WLMFactoryContext.getPersistenceMgr());

            // The instance is started before it is put in the map. If start throws, the system is
            // not recorded, and later stop or destroy calls will not find it.
            wlmInstance.start();
            m_WLMInstances.put(systemID, wlmInstance);
            // The lookup is repeated after start, and start is expected to have registered the
            // MBean. Its absence is treated as an internal error.
            mbean = MBeanHelper.findServiceMBean(m_MBeanServer, systemID, m_Version);
            if (mbean == null)
            {
                // This should never happen. 
                // We had just (about to) put the new instance into the list.
                throw new WLMFactoryInternalErrorException("Wlmf-3016");
            }
            logger.log(WLMLogger.WLMLogLevel.FINE, "Successfully created a new WLMService for system <" 
                                         + systemID + ">");
            GOMLoggingHelper.log(WLMLogger.WLMLogLevel.INFO, "Wlmg-1001", new Object[] { systemID });
        }
        catch (Exception e)
        {
            // Every failure, including empty or null systemID, goes through the controller's
            // handler.
            m_WLMController.handleException(e);
        }

        return mbean.getObjectName();
    }

    public synchronized void destroyWLMInstance(final String systemID) 
        throws WLMException
    {
        try
        {
            validateStringParam(systemID, "systemID");
            // Check the list of WLMInstances
            if (m_WLMInstances.get(systemID) != null)
            {
                // Only a system known to the map is stopped. Its persisted info is still deleted
                // when no instance is known, so destroy also clears records of systems never
                // started by this factory.
                stopDestroyWLMInstance(systemID, WLMInstanceOperationType.DESTROY);
            }
            // Delete the status information in the persistence manager on this system.
            m_WLMFactoryContext.getPersistenceMgr().destroyAllManagedSystemInfo(systemID);
            GOMLoggingHelper.log(WLMLogger.WLMLogLevel.INFO, "Wlmg-1004", new Object[] { systemID });
        }
        catch (Exception e)
        {
            m_WLMController.handleException(e);
        }
    }
    
    /* (non-Javadoc)
     * @see oracle.cluster.wlm.container.framework.WLMFactoryCommon#stopWLMInstance(java.lang.String)
     */
    public synchronized void 
    stopWLMInstance(final String systemID) throws WLMException 
    {
        try
        {
            validateStringParam(systemID, "systemID");
            // Unlike destroy, stop rejects a system ID that is not in the instance map with a
            // client error.
            validateSystemID(systemID);
            stopDestroyWLMInstance(systemID, WLMInstanceOperationType.STOP);
            GOMLoggingHelper.log(WLMLogger.WLMLogLevel.INFO, "Wlmg-1003", new Object[] { systemID });
        }
        catch (Exception e)
        {
            m_WLMController.handleException(e);
        }
    }

    /* (non-Javadoc)
     * @see oracle.cluster.wlm.container.framework.WLMFactoryCommon#stopAllWLMInstances()
     */
    @Override
    public synchronized void
    stopAllWLMInstances() throws WLMException
    {
        WLMLogger logger = m_WLMFactoryContext.getLogger();

        // The keys are copied first, because each stopWLMInstance call removes its entry from the
        // map during the loop.
        final String[] systems = fetchWLMManagedSystems();
        Exception exDuringShutdown = null;
        try
        {
            for (String system: systems)
            {
                try
                {
                    stopWLMInstance(system);
                    logger.log(WLMLogger.WLMLogLevel.FINEST, "WLM Service instance of the system <" + system
                               + "> has been shutdown successfully.");
                }
                catch (WLMUncheckedClientErrorException wlmucee)
                {
                    // we don't expect this exception because system ID is taken from 
                    // the WLM Factory's list
                    throw new WLMFactoryInternalErrorException(wlmucee);
                }
                catch (WLMUncheckedIncorrectStateException wlmuise)
                {
                    // Client and incorrect-state errors end the loop at once as internal errors.
                    // The remaining systems are not stopped.
                    throw new WLMFactoryInternalErrorException(wlmuise);
                }
                catch (Exception e)
                {
                    // hold off until we've tried to shutdown all WLM instances.
                    // Currently, we do not know what could've gone wrong during
                    // stopping a WLM instance, that's why we are catching Exception here
                    // When this is updated, we can replace with an appropriate subtype for better
                    // exception handling/recovery opportunities.                
                    exDuringShutdown = e;

                    // Any other failure is logged and the loop goes on. Only the last such
                    // exception is rethrown once every system has been tried.
                    logger.log(WLMLogger.WLMLogLevel.SEVERE,
                               "An error occurred during shutdown the WLM instance of the system <"
                               + system + ">", e);

                }
            }
            
            if (exDuringShutdown != null)
                throw exDuringShutdown;
        }
        catch (Exception e)
        {
            m_WLMController.handleException(e);
        }
    }
                
    /* (non-Javadoc)
     * @see oracle.cluster.wlm.container.framework.WLMFactoryCommon#fetchWLMManagedSystems()
     */
    @Override
    public String[] fetchWLMManagedSystems() throws WLMException 
    {
        String[] keysArray = null;
        try
        {
            // Copying the keys into an array lets callers iterate while the map changes. An empty
            // map yields an empty array.
            Set<String> keys = m_WLMInstances.keySet();
            keysArray = new String[keys.size()];
            keysArray = keys.toArray(keysArray);
        }
        catch (Exception e)
        {
            m_WLMController.handleException(e);
        }

        return keysArray;
    }

    /* (non-Javadoc)
     * @see oracle.cluster.wlm.container.framework.WLMFactoryCommon#getWLMVersion()
     */
    @Override
    public String getWLMVersion() throws WLMException 
    {
        String versionString = null;
        try
        {
            if (m_Version == null)
            {
                // A missing version is reported as an internal error rather than returned as null.
                throw new WLMFactoryInternalErrorException("Wlmf-3016");
            }
            
            return m_Version.toString();
        }
        catch (Exception e)
        {
            m_WLMController.handleException(e);
        }
        
        // Reached only if handleException returns normally, in which case null is returned.
        return versionString;
    }

    /**
     * Called by web app to determine if session beans are alive.
     */
    public void wlmInstancesOK()
    {
        try {
            String[] systems = fetchWLMManagedSystems();
            for (String system : systems)
            {
                // A system stopped or destroyed since the keys were copied is skipped.
                WLMCommonInstance wlmInstance = m_WLMInstances.get(system);
                if (wlmInstance != null)
                    wlmInstance.wlmInstanceOK();
            }
        }
        catch (WLMException wlme)
        {
            // This method declares no checked exceptions, so rethrow unchecked.
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", wlme);
        }
    }

    
    /**
     * Create and return a service specific WLM Instance
     * @throws WLMException 
     */
    protected abstract WLMCommonInstance createWLMInstance(final String systemID,
                                                           final Version version,
                                                           final WLMPersistenceMgr persistenceMgr) 
        throws WLMException;

    /**
     * Stop or destroy the WLMService for a given system.
     * @throws WLMException
     * @throws WLMFactoryInternalErrorException
     */
    private void
    stopDestroyWLMInstance(final String systemID, WLMInstanceOperationType opType) 
        throws WLMException, WLMFactoryInternalErrorException
    {
        WLMLogger logger = m_WLMFactoryContext.getLogger();
        logger.entering(getClass().getName(),
                        "stopDestroyWLMInstance", systemID + " operation <" + opType.operation() + ">");
        
        // Check for MBean
        ObjectInstance mbean = MBeanHelper.findServiceMBean(m_MBeanServer, systemID, m_Version);
        if (mbean == null)
        {
            logger.log(WLMLogger.WLMLogLevel.FINEST, "There is no WLM service MBean for this system <" +
                    systemID + ">");
        }
        else
        {
            logger.log(WLMLogger.WLMLogLevel.FINEST, "Found the WLM Service Mbean for system <" +
                    systemID + "> return ObjectName <" + mbean.getObjectName().toString() + ">");
        }

        // Check for WLMService instance, the Internal List of known Instances
        WLMCommonInstance wlmInstance = m_WLMInstances.get(systemID);
        // A registered MBean with no map entry means the MBean server and the map disagree. This
        // is an internal error, not a client error.
        if (wlmInstance == null && mbean != null)
        {
            // System definitely in trouble, the mbean is already registered
            throw new WLMFactoryInternalErrorException("Wlmf-3016");
        }

        // With neither an MBean nor an instance, the caller named an unknown system.
        if (wlmInstance == null)
        {
            throw new WLMClientErrorException("Wlmf-3008", new Object[] { "systemID", systemID });
        }

        switch (opType)
        {
        case DESTROY:
            wlmInstance.destroy();
            break;
            
        case STOP:
            wlmInstance.stop();
            break;

        default:
            break;
        }
        
        logger.log(WLMLogger.WLMLogLevel.FINE, "Operation: " + opType.operation() + ", for the WLM instance for"
                   + " the system <" + systemID + "> has been done.");
        // The entry is removed only after stop or destroy returns normally. If either throws, the
        // system stays listed in the map.
        m_WLMInstances.remove(systemID);
    }

    /***
     * Throws a client error if the parameter value is null or empty.
     */
    private void validateStringParam(String parameter, String name)
        throws WLMClientErrorException
    {
        // An empty string is rejected as well as null. Both are reported under key Wlmf-3008 with
        // the parameter name and value.
        if (parameter == null || parameter.length() == 0)
        {
            throw new WLMClientErrorException("Wlmf-3008", new Object[] { name, parameter });
        }
    }
    
    
    private void validateSystemID
    (
        String systemID
    ) throws WLMClientErrorException
    {
            // This checks membership in the instance map only; the MBean server is not consulted.
            if (m_WLMInstances.get(systemID) == null)
            {
                throw new WLMClientErrorException("Wlmf-3008", new Object[] { "systemID", systemID });
            }
    }
    
}
