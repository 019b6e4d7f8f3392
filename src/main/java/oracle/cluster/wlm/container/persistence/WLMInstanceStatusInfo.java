/*
 * Holds one managed system's workload-management status: its identifier, deployment kind, enabled
 * flag, release version, enabled PC names and current policy. WLMPersistenceMgr accepts it in
 * storeManagedSystemInfo and returns it from loadManagedSystemInfo. Setters are synchronized on
 * the instance while getters are not, so the lock only orders setters against each other.
 */
package oracle.cluster.wlm.container.persistence;

import java.util.Arrays;

import oracle.cluster.wlm.container.framework.WLMServiceCommon;
import oracle.ops.mgmt.cluster.Version;

public class WLMInstanceStatusInfo {

    protected String m_SystemID                                     = null;
    protected WLMServiceCommon.WLMDeployment  m_WLMDeployment;
    /**
     * Boxed, so the full constructor or setEnabled can leave it null; a caller that unboxes
     * isEnabled() would then get a NullPointerException.
     */
    protected Boolean                                                                   m_Enabled                                           = false;
    protected Version                                                                   m_WLMReleaseVersion;
    protected String[]                                                                    m_EnabledPCNames                        = null;
    protected String                                                  m_CurrentPolicy                 = null;


    /**
     * Builds an empty status: deployment is NONE rather than null, enabled is false, and every
     * other field is null.
     */
    public WLMInstanceStatusInfo() {
        m_SystemID             = null;
        m_WLMDeployment        = WLMServiceCommon.WLMDeployment.NONE;
        m_Enabled              = false;
        m_WLMReleaseVersion    = null;
        m_EnabledPCNames       = null;
        m_CurrentPolicy        = null;
    }

    public WLMInstanceStatusInfo(String systemID, WLMServiceCommon.WLMDeployment wlmDeployment, Boolean enabled,
                                 Version wlmReleaseVersion, String[] pcNames, String currentPolicy) {
        m_SystemID = systemID;
        m_WLMDeployment = wlmDeployment;
        m_Enabled = enabled;
        m_WLMReleaseVersion = wlmReleaseVersion;
        // Stores the caller's array itself, so later changes to that array show up here.
        m_EnabledPCNames = pcNames;        
        m_CurrentPolicy = currentPolicy;        
    }

    public String getSystemID(){
        return m_SystemID;
    }
    public synchronized void setSystemID(String systemID){
        m_SystemID = systemID;
    }

    public WLMServiceCommon.WLMDeployment getWLMDeployment() {
        return m_WLMDeployment;
    }
    public synchronized void setWLMDeployment(WLMServiceCommon.WLMDeployment deployment){
        m_WLMDeployment = deployment;
    }


    public Boolean isEnabled() {
        return m_Enabled;
    }
    public synchronized void setEnabled(Boolean enabled){
        m_Enabled = enabled;
    }

    public Version getWLMReleaseVersion() {
        return m_WLMReleaseVersion;
    }
    public synchronized void setWLMReleaseVersion(Version releaseVersion) {
        m_WLMReleaseVersion = releaseVersion;
    }

    /**
     * Returns the stored array, not a copy; it may be null.
     */
    public String[] getEnabledPCNames(){
        return m_EnabledPCNames;
    }

    public synchronized void setEnabledPCNames(String[] pcNames) {
        m_EnabledPCNames = pcNames;
    }
    public String getCurrentPolicy(){
        return m_CurrentPolicy;
    }

    public synchronized void setCurrentPolicy(String policyname) {
        m_CurrentPolicy = policyname;
    }    

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a missing PC list and "[a, b]" otherwise, so the names
        // appear rather than an array identity.
        return "WLMInstanceStatusInfo [m_CurrentPolicy=" + m_CurrentPolicy
               + ", m_Enabled=" + m_Enabled + ", m_EnabledPCNames="
               + Arrays.toString(m_EnabledPCNames) + ", m_SystemID="
               + m_SystemID + ", m_WLMDeployment=" + m_WLMDeployment
               + ", m_WLMReleaseVersion=" + m_WLMReleaseVersion + "]";
    }
       
}
