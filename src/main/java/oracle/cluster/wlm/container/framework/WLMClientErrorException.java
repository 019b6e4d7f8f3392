package oracle.cluster.wlm.container.framework;

/**
 * The client's request is wrong (bad argument, ...).
 */
public class WLMClientErrorException extends WLMException
{
    public WLMClientErrorException(String key, Object[] args)
    {
        super(key, args);
    }

    /** Takes key and arguments of a WLM exception cause */
    public WLMClientErrorException(Exception cause)
    {
        super(cause);
    }
}
