package oracle.cluster.wlm.container.persistence;

import java.util.Set;

import oracle.cluster.wlm.container.framework.WLMServiceCommon;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.schemas.policyset.WLMPolicySet;
import oracle.wlm.util.WLMValidationException;

/**
 * Persistence contract for managed-system status and policy sets.
 */
public interface WLMPersistenceMgr {
    /**
     * Gets the managed system names
     * @return a set of managed system names
     */
    public Set<String> getManagedSystems();

    /**
     * Stores the managed system info
     * @param obj
     */
    public void storeManagedSystemInfo(WLMInstanceStatusInfo obj);

    /**
     * Gets QoS instance status information from persistent storage
     * @param systemID
     * @return Instance status information
     */
    public WLMInstanceStatusInfo loadManagedSystemInfo(String systemID);

    /**
     * Returns nothing; unlike loadManagedSystemInfo, whatever it loads stays with the
     * implementation.
     */
    public void loadInstanceInfo(String systemID);

    /**
     * Destroy all managed system info from the persistence store
     * @param systemID
     */
    public void destroyAllManagedSystemInfo(String systemID);

    public WLMPolicySet getPolicySetObj(String policySetName);

    /* Accessor methods */
    public WLMServiceCommon.WLMDeployment getWLMDeployment();

    public String        getSystemIdentifier();

    /**
     * Primitive boolean, while WLMInstanceStatusInfo.isEnabled returns a Boolean that may be null;
     * unboxing a null there throws NullPointerException.
     */
    public boolean       getEnabledStatus();
    
    public String[]      getEnabledPCNames();    

    public String        getCurrentPolicy();

    public void loadAndValidatePolicySet(String policySetName);

    public void storePolicySetAndPolicy(String policySetName, String policyName, String policyContent);

    public PolicyInfo getPolicyInfo(String policyName);

    /**
     * The only method here that declares WLMValidationException.
     */
    public void buildPolicyInfo(String policySetName) throws WLMValidationException;
}
