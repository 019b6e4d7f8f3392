package oracle.wlm.rulefacts;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The status of every server pool at a time step; the rules fill it in and mark it complete.
 */
public class ServerPoolStatus extends Fact
{
    private static final long serialVersionUID = 1L;
    private int m_Time;
    private Set<ServerPoolFound> m_SystemPools = new LinkedHashSet<ServerPoolFound>();
    private boolean m_Complete;

    public int getTime()
    {
        return m_Time;
    }

    public void setTime(int time)
    {
        m_Time = time;
    }

    public Set<ServerPoolFound> getSystemPools()
    {
        return m_SystemPools;
    }

    public void setSystemPools(Set<ServerPoolFound> systemPools)
    {
        m_SystemPools = systemPools;
    }

    public boolean getComplete()
    {
        return m_Complete;
    }

    public void setComplete(boolean complete)
    {
        m_Complete = complete;
    }
}
