package oracle.wlm.rulefacts;

/**
 * The CPUs of a database instance as last queried (valid false when the query failed), with the
 * configuration of the instance once it is known.
 */
public class DbInstData extends Fact
{
    private static final long serialVersionUID = 1L;
    private final String m_InstName;
    private final boolean m_Valid;
    private final int m_PhysicalCpus;
    private final int m_ConfigCpus;
    private final DbInstConf m_Conf;

    public DbInstData(String instName, boolean valid, int physicalCpus, int configCpus)
    {
        this(instName, valid, physicalCpus, configCpus, null);
    }

    public DbInstData(DbInstData data, DbInstConf conf)
    {
        this(data.m_InstName, data.m_Valid, data.m_PhysicalCpus, data.m_ConfigCpus, conf);
    }

    private DbInstData(String instName, boolean valid, int physicalCpus, int configCpus,
        DbInstConf conf)
    {
        m_InstName = instName;
        m_Valid = valid;
        m_PhysicalCpus = physicalCpus;
        m_ConfigCpus = configCpus;
        m_Conf = conf;
    }

    public int getConfigCpus()
    {
        return m_ConfigCpus;
    }
}
