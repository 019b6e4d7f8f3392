package oracle.cluster.wlm.dbruntime;

import oracle.cluster.wlm.container.framework.WLMException;

/**
 * The database instance is not open (starting, stopping or down), or its connection was
 * terminated.
 */
public class NotOpenException extends WLMException
{
    NotOpenException()
    {
        super();
    }

    NotOpenException(Exception cause)
    {
        super(cause);
    }
}
