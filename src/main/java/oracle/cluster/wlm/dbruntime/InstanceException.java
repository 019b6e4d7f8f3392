package oracle.cluster.wlm.dbruntime;

import oracle.cluster.wlm.container.framework.WLMException;

/**
 * One database instance failed or answered with unusable data; the database as a whole may still
 * be fine.
 */
public class InstanceException extends WLMException
{
    InstanceException()
    {
        super();
    }

    InstanceException(Exception cause)
    {
        super(cause);
    }
}
