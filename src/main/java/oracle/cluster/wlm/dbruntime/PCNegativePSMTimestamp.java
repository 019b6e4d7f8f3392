package oracle.cluster.wlm.dbruntime;

import java.util.Date;
import java.util.Map;

/**
 * Snapshot taken at the end of a metrics interval: for each PC whose PSM is negative, the start of
 * the first interval of its current run of negative PSMs.
 */
public class PCNegativePSMTimestamp
{
    private final Date m_Timestamp;
    private final Map<String, Date> m_NegativeSince;

    PCNegativePSMTimestamp(Date timestamp, Map<String, Date> negativeSince)
    {
        m_Timestamp = timestamp;
        m_NegativeSince = negativeSince;
    }

    Date getTimestamp()
    {
        return m_Timestamp;
    }

    Map<String, Date> getNegativeSince()
    {
        return m_NegativeSince;
    }
}
