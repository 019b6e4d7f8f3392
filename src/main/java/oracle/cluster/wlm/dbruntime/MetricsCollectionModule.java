package oracle.cluster.wlm.dbruntime;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.container.log.WLMLogger.WLMLogLevel;
import oracle.cluster.wlm.util.WLMScheduledThreadPoolExecutor;
import oracle.wlm.rulefacts.DbInstConf;
import oracle.wlm.rulefacts.DbrDBInfo;
import oracle.wlm.rulefacts.DbRuntimeData;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.TopologySnapshot;

/**
 * The periodic metrics collection of DBRuntime. A run before the end of the current collection
 * interval (the setting dbruntime.collection_interval, in seconds) only waits a short while; a
 * single step collects at once. The run at the end of the interval brings the
 * connection pools in step with the database instances of the topology, runs each pool's task,
 * merges the instances' partial metrics into one WLMInternalMetrics for the interval, computes the
 * PSMs against the policy's objectives and publishes the result: current metrics, bounded history,
 * the DbRuntimeData for the rules, the negative-PSM time stamps for EMAlertTask and the observers.
 */
class MetricsCollectionModule extends Observable implements Runnable
{
    static final String COLLECTION_INTERVAL_KEY = "dbruntime.collection_interval";
    /** Seconds per interval when the setting is absent. */
    private static final int DEFAULT_COLLECTION_INTERVAL = 30;
    /** Intervals kept for getMetrics: one day at the default interval. */
    private static final int HISTORY_SIZE = 2880;
    /** PSM values of a PC given in its trend, the current one included. */
    private static final int PSM_TREND_SIZE = 10;
    /** Longest sleep of one run while the interval has not ended. */
    private static final long WAIT_SLICE_MILLIS = 200;

    private final DBRuntime m_DBRuntime;
    private final WLMInstanceContext m_Ctx;
    private final WLMLogger m_Logger;
    /** Oldest first; guarded by itself. */
    private final LinkedList<WLMInternalMetrics> m_History = new LinkedList<WLMInternalMetrics>();
    /** The instances handed to the connection manager, by instance name. */
    private final Map<String, DbInstConf> m_Instances = new HashMap<String, DbInstConf>();
    private volatile WLMInternalMetrics m_CurrentMetrics;
    private volatile DbRuntimeData m_DbRuntimeData;
    private volatile PCNegativePSMTimestamp m_NegPsmTimestamps;
    private final long m_IntervalMillis;
    private Date m_IntervalStart;

    MetricsCollectionModule(DBRuntime dbRuntime, WLMInstanceContext ctx)
    {
        m_DBRuntime = dbRuntime;
        m_Ctx = ctx;
        m_Logger = ctx.getLogger();
        String value = ctx.getInitialConfig().get(COLLECTION_INTERVAL_KEY);
        m_IntervalMillis = 1000L * (value == null ? DEFAULT_COLLECTION_INTERVAL : Integer.parseInt(value.trim()));
    }

    /**
     * Current metrics before the first collection: every PC of the policy without data.
     */
    void genSampleMetrics()
    {
        Date now = new Date();
        WLMInternalMetrics metrics = new WLMInternalMetrics(m_Ctx.getSystemID(), now, now,
            new WLMPartialMetrics(m_DBRuntime.getPolicyInfo().getPCNames()).getPCMetrics());
        calculatePSMs(metrics);
        m_CurrentMetrics = metrics;
        m_DbRuntimeData = new DbRuntimeData(metrics, new HashSet<DbrDBInfo>());
        m_Logger.log(WLMLogLevel.FINEST, "Generated the sample metrics " + metrics);
    }

    /**
     * Starts the first interval now and forgets the instances of an earlier activation.
     */
    void initMonitorTaskVars()
    {
        m_IntervalStart = new Date();
        m_Instances.clear();
        m_NegPsmTimestamps = null;
        m_Logger.log(WLMLogLevel.CONFIG, "Metrics collection interval is " + m_IntervalMillis + " ms");
    }

    /**
     * Called once the monitor scheduler has terminated.
     */
    void destroyDBMetricsTaskScheduler()
    {
        for (DBConnectionPool pool : m_DBRuntime.getDBConnectionMgr().getAllDBConnectionPools())
            pool.destroyDBPoolTaskScheduler();
    }

