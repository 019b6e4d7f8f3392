package oracle.cluster.wlm.container.common;

import java.io.Serializable;

/**
 * A server pool directive as a policy carries it and the cluster manager applies it: the pool's
 * name, its minimum and maximum size and its importance.
 */
public class WLMServerPoolNew implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String m_Name;
    private final int m_Min;
    private final int m_Max;
    private final int m_Importance;

    public WLMServerPoolNew(String name, int min, int max, int importance)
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

    @Override
    public String toString()
    {
        return m_Name + "[min=" + m_Min + ", max=" + m_Max + ", importance=" + m_Importance + "]";
    }
}
