package oracle.cluster.wlm.dbwlm.servicemgmt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import oracle.cluster.common.Cluster;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.wlm.container.common.WLMServerPoolNew;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMUncheckedIncorrectStateException;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.wlm.rulefacts.DbInstConf;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.TopologySnapshot;

/**
 * The cluster as DBWLM sees it through the cluster manager: the topology snapshot, the policy's
 * server pool directives, server moves and the services of a server. Reads and changes of the
 * cluster hold the cluster's monitor.
 */
public class DBWLMServiceMgr
{
    private final Cluster m_Cluster;

    private final WLMLogger m_logger;

    /**
     * @throws ManageableEntityException when the cluster cannot be read
     */
    public DBWLMServiceMgr(WLMInstanceContext ctx) throws ManageableEntityException
    {
        m_Cluster = CommonFactory.getInstance().getCluster();
        m_logger = ctx.getLogger();
    }

    /**
     * The pools with their servers, each service ("db:service") with the pools where it runs (a
     * pool it is placed in, on a server of its database not stopped for it), and the instances
     * whose server is in a pool where a service of their database is placed.
     */
    public TopologySnapshot getTopologySnapshot()
    {
        List<ServerPoolFound> pools = new ArrayList<ServerPoolFound>();
        Map<String, Set<String>> servicePools = new LinkedHashMap<String, Set<String>>();
        List<DbInstConf> instances = new ArrayList<DbInstConf>();
        synchronized (m_Cluster)
        {
            for (Cluster.ServerPool sp : m_Cluster.getServerPools())
            {
                pools.add(new ServerPoolFound(sp.getUserAssignedName(), sp.getMin(), sp.getMax(),
                        sp.getImportance(), new ArrayList<String>(sp.getServers())));
            }
            for (Cluster.Service svc : m_Cluster.getServices())
            {
                servicePools.put(key(svc), new TreeSet<String>());
            }
            for (Cluster.Database db : m_Cluster.getDatabases())
            {
                for (Cluster.Instance inst : db.getInstances())
                {
                    Cluster.ServerPool sp = m_Cluster.getServerPoolOf(inst.getServer());
                    boolean placed = false;
                    for (Cluster.Service svc : m_Cluster.getServices())
                    {
                        if (sp != null && svc.getDatabase().equals(db.getUserAssignedName())
                                && svc.getServerPools().contains(sp.getUserAssignedName()))
                        {
                            placed = true;
                            if (!svc.isStoppedOn(inst.getServer()))
                            {
                                servicePools.get(key(svc)).add(sp.getUserAssignedName());
                            }
                        }
                    }
                    if (placed)
                    {
                        instances.add(new DbInstConf(db.getUserAssignedName(), inst.getUserAssignedName(),
                                inst.getServer(), sp.getUserAssignedName(), inst.getJDBCURL(), db.getDefaultService()));
                    }
                }
            }
        }
        return new TopologySnapshot(m_Cluster.getUserAssignedName(), pools, servicePools, instances);
    }

    private static String key(Cluster.Service svc)
    {
        return svc.getDatabase() + ":" + svc.getUserAssignedName();
    }

    /**
     * Applies the policy's pool directives: min, max and importance of each pool (a pool the
     * cluster lacks is added).
     */
    public void setServerPools(Map<String, WLMServerPoolNew> svpMap)
    {
        for (WLMServerPoolNew sp : svpMap.values())
        {
            m_Cluster.modifyServerPool(sp.getName(), sp.getMin(), sp.getMax(), sp.getImportance());
            m_logger.log(WLMLogger.WLMLogLevel.FINE, "Set server pool " + sp);
        }
    }

    /**
     * Moves each server to the pool; a server or pool gone from the cluster gives Wlmf-3020.
     */
    public void moveServersToSP(List<String> moveServers, String spName)
    {
        for (String server : moveServers)
        {
            try
            {
                m_Cluster.relocateServer(server, spName);
            }
            catch (ManageableEntityException mee)
            {
                m_logger.log(WLMLogger.WLMLogLevel.WARNING, mee.getMessage(), mee);
                throw new WLMUncheckedIncorrectStateException("Wlmf-3020");
            }
            m_logger.log(WLMLogger.WLMLogLevel.INFO, "Moved server " + server + " to server pool " + spName);
        }
    }

    public void startDBServicesOnServer(String serverName)
    {
        synchronized (m_Cluster)
        {
            for (Cluster.Service svc : m_Cluster.getServices())
            {
                svc.start(serverName);
            }
        }
        m_logger.log(WLMLogger.WLMLogLevel.INFO, "Started the services on server " + serverName);
    }

    public void stopDBServicesOnServer(String serverName)
    {
        synchronized (m_Cluster)
        {
            for (Cluster.Service svc : m_Cluster.getServices())
            {
                svc.stop(serverName);
            }
        }
        m_logger.log(WLMLogger.WLMLogLevel.INFO, "Stopped the services on server " + serverName);
    }
}
