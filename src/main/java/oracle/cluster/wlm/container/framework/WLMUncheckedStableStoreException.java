package oracle.cluster.wlm.container.framework;

/**
 * Unchecked: the persistent store is missing or corrupt.
 */
public class WLMUncheckedStableStoreException extends WLMRuntimeException
{
    public WLMUncheckedStableStoreException(String key)
    {
        super(key, null, null);
    }

    public WLMUncheckedStableStoreException(String key, Throwable cause)
    {
        super(key, null, cause);
    }

    /** arg is the only argument */
    public WLMUncheckedStableStoreException(String key, Object arg, Throwable cause)
    {
        super(key, WLMException.toArgs(arg), cause);
    }
}
