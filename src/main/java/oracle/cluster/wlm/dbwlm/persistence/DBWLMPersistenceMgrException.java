package oracle.cluster.wlm.dbwlm.persistence;

/**
 * The persistence manager cannot give what was asked (such as a database password).
 */
public class DBWLMPersistenceMgrException extends Exception
{
    public DBWLMPersistenceMgrException(String message)
    {
        super(message);
    }
}
