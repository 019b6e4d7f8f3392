package oracle.wlm.rulefacts;

import java.util.Set;

import oracle.cluster.wlm.dbruntime.WLMInternalMetrics;

/**
 * The latest metrics of the system and the state of each database, as the collection module
 * gathered them.
 */
public class DbRuntimeData extends Fact
{
    private static final long serialVersionUID = 1L;
    private final int m_Time;
    private final WLMInternalMetrics m_WLMMetrics;
    private final Set<DbrDBInfo> m_DBInfos;

    public DbRuntimeData(WLMInternalMetrics metrics, Set<DbrDBInfo> dbInfos)
    {
        this(0, metrics, dbInfos);
    }

    /**
     * A copy of data stamped with the given time step.
     */
    public DbRuntimeData(int time, DbRuntimeData data)
    {
        this(time, data.m_WLMMetrics, data.m_DBInfos);
    }

    private DbRuntimeData(int time, WLMInternalMetrics metrics, Set<DbrDBInfo> dbInfos)
    {
        m_Time = time;
        m_WLMMetrics = metrics;
        m_DBInfos = dbInfos;
    }

    public WLMInternalMetrics getWLMMetrics()
    {
        return m_WLMMetrics;
    }
}
