package oracle.cluster.wlm.container.framework;

/**
 * Internal error of the WLM factory.
 */
public class WLMFactoryInternalErrorException extends WLMInternalErrorException
{
    public WLMFactoryInternalErrorException(String key)
    {
        super(key);
    }

    /** Takes key and arguments of a WLM exception cause */
    public WLMFactoryInternalErrorException(Exception cause)
    {
        super(cause);
    }
}
