/*
 * Drives the registered components of one DBWLM instance through their life cycle and answers
 * queries on their behalf. init loads the stored status, policy set and policy from the
 * persistence manager, then initializes the components. start stores the enabled status, then
 * cross-registers and activates the components. stop undoes this in reverse order, and shutdown
 * then destroys the components and forgets them. Queries find the owning component by type, either
 * DBRuntime, MPAModule or DBWLMRulesEngine; topology and server-pool calls go to the service
 * manager and alerts go to the event helper.
 */
package oracle.cluster.wlm.dbwlm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import oracle.cluster.wlm.container.common.WLMServerPoolNew;
import oracle.cluster.wlm.container.framework.WLMComponent;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.container.framework.WLMMediatorTest;
import oracle.cluster.wlm.container.framework.WLMServiceCommon;
import oracle.cluster.wlm.container.framework.WLMSingleStep;
import oracle.cluster.wlm.container.framework.WLMUncheckedIncorrectStateException;
import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.container.persistence.WLMInstanceStatusInfo;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.cluster.wlm.dbruntime.DBRuntime;
import oracle.cluster.wlm.dbruntime.ResourceSettings;
import oracle.cluster.wlm.dbruntime.WLMInternalMetrics;
import oracle.cluster.wlm.dbwlm.persistence.DBWLMPersistenceMgr;
import oracle.cluster.wlm.dbwlm.persistence.DBWLMPersistenceMgrException;
import oracle.cluster.wlm.dbwlm.rulesengine.AutoActionEvent;
import oracle.cluster.wlm.dbwlm.rulesengine.DBWLMRulesEngine;
import oracle.cluster.wlm.dbwlm.servicemgmt.DBWLMServiceMgr;
import oracle.cluster.wlm.diagnostics.StackDump;
import oracle.cluster.wlm.event.AlertEvent;
import oracle.cluster.wlm.event.EventHelper;
import oracle.cluster.wlm.mpa.MPAModule;
import oracle.wlm.event.WLMEventRegistrator;
import oracle.wlm.rulefacts.Analysis;
import oracle.wlm.rulefacts.CachedAction;
import oracle.wlm.rulefacts.DbRuntimeData;
import oracle.wlm.rulefacts.MemoryMetrics;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.ServerPoolStatus;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.schemas.policyset.WLMPolicySet;
import oracle.wlm.schemas.whatifinput.WhatIfInput;
import oracle.wlm.util.WLMValidationException;

/**
 * The mediator of one DBWLM instance: it drives the registered components through their life
 * cycle as one, keeps the instance status in the persistence manager, holds the current policy set
 * and policy, and answers each query from the component that owns it.
 */
public class DBWLMMediator implements WLMMediator, WLMMediatorTest
{
    /**
     * The service manager takes every topology and server-pool call, and the event helper takes
     * the alerts; neither is a registered component.
     */
    private final DBWLMServiceMgr m_DBWLMServiceMgr;
    private final EventHelper m_EventHelper;
    private final WLMPersistenceMgr m_PersistenceMgr;
    private final WLMLogger m_logger;
    private final String m_SystemID;

    /** Components in registration order, the order DBWLM creates them in */
    private final CopyOnWriteArraySet<WLMComponent> m_WLMComponents =
        new CopyOnWriteArraySet<WLMComponent>();

    /**
     * Loaded by the constructor and by init. start, stop and setCurrentPolicy change this object
     * in place; setWLMInstanceStatusInfo replaces it.
     */
    private WLMInstanceStatusInfo m_StatusInfo;
    /**
     * These fields are volatile so that the unsynchronized getters see the values written under
     * the mediator's lock.
     */
    private volatile WLMPolicySet m_PolicySet = null;
    private volatile PolicyInfo m_PolicyInfo = null;
    private volatile boolean m_Running = false;
    private volatile Calendar m_UpSince = null;

