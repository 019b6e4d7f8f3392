package oracle.cluster.wlm.container.framework;

/**
 * A service the WLM depends on (such as the cluster manager) failed.
 */
public class WLMInfrastructureProblemException extends WLMException
{
    public WLMInfrastructureProblemException(String key, Throwable cause)
    {
        super(key, cause);
    }
}
