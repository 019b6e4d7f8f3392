package oracle.wlm.rulefacts;

import java.util.Set;

import oracle.cluster.wlm.dbruntime.DBConnectionPool;

/**
 * The state of one database after a collection cycle: its phase, its last problem (null when
 * none), the version of its consumer-group settings and its instances.
 */
public class DbrDBInfo extends Fact
{
    private static final long serialVersionUID = 1L;
    private final String m_DbID;
    private final DBConnectionPool.DBPoolPhase m_Phase;
    private final DbProblem m_DbProblem;
    private final int m_RscSettingsVer;
    private final Set<DbInstData> m_Instances;

    public DbrDBInfo(String dbID, DBConnectionPool.DBPoolPhase phase, DbProblem dbProblem,
        int rscSettingsVer, Set<DbInstData> instances)
    {
        m_DbID = dbID;
        m_Phase = phase;
        m_DbProblem = dbProblem;
        m_RscSettingsVer = rscSettingsVer;
        m_Instances = instances;
    }
}
