package oracle.wlm.rulefacts;

/**
 * Wait and usage of one resource by a performance class in one server pool slice at a time step.
 */
public class RawPcResStats extends Fact
{
    private static final long serialVersionUID = 1L;
    private final String m_PcName;
    private final String m_SpName;
    private final String m_SliceName;
    private final String m_RsrcName;
    private final double m_Wait;
    private final double m_Usage;
    private final int m_Time;

    public RawPcResStats(String pcName, String spName, String sliceName, String rsrcName,
        double wait, double usage, int time)
    {
        m_PcName = pcName;
        m_SpName = spName;
        m_SliceName = sliceName;
        m_RsrcName = rsrcName;
        m_Wait = wait;
        m_Usage = usage;
        m_Time = time;
    }
}
