package oracle.wlm.rulefacts;

/**
 * The consumer group a performance class is mapped to at a time step.
 */
public class PcToCgMapping extends Fact
{
    private static final long serialVersionUID = 1L;
    private final String m_PcName;
    private final int m_Cg;
    private final int m_Time;

    public PcToCgMapping(String pcName, int cg, int time)
    {
        m_PcName = pcName;
        m_Cg = cg;
        m_Time = time;
    }

    public String getPcName()
    {
        return m_PcName;
    }

    public int getCg()
    {
        return m_Cg;
    }
}