    public void run()
    {
        long wait = m_IntervalStart.getTime() + m_IntervalMillis - System.currentTimeMillis();
        if (wait > 0 && !WLMScheduledThreadPoolExecutor.inSingleStep())
        {
            // Waits one slice at a time: the scheduler runs the module again at once, and a
            // shutdown of the scheduler takes effect when the slice ends.
            try
            {
                Thread.sleep(Math.min(wait, WAIT_SLICE_MILLIS));
            }
            catch (InterruptedException ie)
            {
                Thread.currentThread().interrupt();
            }
            return;
        }
        Date start = m_IntervalStart;
        TopologySnapshot topo = m_DBRuntime.getWLMMediator().getTopologySnapshot();
        DBConnectionMgr connMgr = m_DBRuntime.getDBConnectionMgr();
        syncInstances(connMgr, topo);

        Set<DBConnectionPool> pools = connMgr.getAllDBConnectionPools();
        for (DBConnectionPool pool : pools)
            pool.execDBTask(topo, m_Ctx);
        Map<String, List<SPSliceMetrics>> slices = new LinkedHashMap<String, List<SPSliceMetrics>>();
        for (String pcName : m_DBRuntime.getPolicyInfo().getPCNames())
            slices.put(pcName, new ArrayList<SPSliceMetrics>());
        Set<DbrDBInfo> dbInfos = new HashSet<DbrDBInfo>();
        for (DBConnectionPool pool : pools)
        {
            for (WLMPartialMetrics partial : pool.getDBTaskResult(topo))
                for (PCMetrics pc : partial.getPCMetrics())
                    if (slices.containsKey(pc.getPCName()))
                        slices.get(pc.getPCName()).addAll(pc.getSPSlices());
            dbInfos.add(pool.getDbrDBInfo());
        }
        Date end = new Date();
        m_IntervalStart = end;

        List<PCMetrics> pcMetrics = new ArrayList<PCMetrics>();
        for (Map.Entry<String, List<SPSliceMetrics>> e : slices.entrySet())
            pcMetrics.add(new PCMetrics(e.getKey(), e.getValue().toArray(new SPSliceMetrics[0])));
        WLMInternalMetrics metrics = new WLMInternalMetrics(m_Ctx.getSystemID(), start, end, pcMetrics);
        calculatePSMs(metrics);
        synchronized (m_History)
        {
            m_History.add(metrics);
            if (m_History.size() > HISTORY_SIZE)
                m_History.removeFirst();
        }
        m_CurrentMetrics = metrics;
        m_DbRuntimeData = new DbRuntimeData(metrics, dbInfos);

        PCNegativePSMTimestamp last = m_NegPsmTimestamps;
        Map<String, Date> negativeSince = new HashMap<String, Date>();
        for (PCMetrics pc : metrics.getPCMetrics())
        {
            Date since = last == null ? null : last.getNegativeSince().get(pc.getPCName());
            if (pc.getPSM() < 0)
                negativeSince.put(pc.getPCName(), since == null ? start : since);
        }
        m_NegPsmTimestamps = new PCNegativePSMTimestamp(end, negativeSince);

        m_Logger.log(WLMLogLevel.FINE, "Collected the metrics " + metrics);
        setChanged();
        notifyObservers(metrics);
    }

    /**
     * Hands the instances that appeared in the topology to the connection manager and takes away
     * those that are gone.
     */
    private void syncInstances(DBConnectionMgr connMgr, TopologySnapshot topo)
    {
        Map<String, DbInstConf> current = new HashMap<String, DbInstConf>();
        for (DbInstConf inst : topo.getDbInstConfs())
            current.put(inst.getInstName(), inst);
        for (Iterator<DbInstConf> it = m_Instances.values().iterator(); it.hasNext();)
        {
            DbInstConf inst = it.next();
            if (!current.containsKey(inst.getInstName()))
            {
                it.remove();
                connMgr.handleInstanceDown(inst);
                m_Logger.log(WLMLogLevel.FINE, "Instance " + inst.getInstName() + " is down");
            }
        }
        for (DbInstConf inst : current.values())
        {
            if (!m_Instances.containsKey(inst.getInstName()))
            {
                connMgr.handleInstanceUp(inst);
                m_Instances.put(inst.getInstName(), inst);
                m_Logger.log(WLMLogLevel.FINE, "Instance " + inst.getInstName() + " is up");
            }
        }
    }

    /**
     * Computes each PC's PSM against its objective; the trend holds the PC's latest PSMs.
     */
    private void calculatePSMs(WLMInternalMetrics metrics)
    {
        PolicyInfo policy = m_DBRuntime.getPolicyInfo();
        metrics.calculatePSMsForPCs(policy.getPerfObjectives());
        int period = (int) (m_IntervalMillis / 1000);
        for (PCMetrics pc : metrics.getPCMetrics())
        {
            StringBuilder values = new StringBuilder();
            synchronized (m_History)
            {
                int skip = Math.max(0, m_History.size() - (PSM_TREND_SIZE - 1));
                for (WLMInternalMetrics old : m_History.subList(skip, m_History.size()))
                    for (PCMetrics oldPc : old.getPCMetrics())
                        if (oldPc.getPCName().equals(pc.getPCName()))
                            values.append(oldPc.getPSM()).append(' ');
            }
            pc.setPSMPeriod(period);
            pc.setPSMValues(values.append(pc.getPSM()).toString());
        }
    }

    WLMInternalMetrics getCurrentMetrics()
    {
        return m_CurrentMetrics;
    }

    /**
     * The metrics of the intervals that ended between startTime and endTime, oldest first.
     */
    List<WLMInternalMetrics> getMetrics(Date startTime, Date endTime)
    {
        List<WLMInternalMetrics> result = new ArrayList<WLMInternalMetrics>();
        synchronized (m_History)
        {
            for (WLMInternalMetrics metrics : m_History)
            {
                Date end = metrics.getEndTimestamp();
                if (!end.before(startTime) && !end.after(endTime))
                    result.add(metrics);
            }
        }
        return result;
    }

    DbRuntimeData getDbRuntimeData()
    {
        return m_DbRuntimeData;
    }

    PCNegativePSMTimestamp getNegPsmTimestamps()
    {
        return m_NegPsmTimestamps;
    }

    void addMetricsObserver(Observer obs)
    {
        addObserver(obs);
    }
}
