package oracle.wlm.rulefacts;

/**
 * The range of consumer-group numbers a performance class can be mapped to.
 */
public class CgRange extends Fact
{
    private static final long serialVersionUID = 1L;
    private final int m_Min;
    private final int m_Max;

    public CgRange(int min, int max)
    {
        m_Min = min;
        m_Max = max;
    }

    public int getMax()
    {
        return m_Max;
    }
}