    /**
     * The status is loaded here as well as in init, so isEnabled and the other status getters have
     * a loaded status before init runs.
     */
    public DBWLMMediator(WLMInstanceContext ctx, DBWLMServiceMgr serviceMgr, EventHelper eventHelper)
    {
        m_DBWLMServiceMgr = serviceMgr;
        m_EventHelper = eventHelper;
        m_PersistenceMgr = ctx.getPersistenceMgr();
        m_logger = ctx.getLogger();
        m_SystemID = ctx.getSystemID();
        m_StatusInfo = m_PersistenceMgr.loadManagedSystemInfo(m_SystemID);
    }

    /**
     * Returns the live set itself, so a change a caller makes to it changes the mediator's
     * components.
     */
    @Override
    public CopyOnWriteArraySet<WLMComponent> getWLMComponents()
    {
        return m_WLMComponents;
    }

    @Override
    public boolean registerWLMComponent(WLMComponent caller)
    {
        // Set semantics: registering a component that is already in the set returns false and
        // keeps its first position in the order.
        return m_WLMComponents.add(caller);
    }

    @Override
    public boolean unregisterWLMComponent(WLMComponent caller)
    {
        return m_WLMComponents.remove(caller);
    }

    /**
     * Loads the stored status and, when one is stored, the policy set and current policy; then
     * initializes every component. A status stored as enabled by an earlier run is reset: the
     * components are not running, so the service starts disabled.
     */
    @Override
    public synchronized void init()
    {
        // Replaces any status left by the constructor or by setWLMInstanceStatusInfo with the one
        // stored now.
        m_StatusInfo = m_PersistenceMgr.loadManagedSystemInfo(m_SystemID);
        // While the mediator is running, the stored enabled status is left unchanged.
        if (!m_Running && isEnabled())
        {
            m_StatusInfo.setEnabled(false);
            m_StatusInfo.setWLMDeployment(WLMServiceCommon.WLMDeployment.NONE);
            m_PersistenceMgr.storeManagedSystemInfo(m_StatusInfo);
        }
        // Null when no policy set is stored; the policy info then keeps its earlier value, which
        // is null on a fresh mediator.
        m_PolicySet = m_PersistenceMgr.getPolicySetObj(m_SystemID);
        if (m_PolicySet != null && m_StatusInfo.getCurrentPolicy() != null)
        {
            try
            {
                // The name passed is the current policy, so buildPolicyInfo always takes it. For
                // example, a current policy of P1 gives buildPolicyInfo("P1"), which takes the
                // policy info of P1.
                buildPolicyInfo(m_StatusInfo.getCurrentPolicy());
            }
            catch (WLMValidationException ve)
            {
                // A policy that fails validation ends init here, before any component is
                // initialized.
                throw new WLMUncheckedInternalErrorException("Wlmf-3016", ve);
            }
        }
        // Components are initialized in registration order, after the policy info has been set.
        for (WLMComponent c : m_WLMComponents)
        {
            c.initComponent();
        }
        m_logger.log(WLMLogger.WLMLogLevel.FINEST, "Initialized the mediator of the system <" +
                     m_SystemID + "> with " + m_WLMComponents.size() + " components.");
    }

    /**
     * Records the service as enabled with the deployment, then cross-registers and activates every
     * component. Starting a running mediator changes nothing.
     */
    @Override
    public synchronized void start(WLMServiceCommon.WLMDeployment deployment)
    {
        // A second start returns at once, so a different deployment passed to a running mediator
        // is neither recorded nor stored.
        if (m_Running)
        {
            return;
        }
        // The enabled status is stored before any component is touched, so it stays stored even
        // when a component then throws.
        m_StatusInfo.setEnabled(true);
        m_StatusInfo.setWLMDeployment(deployment);
        m_PersistenceMgr.storeManagedSystemInfo(m_StatusInfo);

        // Running from here on, so that stop() undoes a start that failed half-way.
        m_Running = true;
        m_UpSince = Calendar.getInstance();
        // Two passes: every component cross-registers before the first one activates.
        for (WLMComponent c : m_WLMComponents)
        {
            c.crossRegisterComponent();
        }
        for (WLMComponent c : m_WLMComponents)
        {
            c.activateComponent();
        }
        m_logger.log(WLMLogger.WLMLogLevel.FINE, "Started the components of the system <" +
                     m_SystemID + "> with deployment " + deployment);
    }

