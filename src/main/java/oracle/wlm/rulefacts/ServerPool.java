package oracle.wlm.rulefacts;

/**
 * A server pool directive of the policy: size limits and importance.
 */
public class ServerPool extends Fact
{
    private static final long serialVersionUID = 1L;
    private final String m_Name;
    private final int m_Min;
    private final int m_Max;
    private final int m_Importance;

    public ServerPool(String name, int min, int max, int importance)
    {
        m_Name = name;
        m_Min = min;
        m_Max = max;
        m_Importance = importance;
    }

    public String getName()
    {
        return m_Name;
    }

    public int getMin()
    {
        return m_Min;
    }

    public int getMax()
    {
        return m_Max;
    }

    public int getImportance()
    {
        return m_Importance;
    }
}
