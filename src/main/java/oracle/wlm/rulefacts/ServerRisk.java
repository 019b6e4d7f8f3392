/*
 * Records, as an immutable rule fact, the risk level of one named server within a named pool. The
 * constructor fixes all three values, and the getters read them back.
 */
package oracle.wlm.rulefacts;

/**
 * The memory risk of a server of a pool.
 */
public class ServerRisk extends Fact
{
    private static final long serialVersionUID = 1L;
    private final String m_ServerName;
    private final String m_SpName;
    private final Risk m_Risk;

    public ServerRisk(String serverName, String spName, Risk risk)
    {
        m_ServerName = serverName;
        m_SpName = spName;
        m_Risk = risk;
    }

    public String getServerName()
    {
        return m_ServerName;
    }

    public String getSpName()
    {
        return m_SpName;
    }

    public Risk getRisk()
    {
        return m_Risk;
    }
}
