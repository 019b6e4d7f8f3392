package oracle.cluster.wlm.util;

import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;

/**
 * Helper for exceptions caught from other threads (the cause of an ExecutionException and the
 * like).
 */
public class ExceptionHelper
{
    /**
     * Always throws: an unchecked exception or an error as it is, anything else as the internal
     * error Wlmf-3016 with t as its cause.
     */
    public static void launderThrowable(Throwable t)
    {
        if (t instanceof RuntimeException)
        {
            throw (RuntimeException) t;
        }
        if (t instanceof Error)
        {
            throw (Error) t;
        }
        throw new WLMUncheckedInternalErrorException("Wlmf-3016", t);
    }
}
