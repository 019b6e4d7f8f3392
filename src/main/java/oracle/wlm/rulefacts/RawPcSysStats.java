/*
 * Holds one immutable sample, as a rule fact, of a performance class's request rates, response
 * time and active time in one server pool slice at one time step. The constructor fixes every
 * field, and the getters read back the class, the pool and the successful request rate.
 */
package oracle.wlm.rulefacts;

/**
 * The metrics of a performance class in one server pool slice at a time step.
 */
public class RawPcSysStats extends Fact
{
    private static final long serialVersionUID = 1L;
    private final String m_PcName;
    private final String m_SpName;
    private final String m_SliceName;
    private final double m_ReqRateSucc;
    private final double m_RespTime;
    private final double m_ActiveTime;
    private final int m_Time;
    private final double m_ReqRateOther;

    /**
     * The int time comes before reqRateOther. The doubles around it share one type, so swapping
     * two of them still compiles and silently mislabels the metrics.
     */
    public RawPcSysStats(String pcName, String spName, String sliceName, double reqRateSucc,
        double respTime, double activeTime, int time, double reqRateOther)
    {
        m_PcName = pcName;
        m_SpName = spName;
        m_SliceName = sliceName;
        m_ReqRateSucc = reqRateSucc;
        m_RespTime = respTime;
        m_ActiveTime = activeTime;
        m_Time = time;
        m_ReqRateOther = reqRateOther;
    }

    public String getPcName()
    {
        return m_PcName;
    }

    public String getSpName()
    {
        return m_SpName;
    }

    public double getReqRateSucc()
    {
        return m_ReqRateSucc;
    }
}
