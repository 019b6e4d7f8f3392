package oracle.cluster.wlm.container.framework;

/**
 * Unchecked: the operation is not allowed in the current state.
 */
public class WLMUncheckedIncorrectStateException extends WLMRuntimeException
{
    public WLMUncheckedIncorrectStateException(String key)
    {
        super(key, null, null);
    }

    public WLMUncheckedIncorrectStateException(String key, Object[] args)
    {
        super(key, args, null);
    }
}
