package oracle.cluster.wlm.dbruntime;

import java.util.Date;
import java.util.List;

/**
 * The aggregated metrics of one collection interval of a system: its name, the interval's start
 * and end time stamps and the metrics of each PC.
 */
public class WLMInternalMetrics extends WLMPartialMetrics
{
    private static final long serialVersionUID = 1L;

    private final String m_SystemName;
    private final Date m_StartTimestamp;
    private final Date m_EndTimestamp;

    /**
     * The PC metrics are copied.
     */
    public WLMInternalMetrics(String systemName, Date startTimestamp, Date endTimestamp,
                              List<PCMetrics> pcMetrics)
    {
        super(pcMetrics);
        m_SystemName = systemName;
        m_StartTimestamp = startTimestamp;
        m_EndTimestamp = endTimestamp;
    }

    public String getSystemName()
    {
        return m_SystemName;
    }

    public Date getStartTimestamp()
    {
        return m_StartTimestamp;
    }

    public Date getEndTimestamp()
    {
        return m_EndTimestamp;
    }

    @Override
    public String toString()
    {
        return m_SystemName + " [" + m_StartTimestamp + " - " + m_EndTimestamp + "] " + super.toString();
    }
}
