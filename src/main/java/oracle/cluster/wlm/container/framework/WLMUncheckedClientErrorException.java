package oracle.cluster.wlm.container.framework;

/**
 * Unchecked: the client's request is wrong (bad argument, no policy set, ...).
 */
public class WLMUncheckedClientErrorException extends WLMRuntimeException
{
    public WLMUncheckedClientErrorException(String key)
    {
        super(key, null, null);
    }

    public WLMUncheckedClientErrorException(String key, Object[] args)
    {
        super(key, args, null);
    }

    public WLMUncheckedClientErrorException(String key, Object[] args, Throwable cause)
    {
        super(key, args, cause);
    }
}
