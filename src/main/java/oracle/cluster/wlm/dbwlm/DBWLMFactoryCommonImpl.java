package oracle.cluster.wlm.dbwlm;

import java.io.IOException;

import javax.management.MBeanServer;

import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.wlm.container.framework.WLMClientErrorException;
import oracle.cluster.wlm.container.framework.WLMCommonInstance;
import oracle.cluster.wlm.container.framework.WLMController;
import oracle.cluster.wlm.container.framework.WLMException;
import oracle.cluster.wlm.container.framework.WLMFactoryCommonImplBase;
import oracle.cluster.wlm.container.framework.WLMFactoryContext;
import oracle.cluster.wlm.container.framework.WLMInfrastructureProblemException;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.cluster.wlm.dbruntime.DBRuntimeProperties;
import oracle.cluster.wlm.dbwlm.config.ConfigHelper;
import oracle.cluster.wlm.dbwlm.servicemgmt.DBWLMServiceMgr;
import oracle.cluster.wlm.event.EventHelper;
import oracle.cluster.wlm.util.TestHookDispatcherImpl;
import oracle.ops.mgmt.cluster.Version;

/*
 * This class is responsible for the creation of a DBWLM service instance and the associated resources.
 */
public class DBWLMFactoryCommonImpl
        extends WLMFactoryCommonImplBase
{
    /**
     * Constructor. Creates a DBWLM factory.
     *
     * @param factoryCtx WLMFactory context
     * @param mbeanServer MBeanServer instance to which the MBeans are registered.
     * @param controller reference to the WLMController instance
     */
    public DBWLMFactoryCommonImpl(final WLMFactoryContext factoryCtx,
                                  final MBeanServer mbeanServer,
                                  final WLMController controller)
    {
        super(factoryCtx, mbeanServer, controller);
    }

    /**
     * Creates a DBWLM service instance for a system.
     *
     * @param systemID The system identifier.
     * @param version The version of the WLM middle-tier service instance.
     * @param persistenceMgr The persistent storage manager for WLM.
     * @return A WLM service container instance
     * @throws WLMException Thrown if the middle-tier for DBWLM cannot be created for the specified
     *                      system identifier.
     */
    @Override
    public WLMCommonInstance createWLMInstance(final String systemID,
                                               final Version version,
                                               final WLMPersistenceMgr persistenceMgr)
            throws WLMException
    {
        try
        {
            // Both flags are re-read from the runtime properties on each call. A missing config
            // file, an IOException or an absent key yields false.
            final WLMInstanceContext wlmInstanceContext =
                    new DBWLMInstanceContextImpl(systemID,
                            version,
                            persistenceMgr,
                            m_WLMFactoryContext.getLogger(),
                            m_WLMFactoryContext.getGOMLogger(),
                            ConfigHelper.getInitialConfigMap(),
                            getProperty("dbwlm.singlestep.enabled"),
                            getProperty("dbwlm.testmbean.enabled"));

            // This check runs only when assertions are enabled. It expects the constructor without
            // a dispatcher argument to leave a TestHookDispatcherImpl in place.
            assert wlmInstanceContext.getTestHookDispatcher() instanceof TestHookDispatcherImpl;

            // The system identifier must match the name of the cluster.
            final CommonFactory cf = CommonFactory.getInstance();
            // The identifier must equal the cluster's user-assigned name exactly, case included. A
            // null systemID throws NullPointerException here. The context above is built even when
            // the identifier is rejected.
            if (!systemID.equals(cf.getCluster().getUserAssignedName()))
            {
                throw new WLMClientErrorException("Wlmf-3008", new Object[]{"systemID", systemID});
            }

            //Initialized the DBWLMMediator to be used by the DBRuntime and the DBWLM container.
            final DBWLMMediator dbwlmMediator = new DBWLMMediator(wlmInstanceContext,
                    new DBWLMServiceMgr(wlmInstanceContext),
                    new EventHelper(wlmInstanceContext));

            //Created a DBWLM service object using the mediator, the instance context and the MBean server.
            return new DBWLM(dbwlmMediator, wlmInstanceContext, m_MBeanServer);
        }
        catch (ManageableEntityException mee)
        {
            // Any ManageableEntityException raised in the block, such as from the cluster lookup,
            // is reported as an infrastructure problem.
            throw new WLMInfrastructureProblemException("Wlmd-2014", mee);
        }
    }

    /**
     * Reads a boolean property of dbruntime.properties; false when it is missing or unreadable.
     */
    private boolean getProperty(String property)
    {
        boolean value = false;
        try
        {
            // Boolean.valueOf yields true only for "true", ignoring case. Any other text,
            // including "yes" or "1", gives false.
            value = Boolean.valueOf(DBRuntimeProperties.getInstance().getProperty(property, "false"));
        }
        catch (ConfigFileNotFoundException cfnfe)
        {
            /* Nothing to do here. The property defaults to false */
        }
        catch (IOException ioe)
        {
            /* Nothing to do here. The property defaults to false */
        }

        return value;
    }
}
