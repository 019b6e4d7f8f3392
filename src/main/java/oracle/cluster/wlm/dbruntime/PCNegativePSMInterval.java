package oracle.cluster.wlm.dbruntime;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * For each PC with a negative PSM, how many seconds its PSM has been negative up to the time stamp
 * of the snapshot; the rows DBConnection writes into WLM_METRICS_STREAM.
 */
public class PCNegativePSMInterval
{
    private final Date m_Timestamp;
    private final Map<String, Long> m_NegativePSMs = new HashMap<String, Long>();

    PCNegativePSMInterval(PCNegativePSMTimestamp negPSMTS)
    {
        m_Timestamp = negPSMTS.getTimestamp();
        for (Map.Entry<String, Date> e : negPSMTS.getNegativeSince().entrySet())
            m_NegativePSMs.put(e.getKey(), (m_Timestamp.getTime() - e.getValue().getTime()) / 1000);
    }

    Date getTimestamp()
    {
        return m_Timestamp;
    }

    Map<String, Long> getNegativePSMs()
    {
        return m_NegativePSMs;
    }
}
