package oracle.cluster.wlm.container.framework;

/**
 * The API of the WLM service of one system, as its service MBean exposes it.
 */
public interface WLMServiceCommon
{
    /**
     * How a system is managed. NONE: not enabled; MANAGE: metrics, status, recommendations and
     * actions for the enabled policy.
     */
    enum WLMDeployment
    {
        NONE,
        MANAGE;

        /**
         * The deployment mode that enable accepts for the given name (case ignored); NONE or an
         * unknown name is the client error Wlmf-3008.
         */
        public static WLMDeployment getDeployment(String name)
        {
            for (WLMDeployment d : values())
            {
                if (d != NONE && d.name().equalsIgnoreCase(name))
                    return d;
            }
            throw new WLMUncheckedClientErrorException("Wlmf-3008", new Object[] { "deployment", name });
        }
    }

    int exchangeAPIVersionInfo(int minVersion, int maxVersion) throws WLMException;

    void enable(String deployment) throws WLMException;

    void disable() throws WLMException;

    String fetchPolicySet() throws WLMException;

    void enablePolicySet(String policySet, String policyName) throws WLMException;

    void activatePolicy(String policyName) throws WLMException;

    String generateDefaultPolicySet() throws WLMException;

    void enablePCMetricsCollection(String[] pcNames) throws WLMException;

    String fetchResourceAllocationSettings() throws WLMException;

    String fetchRecommendations() throws WLMException;

    String performWhatIf(String resourceAllocationSettings) throws WLMException;

    void makeItSo(String actionID) throws WLMException;

    String fetchStatus() throws WLMException;

    String[] getEnabledPCNames() throws WLMException;

    String fetchHistoricalData(long startInterval, long stopInterval, int intervalStep) throws WLMException;

    String fetchMetrics() throws WLMException;
}
