package oracle.wlm.rulefacts;

/**
 * A performance class's measured average response time and successful request rate over all
 * server pools at a time step.
 */
public class PcRtEst extends Fact
{
    private static final long serialVersionUID = 1L;
    private final String m_PcName;
    private final double m_Rt;
    private final double m_ReqRate;
    private final int m_Time;

    public PcRtEst(String pcName, double rt, double reqRate, int time)
    {
        m_PcName = pcName;
        m_Rt = rt;
        m_ReqRate = reqRate;
        m_Time = time;
    }

    public String getPcName()
    {
        return m_PcName;
    }

    public double getRt()
    {
        return m_Rt;
    }

    public double getReqRate()
    {
        return m_ReqRate;
    }
}
