package oracle.wlm.rulefacts;

/**
 * A database instance as the cluster manager reports it: its database (the slice of the pool it
 * runs in), the server and pool it runs on, how to connect to it and the database's default
 * service.
 */
public class DbInstConf extends Fact
{
    private static final long serialVersionUID = 1L;
    private final String m_DbName;
    private final String m_InstName;
    private final String m_ServerName;
    private final String m_SpName;
    private final String m_ConnectString;
    private final String m_DbDefServiceName;

    public DbInstConf(String dbName, String instName, String serverName, String spName,
        String connectString, String dbDefServiceName)
    {
        m_DbName = dbName;
        m_InstName = instName;
        m_ServerName = serverName;
        m_SpName = spName;
        m_ConnectString = connectString;
        m_DbDefServiceName = dbDefServiceName;
    }

    public String getDbName()
    {
        return m_DbName;
    }

    public String getInstName()
    {
        return m_InstName;
    }

    public String getSpName()
    {
        return m_SpName;
    }

    /**
     * The slice of a server pool is the database running in it.
     */
    public String getSliceName()
    {
        return m_DbName;
    }

    public String getConnectString()
    {
        return m_ConnectString;
    }

    public String getDbDefServiceName()
    {
        return m_DbDefServiceName;
    }
}
