package oracle.wlm.rulefacts;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The cluster as the cluster manager reports it: its name, its server pools, its services
 * ("db:service", each with the pools it runs in) and its database instances.
 */
public class TopologySnapshot extends Fact
{
    private static final long serialVersionUID = 1L;
    private final int m_Time;
    private final String m_ClusterName;
    private final Map<String, ServerPoolFound> m_Pools;
    private final Map<String, Set<String>> m_ServicePools;
    private final Map<String, DbInstConf> m_Instances;

    /**
     * @param servicePools "db:service" to the names of the pools it runs in
     */
    public TopologySnapshot(String clusterName, Collection<ServerPoolFound> pools,
        Map<String, Set<String>> servicePools, Collection<DbInstConf> instances)
    {
        m_Time = 0;
        m_ClusterName = clusterName;
        m_Pools = new LinkedHashMap<String, ServerPoolFound>();
        for (ServerPoolFound spf : pools)
            m_Pools.put(spf.getSpName(), spf);
        m_ServicePools = servicePools;
        m_Instances = new LinkedHashMap<String, DbInstConf>();
        for (DbInstConf inst : instances)
            m_Instances.put(inst.getInstName(), inst);
    }

    /**
     * The same snapshot stamped with a time step.
     */
    public TopologySnapshot(int time, TopologySnapshot snap)
    {
        m_Time = time;
        m_ClusterName = snap.m_ClusterName;
        m_Pools = snap.m_Pools;
        m_ServicePools = snap.m_ServicePools;
        m_Instances = snap.m_Instances;
    }

    public String getClusterName()
    {
        return m_ClusterName;
    }

    public Set<ServerPoolFound> getServerPoolInfo()
    {
        return new LinkedHashSet<ServerPoolFound>(m_Pools.values());
    }

    /** The pool of that name, null when there is none. */
    public ServerPoolFound getSPFoundForSPName(String spName)
    {
        return m_Pools.get(spName);
    }

    public Set<String> getAllServerPoolNames()
    {
        return m_Pools.keySet();
    }

    public Set<String> getAllServiceNames()
    {
        return m_ServicePools.keySet();
    }

    /**
     * The services ("db:service") of the instance's database that run in the instance's pool.
     */
    public Set<String> getAllServiceNames(String instName)
    {
        DbInstConf inst = m_Instances.get(instName);
        Set<String> services = new TreeSet<String>();
        for (Map.Entry<String, Set<String>> e : m_ServicePools.entrySet())
        {
            if (e.getKey().startsWith(inst.getDbName() + ":") && e.getValue().contains(inst.getSpName()))
                services.add(e.getKey());
        }
        return services;
    }

    /** The instance of that name, null when there is none. */
    public DbInstConf getDbInstConfFromInst(String instName)
    {
        return m_Instances.get(instName);
    }

    public Collection<DbInstConf> getDbInstConfs()
    {
        return m_Instances.values();
    }
}
