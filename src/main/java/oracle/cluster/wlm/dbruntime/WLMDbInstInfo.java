package oracle.cluster.wlm.dbruntime;

import oracle.wlm.rulefacts.DbInstData;

/**
 * Result of one database task on one instance: the instance's CPU data and its partial metrics.
 */
public class WLMDbInstInfo
{
    private final DbInstData m_DbInstData;
    private final WLMPartialMetrics m_WlmInstMetrics;

    WLMDbInstInfo(DbInstData instData, WLMPartialMetrics metrics)
    {
        m_DbInstData = instData;
        m_WlmInstMetrics = metrics;
    }

    DbInstData getDbInstData()
    {
        return m_DbInstData;
    }

    WLMPartialMetrics getWlmInstMetrics()
    {
        return m_WlmInstMetrics;
    }
}
