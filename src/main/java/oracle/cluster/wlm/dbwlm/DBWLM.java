package oracle.cluster.wlm.dbwlm;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanInfo;

import oracle.cluster.wlm.container.framework.WLMCommonInstance;
import oracle.cluster.wlm.container.framework.WLMException;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.container.framework.WLMRuntimeException;
import oracle.cluster.wlm.container.framework.WLMServiceCommon;
import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;
import oracle.cluster.wlm.container.framework.WLMUncheckedStableStoreException;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.container.persistence.WLMInstanceStatusInfo;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.cluster.wlm.dbruntime.DBRuntime;
import oracle.cluster.wlm.dbwlm.mbeanimpl.DBWLMServiceImpl;
import oracle.cluster.wlm.dbwlm.mbeanimpl.DBWLMTestServiceImpl;
import oracle.cluster.wlm.dbwlm.rulesengine.AutoActions;
import oracle.cluster.wlm.dbwlm.rulesengine.DBWLMRulesEngine;
import oracle.cluster.wlm.mpa.MPALoader;
import oracle.cluster.wlm.mpa.MPAModule;
import oracle.cluster.wlm.util.MBeanHelper;

/**
 * The implementation of the DBWLM service. This is the class that creates the WLMServiceCommon,
 * DBRuntime and rules engine and works with the DBWLMMediator which mediates the interactions between
 * them.
 */