    /**
     * Deactivates the active components, then unregisters the registered ones, in the reverse
     * order of their start. The status held here is no longer enabled; only disable stores that.
     */
    @Override
    public synchronized void stop()
    {
        if (!m_Running)
        {
            return;
        }
        // Works on a copy of the set, reversed, so that components are undone in the reverse of
        // their start order.
        List<WLMComponent> comps = new ArrayList<WLMComponent>(m_WLMComponents);
        Collections.reverse(comps);
        try
        {
            for (WLMComponent c : comps)
            {
                // Only ACTIVATED components are deactivated. A component whose activation never
                // ran after a failed start is skipped here.
                if (c.getStatus() == WLMComponent.ComponentStatus.ACTIVATED)
                {
                    c.deactivateComponent();
                }
            }
        }
        catch (WLMUncheckedInternalErrorException e)
        {
            // A task that does not end in time (Wlmd-2018) is a hang: show where every thread is.
            StackDump.dumpAllThreadStacks(m_logger);
            // The exception is rethrown after the dump. The unregister loop and the reset below do
            // not run, so m_Running stays true.
            throw e;
        }
        for (WLMComponent c : comps)
        {
            // A REGISTERED component is one that cross-registered but did not activate, for
            // example after a start that threw between the two passes.
            if (c.getStatus() == WLMComponent.ComponentStatus.DEACTIVATED
                || c.getStatus() == WLMComponent.ComponentStatus.REGISTERED)
            {
                c.unRegisterComponent();
            }
        }
        // Cleared only after every component has been undone.
        m_Running = false;
        m_UpSince = null;
        m_StatusInfo.setEnabled(false);
        m_StatusInfo.setWLMDeployment(WLMServiceCommon.WLMDeployment.NONE);
        m_logger.log(WLMLogger.WLMLogLevel.FINE, "Stopped the components of the system <" + m_SystemID + ">");
    }

    /**
     * Stops the components if running, destroys the initialized ones and forgets them all.
     */
    @Override
    public synchronized void shutdown()
    {
        // Does nothing when the mediator is not running.
        stop();
        for (WLMComponent c : m_WLMComponents)
        {
            // Components in any other status are removed without destroyComponent.
            if (c.getStatus() == WLMComponent.ComponentStatus.INITIALIZED)
            {
                c.destroyComponent();
            }
            // Removing during the loop is allowed: the iterator of a CopyOnWriteArraySet walks a
            // snapshot taken when the loop starts.
            m_WLMComponents.remove(c);
        }
        m_logger.log(WLMLogger.WLMLogLevel.FINE, "Shut down the mediator of the system <" + m_SystemID + ">");
    }

    @Override
    public void assertComponentsStillOK()
    {
        try
        {
            // Stops at the first component that throws; the components after it are not checked.
            for (WLMComponent c : m_WLMComponents)
            {
                c.assertStillOK();
            }
        }
        catch (RuntimeException e)
        {
            // The thread dump is logged, then the original exception is rethrown unchanged.
            StackDump.dumpAllThreadStacks(m_logger);
            throw e;
        }
    }

    @Override
    public boolean isEnabled()
    {
        // Boolean.TRUE.equals treats a null enabled flag as not enabled.
        return Boolean.TRUE.equals(m_StatusInfo.isEnabled());
    }

    @Override
    public WLMInstanceStatusInfo getWLMInstanceStatusInfo()
    {
        return m_StatusInfo;
    }

    @Override
    public synchronized void setWLMInstanceStatusInfo(WLMInstanceStatusInfo instanceStatusInfo)
    {
        m_StatusInfo = instanceStatusInfo;
        m_PersistenceMgr.storeManagedSystemInfo(instanceStatusInfo);
    }

