package oracle.cluster.wlm.container.framework;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import oracle.cluster.wlm.container.common.WLMServerPoolNew;
import oracle.cluster.wlm.container.persistence.WLMInstanceStatusInfo;
import oracle.cluster.wlm.dbruntime.ResourceSettings;
import oracle.cluster.wlm.dbruntime.WLMInternalMetrics;
import oracle.cluster.wlm.event.AlertEvent;
import oracle.wlm.rulefacts.Analysis;
import oracle.wlm.rulefacts.CachedAction;
import oracle.wlm.rulefacts.MemoryMetrics;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.ServerPoolStatus;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.schemas.policyset.WLMPolicySet;
import oracle.wlm.schemas.whatifinput.WhatIfInput;
import oracle.wlm.util.WLMValidationException;

/**
 * WLM Mediator is used by WLM components to communicate among themselves.
 * The mediator is used to start and stop all WLM components as one.
 * 
 */
public interface WLMMediator 
{
    /**
     * Each WLMMediator implementation instance must have a string name to
     * identify itself among mediator instances.
     */
    public static final String s_ComponentName = "WLMMediator";
    
    /**
     * Returns a Copy-on-Write set of currently active WLM components 
     * for internal WLM functions to access the WLM components in the system.
     */
    CopyOnWriteArraySet<WLMComponent> getWLMComponents();
    
    /**
     * Initialize the mediator.
     */
    void init();
    
    /**
     * Start the mediator and its components.
     * @param deployment
     */
    void start(WLMServiceCommon.WLMDeployment deployment);
    
   
    /**
     * Stop all components associated with this mediator.
     */
    void stop();
    
    /**
     * Shutdown all components associated with this mediator.
     */
    void shutdown();
    
    /**
     * Verify that each component in the WLM Mediator's component list is still OK/running.
     */
    void assertComponentsStillOK();  
    
    /**
     * Register a WLM component with the mediator.
     * 
     * @param caller
     */
    boolean registerWLMComponent(WLMComponent caller);

    /**
     * Unregister a WLM component with the mediator.
     * 
     * @param caller
     */
    boolean unregisterWLMComponent(WLMComponent caller);
    
    /**
     * Determine if the WLM mediator has been enabled. All instances 
     * involved should call this operation and decide whether to start 
     * participating in WLM operations upon successful enablement.
     * 
     * The mediator is enabled when:
     * <ul>
     *    <li>An enabled policy set is attached</li>
     *    <li>An enabled policy is selected</li>
     * </ul>
     */
    boolean isEnabled();
    
    /**
     * Return the WLM instance status information for this mediator's system.
     */
    WLMInstanceStatusInfo getWLMInstanceStatusInfo();
    
    /**
     * Update this mediator's instance status information object.
     *
     * @param instanceStatusInfo The new InstanceStatusInfo object
     */
    void setWLMInstanceStatusInfo(WLMInstanceStatusInfo instanceStatusInfo);
    
    /**
     * Store the policyset and policy name.
     */
    void storePolicySetAndPolicy(final String policySet, final String policy);


    /**
     * Update the policyset and policy 
     */
    public void updatePolicySetOrPolicy();
    
    /**
     * Returns the deployment mode for this wlm mediator's service.
     */
    WLMServiceCommon.WLMDeployment getWLMDeployment();
    
    /**
     * Get name of current policy 
     */
    String getCurrentPolicy();
    
    /**
     * Returns the current metrics.
     */
    WLMInternalMetrics getCurrentMetrics();
    
    /**
     * Returns the current policyset object
     */
    WLMPolicySet getPolicySetObj();   
    
    /**
     * Returns a List of metrics for the given timeframe.
     */
    List<WLMInternalMetrics> getMetrics(Date startTime, Date endTime);
    
    /**
     * Memory metrics are returned as their own MemoryMetrics type, separate from the
     * WLMInternalMetrics given by getCurrentMetrics.
     */
    MemoryMetrics getCurrentMemoryMetrics();
    
    /**
     * Returns a list of the enabled policies of the current policyset.
     */
    String[] getEnabledPCNames();
    
    /**
     * Returns the system identifier.
     */
    String getSystemIdentifier();
    
    /**
     * Return if the WLM is running
     */
    boolean isRunning();
    
    /**
     * Returns timestamp for service start time.
     */
    Calendar getUpSince();
    
    /**
     * Returns the current topology snapshot.
     */
    public TopologySnapshot getTopologySnapshot();
 
    /**
     * Perform what-if analysis
     */
    public String getWhatIfAnalysis(WhatIfInput in);
    
    /**
     * Get recommendations
     */
    public String getRecommendations();
    
    /**
     * Returns the model facts snapshot about the server pool status
     */
    public ServerPoolStatus getServerPoolStatus();
      
    /**
     * Returns min and max concurrent groups for current policy 
     */
    public int[] getMinMaxCG();

    /*
     * Returns the current resource plan (resource allocation) for any server
     * pool.
     */
    public ResourceSettings getCurrentResourcePlan();

    /**
     * Returns the cached action. The actions are cached based on the following
     * gets called on a periodic basis: runhealth, runairport, runpolicy, and
     * runrecommends.
     * <p>
     *
     * @param action
     */
    public CachedAction getAction(String action);
    
    /**
     * Set the current policy
     * @param policyName
     */
    public void setCurrentPolicy(String policyName);    
    
    /**
     * Update WLM resource plan (resource allocation) for a server pool. If the
     * policy implementation doesn't support resource plan, it will create the
     * necessary policy structures for supporting resource plan.
     */
    public void updateResourcePlan(ResourceSettings resourceSettings);

    /**
     * Returns the internal object representing the Policy in use
     */
    public PolicyInfo getPolicyInfo();
    
    /**
     * Sets the server pools, keyed by name.
     */
    public void setServerPools(Map<String, WLMServerPoolNew> svpMap);
    
    /**
     * Reloads policyinfo for policy if active policy.
     * Called by mbean when RAC reconfig/policy update occurs.
     */
    public void buildPolicyInfo(String policyName) throws WLMValidationException;
    
    /**
     * Moves servers to destination serverpool
     * @param moveServers 
     * @param spName 
     */
    public void moveServersToSP(List<String> moveServers, String spName);
    
    /**
     * Returns WLM on demand analysis
     */
    public Analysis getAnalysis();
  /**
   * starts singleton services on this instance.
   */
    public void startDBServicesOnServer(String serverName);  
  /** 
   * stops singleton services on this instance.  
   */
    public void stopDBServicesOnServer(String serverName);  
    /**
     * Posts an alert event.
     */
    public void postAlertEvent(AlertEvent alertEvent);

}
