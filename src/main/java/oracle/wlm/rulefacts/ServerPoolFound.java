package oracle.wlm.rulefacts;

import java.util.ArrayList;
import java.util.List;

/**
 * A server pool as the cluster manager reports it (limits, importance, servers), with the status
 * the rules give it: managed by the policy, violations, risk of the pool and of its servers.
 */
public class ServerPoolFound extends Fact
{
    private static final long serialVersionUID = 1L;
    private final String m_SpName;
    private final int m_MinSize;
    private final int m_MaxSize;
    private final int m_Importance;
    private final List<String> m_Servers;
    private boolean m_Managed;
    private boolean m_Complete;
    private Risk m_Risk = Risk.GREEN;
    private final List<ServerPoolViolation> m_Violations = new ArrayList<ServerPoolViolation>();
    private final List<ServerRisk> m_ServerRisks = new ArrayList<ServerRisk>();

    public ServerPoolFound(String spName, int minSize, int maxSize, int importance,
        List<String> servers)
    {
        m_SpName = spName;
        m_MinSize = minSize;
        m_MaxSize = maxSize;
        m_Importance = importance;
        m_Servers = servers;
    }

    public String getSpName()
    {
        return m_SpName;
    }

    public int getMinSize()
    {
        return m_MinSize;
    }

    public int getMaxSize()
    {
        return m_MaxSize;
    }

    public int getImportance()
    {
        return m_Importance;
    }

    public List<String> getServers()
    {
        return m_Servers;
    }

    public int getCurrSize()
    {
        return m_Servers.size();
    }

    public boolean isManaged()
    {
        return m_Managed;
    }

    public void setManaged(boolean managed)
    {
        m_Managed = managed;
    }

    public void setComplete(boolean complete)
    {
        m_Complete = complete;
    }

    public Risk getRisk()
    {
        return m_Risk;
    }

    public void setRisk(Risk risk)
    {
        m_Risk = risk;
    }

    /** The violations; the rules add to this list. */
    public List<ServerPoolViolation> getViolations()
    {
        return m_Violations;
    }

    /** The risks of the servers; the rules add to this list. */
    public List<ServerRisk> getServerRisks()
    {
        return m_ServerRisks;
    }
}
