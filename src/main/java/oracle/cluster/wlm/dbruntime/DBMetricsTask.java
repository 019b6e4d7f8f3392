/*
 * Gathers one metrics sample from a single database instance as a Callable, so it can run on an
 * executor and return a WLMDbInstInfo. The connection supplies both the instance CPU data and the
 * raw metrics, and the configured CPU count from the first query feeds the second. When the
 * compare flag is set, the pool's CG check runs before either query.
 */
package oracle.cluster.wlm.dbruntime;

import java.util.Set;
import java.util.concurrent.Callable;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.util.TestHookLocation;
import oracle.wlm.rulefacts.DbInstData;

public class DBMetricsTask implements Callable<WLMDbInstInfo> {

    private final DBConnectionPool m_DBPool;
    private final DBConnection m_DBConnection;
    private final String m_spName;
    private final String m_sliceName;
    private final boolean m_CGcompare;
    private final WLMInstanceContext m_DBWLMInstanceContext;
    private final WLMLogger m_DBWLMLogger;
    private final Set<String> m_pcNames;

    DBMetricsTask(
        DBConnectionPool dbPool,
        DBConnection dbConnection,
        String spName,
        String sliceName,
        boolean compare,
        WLMInstanceContext ctx,
        Set<String> pcNames) {
        m_DBPool = dbPool;
        m_DBConnection = dbConnection;
        m_spName = spName;
        m_sliceName = sliceName;
        m_CGcompare = compare;
        m_DBWLMInstanceContext = ctx;
        m_DBWLMLogger = ctx.getLogger();
        m_pcNames = pcNames;
    }

    /**
     * Order matters: the CG compare-and-upload runs first, then the CPU query, whose config CPU
     * count is passed to retrieveRawMetrics. Any exception propagates to whoever calls get() on
     * the task's future. The test hook fires only after both results are combined.
     */
    public WLMDbInstInfo call() throws DatabaseException , NotOpenException, InstanceException {
        m_DBWLMLogger.log(
            WLMLogger.WLMLogLevel.FINER,
            "Attempting to execute metrics task by " +
            m_DBConnection.getDBInstanceID());
        if(m_CGcompare) {
            m_DBPool.compareAndUploadCG(m_DBConnection);
        }
        DbInstData instData = m_DBConnection.queryInstCPU();
        WLMPartialMetrics instMetrics = m_DBConnection.retrieveRawMetrics(
            getDBMetricsTaskName(),
            m_spName,
            m_sliceName,
            instData.getConfigCpus(),
            m_pcNames);

        WLMDbInstInfo wlmInstInfo = new WLMDbInstInfo(instData, instMetrics);
        m_DBWLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.DBTask_1, this);
        return wlmInstInfo;
    }

    /**
     * Label passed to retrieveRawMetrics, for example "[DBMetricsTask-D1.I2, 4567]"; the hashCode
     * tells apart two tasks on the same instance.
     */
    private String getDBMetricsTaskName() {
        return "[DBMetricsTask-" + 
               m_DBConnection.getDBID() +
               '.' +
               m_DBConnection.getDBInstanceID() +
               ", " +
               hashCode() +
               ']';
    }

    public String getDBMetricsTaskInstance(){
        return m_DBConnection.getDBInstanceID();
    }
}
