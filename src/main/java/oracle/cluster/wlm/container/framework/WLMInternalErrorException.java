/*
 * Defines the checked WLM exception for internal errors, and each constructor hands its arguments
 * unchanged to the matching WLMException constructor.
 */
package oracle.cluster.wlm.container.framework;

import java.util.Date;

/**
 * Internal error of WLM.
 * 
 */
public class WLMInternalErrorException extends WLMException
{
    public WLMInternalErrorException(String key)
    {
        super(key);
    }

    public WLMInternalErrorException(String key, Throwable cause)
    {
        super(key, cause);
    }

    public WLMInternalErrorException(String key, Object arg, Exception causedBy)
    {
        super(key, arg, causedBy);
    }
    
    public WLMInternalErrorException(Exception cause) {
        super(cause);
    }

    /**
     * Package-private, so only classes in this package can set every field directly, including the
     * message text, timestamp and message list.
     */
    WLMInternalErrorException
    ( final String message, 
                    final Date   timestamp,
                    final String key, 
                    final Object[] args,
                    final String[] msgs,
                    final Throwable cause) 
    {
        super(message, timestamp, key, args, msgs, cause);
    }

}
