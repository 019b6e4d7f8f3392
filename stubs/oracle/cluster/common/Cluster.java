/*
 * Stand-in for the cluster manager API's cluster: server pools, databases with their instances and
 * services, read from a cluster description file (a properties file; see stubs/cluster.properties).
 * The model lives in memory: relocating a server, changing a pool or stopping a service changes it.
 */
package oracle.cluster.common;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The cluster. Entities are guarded by the cluster's monitor: callers that read several of them
 * synchronize on the cluster.
 */
public class Cluster
{
    private static final Pattern s_EnvRef = Pattern.compile("\\$\\{(\\w+)\\}");

    private final String m_Name;
    private final Map<String, ServerPool> m_Pools = new LinkedHashMap<String, ServerPool>();
    private final List<Database> m_Databases = new ArrayList<Database>();
    private final List<Service> m_Services = new ArrayList<Service>();

    /**
     * Reads the description: name; pools (pool.P.min/max/importance/servers); databases
     * (database.D.defaultService/instances, instance.I.server/url); services (service.S.database/
     * pools). Lists are comma-separated; ${NAME} in a value is the environment variable NAME.
     */
    Cluster(String file) throws ManageableEntityException
    {
        Properties p = new Properties();
        try
        {
            Reader r = new FileReader(file);
            try
            {
                p.load(r);
            }
            finally
            {
                r.close();
            }
        }
        catch (IOException ioe)
        {
            throw new ManageableEntityException("Cannot read the cluster description " + file, ioe);
        }
        m_Name = value(p, "name");
        for (String pool : list(p, "pools"))
        {
            String k = "pool." + pool + ".";
            m_Pools.put(pool, new ServerPool(pool, number(p, k + "min"), number(p, k + "max"),
                    number(p, k + "importance"), list(p, k + "servers")));
        }
        for (String db : list(p, "databases"))
        {
            List<Instance> insts = new ArrayList<Instance>();
            for (String inst : list(p, "database." + db + ".instances"))
            {
                insts.add(new Instance(inst, value(p, "instance." + inst + ".server"),
                        value(p, "instance." + inst + ".url")));
            }
            m_Databases.add(new Database(db, value(p, "database." + db + ".defaultService"), insts));
        }
        for (String svc : list(p, "services"))
        {
            m_Services.add(new Service(svc, value(p, "service." + svc + ".database"),
                    list(p, "service." + svc + ".pools")));
        }
    }

    private static String value(Properties p, String key) throws ManageableEntityException
    {
        String v = p.getProperty(key);
        if (v == null)
        {
            throw new ManageableEntityException("Cluster description lacks " + key);
        }
        Matcher m = s_EnvRef.matcher(v.trim());
        StringBuffer sb = new StringBuffer();
        while (m.find())
        {
            String env = System.getenv(m.group(1));
            if (env == null)
            {
                throw new ManageableEntityException(key + " names the unset variable " + m.group(1));
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(env));
        }
        return m.appendTail(sb).toString();
    }

    private static List<String> list(Properties p, String key) throws ManageableEntityException
    {
        List<String> l = new ArrayList<String>();
        for (String s : value(p, key).split(","))
        {
            if (!s.trim().isEmpty())
            {
                l.add(s.trim());
            }
        }
        return l;
    }

    private static int number(Properties p, String key) throws ManageableEntityException
    {
        try
        {
            return Integer.parseInt(value(p, key));
        }
        catch (NumberFormatException nfe)
        {
            throw new ManageableEntityException(key + " is not a number", nfe);
        }
    }

    public String getUserAssignedName()
    {
        return m_Name;
    }

    public synchronized List<ServerPool> getServerPools()
    {
        return new ArrayList<ServerPool>(m_Pools.values());
    }

    public List<Database> getDatabases()
    {
        return Collections.unmodifiableList(m_Databases);
    }

    public List<Service> getServices()
    {
        return Collections.unmodifiableList(m_Services);
    }