public class DBWLM
        extends WLMCommonInstance
{
    // Indicates whether startService may be invoked. This flag is set during
    // startService and reset during shutdown.
    private boolean m_Ready = false;

    private WLMServiceCommon m_WLMServiceCommon = null;
    private DBWLMServiceImpl m_DBWLMServiceImpl = null;

    private DBWLMRulesEngine m_DBWLMRulesEngine = null;

    private MPAModule m_MPAModule = null;
    private DBRuntime m_DBWLMDBRuntime = null;

    private AutoActions m_AutoActions = null;

    private final MBeanServer m_MBeanServer;
    private ObjectName m_DBWLMMBean = null;

    private ObjectName m_DBWLMTestMBean = null;

    /*
     * Constructor; the MPA module is loaded when the service starts.
     */
    public DBWLM(WLMMediator mediator,
                 WLMInstanceContext ctxt,
                 MBeanServer server)
    {
        // The MPA module is left null here, so startService loads it through MPALoader.
        super(mediator, ctxt);
        m_MBeanServer = server;
    }

    /*
     * Constructor.
     */
    public DBWLM(final WLMMediator mediator,
                 final WLMInstanceContext ctxt,
                 final MBeanServer server,
                 final MPAModule mpaModule)
    {
        super(mediator, ctxt);

        m_MBeanServer = server;
        // An injected MPA module takes the place of the one MPALoader would load.
        m_MPAModule = mpaModule;
    }

    /*
     * Start up the DBWLM service, create and register the MBeans for this service.
     */
    @Override
    public synchronized void startService()
            throws WLMException
    {
        final String systemID = m_WLMInstanceContext.getSystemID();
        final WLMPersistenceMgr wlmPersistenceMgr =
                m_WLMInstanceContext.getPersistenceMgr();

        // A second start without an intervening discard is rejected. The flag is set before any
        // work is done, so if a later step throws, the flag stays true and retries are refused
        // until discardDBWLMService resets it.
        if (m_Ready)
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }

        m_Ready = true;

        // Load the instance information for the system
        try
        {
            // Only WLMUncheckedStableStoreException is caught here. It goes to handleException,
            // and the WLMException from that handler fails the start.
            wlmPersistenceMgr.loadInstanceInfo(systemID);
        }
        catch (WLMUncheckedStableStoreException wusse)
        {
            try
            {
                handleException(wusse);
            }
            catch (WLMException wlme)
            {
                throw wlme;
            }
        }

        // Each component is created only when still null. Discard never clears these fields, so a
        // restart reuses the objects from the previous start.
        if (m_DBWLMDBRuntime == null)
        {
            m_DBWLMDBRuntime = new DBRuntime(m_WLMMediator, m_WLMInstanceContext);
        }

        if (m_DBWLMRulesEngine == null)
        {
            m_DBWLMRulesEngine = new DBWLMRulesEngine(m_WLMMediator, m_WLMInstanceContext);
        }

        // The MPA module may already have been injected through the four-argument constructor.
        // MPALoader is used only when none was supplied.
        if (m_MPAModule == null)
        {
            m_MPAModule = new MPALoader(m_WLMMediator, m_WLMInstanceContext).getMPAModule();
        }

        if (m_AutoActions == null)
        {
            m_AutoActions = new AutoActions(m_WLMMediator, m_WLMInstanceContext);
        }

        // Initialize the mediator
        try
        {
            // Only WLMRuntimeException from mediator initialization is caught. Like the
            // persistence failure above, it fails the start before any MBean is registered.
            m_WLMMediator.init();
        }
        catch (WLMRuntimeException wlmre)
        {
            try
            {
                handleException(wlmre);
            }
            catch (WLMException wlme)
            {
                throw wlme;
            }
        }

        // A new service-common object is built on every start, unlike the components above.
        m_WLMServiceCommon = new DBWLMServiceCommonImpl(m_WLMMediator, m_WLMInstanceContext, this);

        m_DBWLMServiceImpl = new DBWLMServiceImpl(m_WLMServiceCommon, getLogger());

        // Populate the ModelMBeanInfo from the DBWLM Service MBean implementation
        ModelMBeanInfo mbeanInfo;
        {
            final String description = "DBWLM Service MBean for version <" +
                    m_WLMInstanceContext.getVersion().toString() + ">";
            // The description embeds the instance version, for example "DBWLM Service MBean for
            // version <V>" for version V.
            mbeanInfo = MBeanHelper.createModelMBeanInfo(description, m_DBWLMServiceImpl);

            getLogger().log(WLMLogger.WLMLogLevel.FINER,
                    "Successfully created the ModelMBeanInfo for the WLM service object.");
        }

        // Create the MBean Name object for the system
        final ObjectName on
                = MBeanHelper.createWLMServiceMBeanName(systemID,
                m_WLMInstanceContext.getVersion().toString(),
                m_MBeanServer.getDefaultDomain());

        // The name is derived from the system identifier, the version and the server's default
        // domain, so each system and version pair gets its own MBean.
        MBeanHelper.createAndRegisterModelMBean(m_MBeanServer,
                mbeanInfo,
                m_DBWLMServiceImpl,
                on);

        getLogger().log(WLMLogger.WLMLogLevel.FINER, "Created the modelmbean for the WLM service.");

        // The name is recorded only after registration returns. Discard therefore sees a non-null
        // name only for an MBean that was actually registered.
        m_DBWLMMBean = on;

        m_WLMInstanceContext.getLogger().log(WLMLogger.WLMLogLevel.FINE,
                "Registered the DBWLM MBean for the system <" + systemID +
                        "> of the version <" +
                        m_WLMInstanceContext.getVersion().toString() + ">.", on);


        getLogger()
                .log(WLMLogger.WLMLogLevel.FINER,
                        "Started the DBWLM service for the system <" + systemID + ">.");

        // Create the Test MBean if it is enabled for this instance.
        if (m_WLMInstanceContext.testMBeanEnabled())
        {
            // The test MBean exists only when the instance context enables it. Otherwise
            // m_DBWLMTestMBean stays null and discard skips it.
            final DBWLMTestServiceCommonImpl wlmTestServiceCommon
                    = new DBWLMTestServiceCommonImpl((DBWLMMediator) m_WLMMediator,
                    m_WLMInstanceContext,
                    this);
            final DBWLMTestServiceImpl testService = new DBWLMTestServiceImpl(wlmTestServiceCommon, getLogger());


            // Populate the ModelMBeanInfo from the DBWLM Test Service MBean implementation
            {
                final String description = "DBWLM Test Service MBean for version <" +
                        m_WLMInstanceContext.getVersion().toString() + ">";
                mbeanInfo = MBeanHelper.createModelMBeanInfo(description, testService);

                getLogger().log(WLMLogger.WLMLogLevel.FINER,
                        "Successfully created the ModelMBeanInfo for the WLM Test service object.");
            }

            // Create the MBean Name object for the system
            final ObjectName onTest
                    = MBeanHelper.createWLMTestServiceMBeanName(systemID, m_WLMInstanceContext.getVersion().toString(),
                    m_MBeanServer.getDefaultDomain());

            MBeanHelper.createAndRegisterModelMBean(m_MBeanServer, mbeanInfo,
                    testService, onTest);

            // As with the main MBean, the name is kept only after a successful registration.
            m_DBWLMTestMBean = onTest;

            getLogger().log(WLMLogger.WLMLogLevel.FINER, "Created the modelmbean for the WLM Test service.");
        }
    }

    /*
     * Convenience method to get the logger for this service.
     */
    public WLMLogger getLogger()
    {
        return m_WLMInstanceContext.getLogger();
    }

    /*
     * Convenience method to get the associated DBWLMServiceCommonImpl object
     */
    public DBWLMServiceCommonImpl getDBWLMServiceCommonImpl()
    {
        return (DBWLMServiceCommonImpl) m_WLMServiceCommon;
    }

    /*
     * Shut down the DBWLM service and unregister the MBeans created in the startService
     * method.
     */
    @Override
    public synchronized void destroyService()
            throws WLMException
    {
        final String systemID = m_WLMInstanceContext.getSystemID();

        // The service cannot be destroyed while the mediator is running. Callers must first stop
        // it through stopService or disableService.
        if (m_WLMMediator.isRunning())
        {
            getLogger().log(WLMLogger.WLMLogLevel.WARNING,
                    "The enabled DBWLM instance for the system <" + systemID +
                            "> cannot be discarded.");

            // exception thrown - we cannot de-register as the system has not been shutdown.
            throw new WLMException("Wlmd-2011", systemID);
        }

        // discard DBWLM
        discardDBWLMService();

        getLogger().log(WLMLogger.WLMLogLevel.FINER,
                "Successfully discarded the WLM service for the system <" +
                        systemID + ">.");
    }

    /**
     * Stops the WLM middle-tier container and, if requested, discards the DBWLM service.
     *
     * @throws WLMException thrown if there is a problem while stopping the container.
     */
    @Override
    public synchronized void stopService(final boolean discard)
            throws WLMException
    {
        // shutdown the WLM container
        m_WLMMediator.stop();

        // If the discard flag is set then we need to discard the DBWLM service.
        if (discard)
        {
            // discard DBWLM
            discardDBWLMService();
        }

        // By this point the mediator has already been stopped, and the discard, if requested, has
        // already run.
        getLogger().log(WLMLogger.WLMLogLevel.FINER,
                "Successfully stopped the WLM service for the system <" +
                        m_WLMInstanceContext.getSystemID() + ">.");
    }

    /*
     * Disable the DBWLM service.
     */
    @Override
    public void disableService()
    {
        // mark the system as disabled in persistent storage
        final String systemID = m_WLMInstanceContext.getSystemID();
        final WLMPersistenceMgr persistenceMgr = m_WLMInstanceContext.getPersistenceMgr();

        // The stored record is loaded and only the enabled flag and deployment are changed, so its
        // other fields are written back as they were. The record is persisted before the container
        // is stopped.
        final WLMInstanceStatusInfo statusInfo = persistenceMgr.loadManagedSystemInfo(systemID);
        statusInfo.setEnabled(false);
        statusInfo.setWLMDeployment(WLMServiceCommon.WLMDeployment.NONE);
        persistenceMgr.storeManagedSystemInfo(statusInfo);

        // These values are read from the mediator, not from the record just stored, so they may
        // differ from what was written.
        getLogger().log(WLMLogger.WLMLogLevel.FINE, "Stored the enabled flag <" +
                m_WLMMediator.isEnabled() +
                "> and deployment <" + m_WLMMediator.getWLMDeployment()
                + "> for this system <" + systemID + "> in persistent storage.");

        // shutdown the WLM container
        m_WLMMediator.stop();
    }

    /*
     * Shutdown DBWLM and de-register MBeans that were created during startService
     *
     * @throws WLMException    An exception occurs while the DBWLMService is being discarded.
     */
    private void discardDBWLMService() throws WLMException
    {
        getLogger().entering(getClass().getName(), "shutdownDBWLMService");

        final String systemID = m_WLMInstanceContext.getSystemID();
        // de-register the MBean from the MBean server
        if (m_DBWLMMBean != null && !m_MBeanServer.queryMBeans(m_DBWLMMBean, null).isEmpty())
        {
            // The MBean is unregistered only when a name is recorded and the server still has it.
            // Repeated discards, or an MBean already removed elsewhere, do not fail here.
            MBeanHelper.unregisterWLMMBean(m_MBeanServer, m_DBWLMMBean);
            m_WLMInstanceContext.getLogger().log(WLMLogger.WLMLogLevel.FINEST,
                    "Unregistered MBean",
                    m_DBWLMMBean);
            m_DBWLMMBean = null;
        }
	//The MBean is not set or is no longer registered with the MBean server.
        else
        {
	    // The name may be null here, when startService never registered the MBean.
	    getLogger().log(WLMLogger.WLMLogLevel.FINER,"MBean " + m_DBWLMMBean + " has already been unregistered. Ignoring.");
        }

        if (m_DBWLMTestMBean != null && !m_MBeanServer.queryMBeans(m_DBWLMTestMBean, null).isEmpty())
        {
            MBeanHelper.unregisterWLMMBean(m_MBeanServer, m_DBWLMTestMBean);
            m_WLMInstanceContext.getLogger().log(WLMLogger.WLMLogLevel.FINEST,
                    "Unregistered Test MBean",
                    m_DBWLMTestMBean);
            m_DBWLMTestMBean = null;
        }

        getLogger().log(WLMLogger.WLMLogLevel.FINER,
                "Unregistered the MBeans that belong to the DBWLM service of the system <" + systemID + ">");

        // The mediator is shut down after both MBeans are removed, whether or not either was
        // registered.
        m_WLMMediator.shutdown();

        // The flag is cleared last, so if any step above throws, startService stays blocked.
        m_Ready = false;
    }

    /*
     * Reset the enabled flag.
     */
    private void setEnabledFalse(String systemID, WLMPersistenceMgr wlmPersistenceMgr)
    {
        final WLMInstanceStatusInfo statusInfo =
                wlmPersistenceMgr.loadManagedSystemInfo(systemID);
        // The mediator is updated only when the stored record says enabled. This path never writes
        // to persistence directly.
        if (statusInfo.isEnabled())
        {
            statusInfo.setEnabled(false);
            m_WLMMediator.setWLMInstanceStatusInfo(statusInfo);
        }
    }

    /*
     * Gets the ObjectName of the Managed MBean that is created for this system.
     * For internal usage only.
     *
     * @return ObjectName of the system MBean
     */
    ObjectName getMBeanServiceName()
    {
        // Returns null before the first start and after a discard.
        return m_DBWLMMBean;
    }
}
