package oracle.cluster.wlm.container.framework;

/**
 * Unchecked: a problem of the installation or configuration.
 */
public class WLMUncheckedInstallProblemException extends WLMRuntimeException
{
    public WLMUncheckedInstallProblemException(String key)
    {
        super(key, null, null);
    }

    public WLMUncheckedInstallProblemException(String key, Throwable cause)
    {
        super(key, null, cause);
    }
}