    /**
     * @return the pool holding the server, or null when no pool holds it
     */
    public synchronized ServerPool getServerPoolOf(String server)
    {
        for (ServerPool sp : m_Pools.values())
        {
            if (sp.m_Servers.contains(server))
            {
                return sp;
            }
        }
        return null;
    }

    /**
     * Sets a pool's limits and importance, adding the pool (empty) when the cluster lacks it.
     */
    public synchronized void modifyServerPool(String name, int min, int max, int importance)
    {
        ServerPool sp = m_Pools.get(name);
        if (sp == null)
        {
            m_Pools.put(name, new ServerPool(name, min, max, importance, new ArrayList<String>()));
            return;
        }
        sp.m_Min = min;
        sp.m_Max = max;
        sp.m_Importance = importance;
    }

    /**
     * Moves a server from its pool to another pool.
     */
    public synchronized void relocateServer(String server, String pool) throws ManageableEntityException
    {
        ServerPool from = getServerPoolOf(server);
        ServerPool to = m_Pools.get(pool);
        if (from == null || to == null)
        {
            throw new ManageableEntityException("Cannot relocate server " + server + " to pool " + pool);
        }
        from.m_Servers.remove(server);
        to.m_Servers.add(server);
    }

    /** A named entity of the cluster. */
    public static class Entity
    {
        private final String m_Name;

        Entity(String name)
        {
            m_Name = name;
        }

        public String getUserAssignedName()
        {
            return m_Name;
        }
    }

    /** A server pool: limits, importance and the servers it holds. */
    public static class ServerPool extends Entity
    {
        private int m_Min;
        private int m_Max;
        private int m_Importance;
        private final List<String> m_Servers;

        ServerPool(String name, int min, int max, int importance, List<String> servers)
        {
            super(name);
            m_Min = min;
            m_Max = max;
            m_Importance = importance;
            m_Servers = servers;
        }

        public int getMin()
        {
            return m_Min;
        }

        public int getMax()
        {
            return m_Max;
        }

        public int getImportance()
        {
            return m_Importance;
        }

        public List<String> getServers()
        {
            return Collections.unmodifiableList(m_Servers);
        }
    }

    /** A database: its default service and its instances. */
    public static class Database extends Entity
    {
        private final String m_DefaultService;
        private final List<Instance> m_Instances;

        Database(String name, String defaultService, List<Instance> instances)
        {
            super(name);
            m_DefaultService = defaultService;
            m_Instances = instances;
        }

        public String getDefaultService()
        {
            return m_DefaultService;
        }

        public List<Instance> getInstances()
        {
            return Collections.unmodifiableList(m_Instances);
        }
    }

    /** A database instance: the server it runs on and the JDBC URL that reaches it. */
    public static class Instance extends Entity
    {
        private final String m_Server;
        private final String m_URL;

        Instance(String name, String server, String url)
        {
            super(name);
            m_Server = server;
            m_URL = url;
        }

        public String getServer()
        {
            return m_Server;
        }

        public String getJDBCURL()
        {
            return m_URL;
        }
    }

    /**
     * A database service placed in server pools; it runs on the servers of those pools except
     * where it has been stopped.
     */
    public static class Service extends Entity
    {
        private final String m_Database;
        private final List<String> m_Pools;
        private final Set<String> m_StoppedOn = new HashSet<String>();

        Service(String name, String database, List<String> pools)
        {
            super(name);
            m_Database = database;
            m_Pools = pools;
        }

        public String getDatabase()
        {
            return m_Database;
        }

        public List<String> getServerPools()
        {
            return Collections.unmodifiableList(m_Pools);
        }

        public boolean isStoppedOn(String server)
        {
            return m_StoppedOn.contains(server);
        }

        public void start(String server)
        {
            m_StoppedOn.remove(server);
        }

        public void stop(String server)
        {
            m_StoppedOn.add(server);
        }
    }
}
