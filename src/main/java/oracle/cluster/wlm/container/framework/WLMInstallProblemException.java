package oracle.cluster.wlm.container.framework;

import java.util.Date;

/**
 * An exception type to capture configuration/environment problems detected
 * during startup. Used to pass information to web pages informing
 * administrators of the problem.
 * 
 */
public class WLMInstallProblemException extends WLMException
{
    public WLMInstallProblemException(String key)
    {
        super(key);
    }

    public WLMInstallProblemException(String key, Throwable cause)
    {
        super(key, cause);
    }

    public WLMInstallProblemException(String key, Object arg, Exception causedBy)
    {
        super(key, arg, causedBy);
    }
    
    public WLMInstallProblemException(Exception cause) {
        super(cause);
    }

    /**
     * This package-private constructor passes message, timestamp, key, args, msgs and cause
     * unchanged to WLMException, so only classes in this package can build a fully specified
     * instance.
     */
    WLMInstallProblemException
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
