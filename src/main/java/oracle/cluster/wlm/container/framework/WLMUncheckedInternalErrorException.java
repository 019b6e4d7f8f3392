/*
 * Unchecked internal error with the same constructor forms as its sibling exceptions.
 * WLMController.toChecked wraps it in a WLMInternalErrorException.
 */
package oracle.cluster.wlm.container.framework;

/**
 * Unchecked: an internal error.
 */
public class WLMUncheckedInternalErrorException extends WLMRuntimeException
{
    public WLMUncheckedInternalErrorException(String key)
    {
        super(key, null, null);
    }

    public WLMUncheckedInternalErrorException(String key, Throwable cause)
    {
        super(key, null, cause);
    }

    public WLMUncheckedInternalErrorException(String key, Object[] args)
    {
        super(key, args, null);
    }

    /** arg is the only argument */
    public WLMUncheckedInternalErrorException(String key, Object arg, Throwable cause)
    {
        // An Object[] arg becomes the argument list itself, and anything else is wrapped as the
        // single argument.
        super(key, WLMException.toArgs(arg), cause);
    }
}
