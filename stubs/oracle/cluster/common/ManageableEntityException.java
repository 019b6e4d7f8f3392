/*
 * Stand-in for the cluster manager API's exception: raised when the cluster description cannot be
 * read or names an entity that does not exist.
 */
package oracle.cluster.common;

/**
 * A cluster entity could not be read or changed.
 */
public class ManageableEntityException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ManageableEntityException(String message)
    {
        super(message);
    }

    public ManageableEntityException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