    /**
     * Stores the policy set document (keyed by the system) with the policy and makes them current.
     */
    @Override
    public synchronized void storePolicySetAndPolicy(final String policySet, final String policy)
    {
        // The persistence manager takes the policy before the policy set, the reverse of this
        // method's parameters.
        m_PersistenceMgr.storePolicySetAndPolicy(m_SystemID, policy, policySet);
        // Reloads the parsed policy set object from the document that was just stored.
        m_PolicySet = m_PersistenceMgr.getPolicySetObj(m_SystemID);
        // Makes the policy current and stores the status with the policy's PC names.
        setCurrentPolicy(policy);
    }

    /**
     * Tells every component that the policy set or policy changed.
     */
    @Override
    public void updatePolicySetOrPolicy()
    {
        // Not synchronized; the loop runs over a snapshot of the components.
        for (WLMComponent c : m_WLMComponents)
        {
            c.updatePolicySetOrPolicy();
        }
    }

    @Override
    public WLMServiceCommon.WLMDeployment getWLMDeployment()
    {
        return m_StatusInfo.getWLMDeployment();
    }

    @Override
    public String getCurrentPolicy()
    {
        return m_StatusInfo.getCurrentPolicy();
    }

    @Override
    public WLMPolicySet getPolicySetObj()
    {
        return m_PolicySet;
    }

    @Override
    public PolicyInfo getPolicyInfo()
    {
        return m_PolicyInfo;
    }

    /**
     * Makes a policy of the current set the current one and stores it with its PC names.
     */
    @Override
    public synchronized void setCurrentPolicy(String policyName)
    {
        PolicyInfo pi = m_PersistenceMgr.getPolicyInfo(policyName);
        m_PolicyInfo = pi;
        m_StatusInfo.setCurrentPolicy(policyName);
        // Stores the enabled PC names as an array, so getEnabledPCNames follows the current
        // policy.
        m_StatusInfo.setEnabledPCNames(pi.getPCNames().toArray(new String[0]));
        m_PersistenceMgr.storeManagedSystemInfo(m_StatusInfo);
    }

    /**
     * Rebuilds the policy infos of the stored policy set and takes the named one when it is the
     * active policy or no policy is active yet.
     */
    @Override
    public synchronized void buildPolicyInfo(String policyName) throws WLMValidationException
    {
        // Rebuilds the policy infos of the system's whole policy set, not only of the named
        // policy.
        m_PersistenceMgr.buildPolicyInfo(m_SystemID);
        String current = m_StatusInfo.getCurrentPolicy();
        // For example, with P1 current and P1 already loaded, buildPolicyInfo("P2") rebuilds the
        // set but keeps P1's info. With no info loaded yet, P2's info is taken even though P2 is
        // not current.
        if (m_PolicyInfo == null || current == null || current.equals(policyName))
        {
            m_PolicyInfo = m_PersistenceMgr.getPolicyInfo(policyName);
        }
    }

    @Override
    public String[] getEnabledPCNames()
    {
        return m_StatusInfo.getEnabledPCNames();
    }

    @Override
    public String getSystemIdentifier()
    {
        return m_SystemID;
    }

    @Override
    public boolean isRunning()
    {
        return m_Running;
    }

    @Override
    public Calendar getUpSince()
    {
        return m_UpSince;
    }

    @Override
    public WLMInternalMetrics getCurrentMetrics()
    {
        // Each delegating query looks up its component anew with a linear scan over the set.
        return getComponent(DBRuntime.class).getCurrentMetrics();
    }

    @Override
    public List<WLMInternalMetrics> getMetrics(Date startTime, Date endTime)
    {
        return getComponent(DBRuntime.class).getMetrics(startTime, endTime);
    }

    @Override
    public int[] getMinMaxCG()
    {
        return getComponent(DBRuntime.class).getMinMaxCG();
    }

    @Override
    public ResourceSettings getCurrentResourcePlan()
    {
        return getComponent(DBRuntime.class).getCurrentResourcePlan();
    }

    @Override
    public void updateResourcePlan(ResourceSettings resourceSettings)
    {
        getComponent(DBRuntime.class).updateResourcePlan(resourceSettings);
    }

    public DbRuntimeData getDbRuntimeData()
    {
        return getComponent(DBRuntime.class).getDbRuntimeData();
    }

    @Override
    public MemoryMetrics getCurrentMemoryMetrics()
    {
        return getComponent(MPAModule.class).getSample();
    }

    public boolean isMPAEnabled()
    {
        return getComponent(MPAModule.class).isMPAEnabled();
    }

    public boolean isMPADataAvailable()
    {
        return getComponent(MPAModule.class).isMPADataAvailable();
    }

    @Override
    public String getWhatIfAnalysis(WhatIfInput in)
    {
        return getComponent(DBWLMRulesEngine.class).getWhatIfAnalysis(in);
    }

    /**
     * The recommendations of the last analysis cycle; Wlmf-3018 (retry shortly) before the first.
     */
    @Override
    public String getRecommendations()
    {
        DBWLMRulesEngine re = getComponent(DBWLMRulesEngine.class);
        // The analysis is null until the rules engine has finished its first cycle.
        if (re.getAnalysis() == null)
        {
            throw new WLMUncheckedIncorrectStateException("Wlmf-3018");
        }
        return re.getRecommendations();
    }

    @Override
    public ServerPoolStatus getServerPoolStatus()
    {
        return getComponent(DBWLMRulesEngine.class).getServerPoolStatus();
    }

    @Override
    public CachedAction getAction(String action)
    {
        return getComponent(DBWLMRulesEngine.class).getAction(action);
    }

    @Override
    public Analysis getAnalysis()
    {
        return getComponent(DBWLMRulesEngine.class).getAnalysis();
    }

    public WLMEventRegistrator<AutoActionEvent> getAutoActionEventRegistrator()
    {
        return getComponent(DBWLMRulesEngine.class).getAutoActionEventRegistrator();
    }

    @Override
    public TopologySnapshot getTopologySnapshot()
    {
        return m_DBWLMServiceMgr.getTopologySnapshot();
    }

    @Override
    public void setServerPools(Map<String, WLMServerPoolNew> svpMap)
    {
        m_DBWLMServiceMgr.setServerPools(svpMap);
    }

    @Override
    public void moveServersToSP(List<String> moveServers, String spName)
    {
        m_DBWLMServiceMgr.moveServersToSP(moveServers, spName);
    }

    @Override
    public void startDBServicesOnServer(String serverName)
    {
        m_DBWLMServiceMgr.startDBServicesOnServer(serverName);
    }

    @Override
    public void stopDBServicesOnServer(String serverName)
    {
        m_DBWLMServiceMgr.stopDBServicesOnServer(serverName);
    }

    @Override
    public void postAlertEvent(AlertEvent alertEvent)
    {
        m_EventHelper.post(alertEvent);
    }

    /**
     * The database password of a database, as the persistence manager keeps it.
     */
    public String getDBWalletPasswd(String dbID) throws DBWLMPersistenceMgrException
    {
        // The cast holds only when the context's persistence manager is a DBWLMPersistenceMgr;
        // otherwise it throws ClassCastException.
        return ((DBWLMPersistenceMgr) m_PersistenceMgr).getDBPassword(dbID);
    }

    @Override
    public void collectDbMetrics()
    {
        getComponent(DBRuntime.class).runTask();
    }

    @Override
    public void runRecommend()
    {
        getComponent(DBWLMRulesEngine.class).runTask();
    }

    @Override
    public void setFreeRunning()
    {
        for (WLMComponent c : m_WLMComponents)
        {
            // Only components that implement WLMSingleStep are switched; the others are left as
            // they are.
            if (c instanceof WLMSingleStep)
            {
                ((WLMSingleStep) c).setFreeRunning();
            }
        }
    }

    /**
     * The registered component of the given type; Wlmf-3016 when none is registered.
     */
    private <T> T getComponent(Class<T> type)
    {
        for (WLMComponent c : m_WLMComponents)
        {
            // The first match in registration order wins; isInstance also matches a subclass of
            // the type.
            if (type.isInstance(c))
            {
                return type.cast(c);
            }
        }
        // The same code, Wlmf-3016, is thrown by init when a stored policy fails validation.
        throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }
}
