/*
 * Wraps one lazily opened JDBC connection to a single database instance, logging in as APPQOSSYS
 * with a password fetched per connection, and runs the workload-management SQL for it: reading CPU
 * counts and per-performance-class metrics, pushing consumer group mappings, uploading, aborting
 * and deleting the classifier plan, and storing negative PSM intervals. Each operation method is
 * synchronized and calls ensureOpenConnection first, which reopens a closed connection, refreshes
 * the cached classifier flag and periodically verifies the resource manager plan checksum. Most
 * operations route failures to handleWLMDatabaseException, which logs with a rate limit, rolls
 * back and converts the failure into DatabaseException, NotOpenException or InstanceException. The
 * checksum counter and the empty-result tolerance flag carry state between calls, and
 * terminateConnection ends all further use.
 */
package oracle.cluster.wlm.dbruntime;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.container.log.WLMLogger.WLMLogLevel;
import oracle.cluster.wlm.dbwlm.ConfigFileNotFoundException;
import oracle.cluster.wlm.dbwlm.persistence.DBWLMPersistenceMgrException;
import oracle.jdbc.pool.OracleDataSource;
import oracle.wlm.rulefacts.DbInstData;
import oracle.wlm.rulefacts.DbProblem;
import oracle.wlm.rulefacts.MsgPart;
import oracle.wlm.rulefacts.PolicyInfo;

public class DBConnection
{
    /**
     * Passwd Fetcher
     */
    private final PasswdFetcher m_passwdFetcher;

    /**
     * Database UID
     */
    private final String m_DBID;

    /** Database instance ID
     */
    private final String m_DBInstanceID;

    /**
     * SQL Connection URL
     */
    private final String m_SQLConnectionURL;

    /*
     * DB User name to connect. Currently it is static APPQOSSYS. With DBWLM policies enabled, all the privileges required to use DBWLM scheme is handled
     * by APPQOSSYS.
     */
    private final String m_UserName;

    /**
     * Connection Object.
     */
    private Connection m_SQLConnection;

    /**
     * Saves the SQL exception seen at the instance level
     */
    private Exception m_instException;

    /**
     * Count of the instance SQL exceptions seen after the first one
     */
    private int m_instExcepCnt = 0;

    /**
     * DBRuntime Logger
     */
    private final WLMLogger m_DBWLMLogger;

    /**
     * Number of occurrences of the same instance exception between logged messages
     */
    private final int EXCEPTION_LOG_RATE = 100;

    /**
     * Default timeout for SQL connections used by DBRuntime, in milliseconds.
     */
    private final int DEFAULT_CONN_TIMEOUT = 4000; // in milliseconds

    /**
     * No connection timeout.
     */
    private final int NO_CONN_TIMEOUT = -1000; // in milliseconds

    /**
     * Holds whether the current connection has been disposed of.
     */
    private boolean m_DBConnIsTerminated = false;

    /**
     * Valid RM plan checksum values.
     */
    private static final long APPQOS_RMPLAN_CHECKSUM_11R201 = 1122895314L;
    /**
     * queryRMplanCheckSum accepts only these two values. Any other value returned by the database
     * makes every operation that checks the plan fail with a DatabaseException until the value
     * matches.
     */
    private static final long APPQOS_RMPLAN_CHECKSUM_11R202 = 2279419690L;

    /**
     * Allow metric collection to tolerate no rows in the result set once.
     */
    private boolean m_tolerateNoRows = true;
    /**
     * The counter to check the RMplan checksum every 60 successful remote calls. This is reset to 0 when the JDBC connection is initiated.
     */
    private AtomicInteger m_checkRMplanCnt;

    /**
     * Records whether the classifier table is empty, thus needs to be uploaded.
     */
	private AtomicBoolean m_classifiersLoaded = new AtomicBoolean(false);

    /**
     * Marks long call threshold, in ms.
     */
    private static final int LONG_CALL_THRESHOLD = 4000; // in milliseconds

    /**
     * Consumer group prefix.
     */
    private static final String CG_PREFIX = "ORA$APPQOS_";

    private long m_ServerSID;
    private long m_ServerClientPID;
    private Date m_ServerLogonTime;
    private long m_ServerFGOraclePID;
    private long m_ServerFGPID;

    /**
     * Objects of this class correspond to SQL statements issued to the database as part of DBRuntime operation.
     * <p>
     * Add new SQL statement groups here
     */
    private enum DBOperationSQLStatement
    {
        /**
         * Each statement text is prepared afresh on every use through sql(). DELETE_EXISTING_DATA
         * and INSERT_NEW_DATA together replace the contents of WLM_METRICS_STREAM inside one
         * transaction in pushWLMAlertMetrics.
         */
        DELETE_EXISTING_DATA("DELETE FROM WLM_METRICS_STREAM"),
        INSERT_NEW_DATA("INSERT INTO WLM_METRICS_STREAM VALUES (?, ?, ?)"),
        /**
         * retrieveRawMetrics reads these columns by name, so the select list and those getDouble
         * calls must change together. The per-call values are divided by 1E06 there, which treats
         * them as microseconds.
         */
        SELECT_CPU_METRICS("SELECT PC_NAME,CALLSPERSEC, ERRCALLSPERSEC, RESPONSETIMEPERCALL, " +
                           "CPUPERCALL, CPUWAITPERCALL, IOPERCALL, IOWAITPERCALL, " +
                           "GCPERCALL, GCWAITPERCALL FROM v$wlm_pcmetric"),
        /**
         * count(*) always yields exactly one row, so queryWLMClassifiers can call next() once
         * without checking the result.
         */
        SELECT_WLM_CLASSIFIER("SELECT count(*) FROM wlm_classifier_plan"),
        /**
         * uploadClassifier runs these in a fixed order: create, then add once per classifier, then
         * submit pcs once per WRC string, then submit plan. ABORT_WLMPLAN runs only when one of
         * those steps throws an SQLException.
         */
        CREATE_WLMPLAN("{call dbms_wlm.create_wlmplan(?)}"),
        SUBMIT_WLMPCS("{call dbms_wlm.submit_wlmpcs(?,?)}"),      // INT (PC total), VARCHAR WRC
        ADD_WLMCLASSIFIERS("{call dbms_wlm.add_wlmclassifiers(?, ?, ?)}"), // INT (wlmplan id), VARCHAR (classifier criteria), INT pcno.
        SUBMIT_WLMPLAN("{call dbms_wlm.submit_wlmplan()}"),   // no arguments
        DELETE_WLMPLAN("{call dbms_wlm.delete_wlmplan()}"),    // no arguments
        ABORT_WLMPLAN("{call dbms_wlm.abort_wlmplan()}"),    // no arguments
        /**
         * queryInstCPU reads one value from each of these two queries and ignores any further
         * rows.
         */
        SELECT_PHYSICAL_CPU("SELECT VALUE FROM v$osstat WHERE stat_name='NUM_CPUS'"),
        SELECT_AVAILABLE_CPU("SELECT cpu_count_current FROM v$license"),
        /**
         * The first placeholder is the NUMERIC out parameter that receives the checksum, and the
         * second is bound to the instance ID.
         */
        QUERY_RMPLAN_CHECKSUM("{call ? := dbms_wlm.check_rm_plan(?)}"),
        /**
         * QueryDBCurRscSettings reads these rows back and strips CG_PREFIX from each consumer
         * group, reversing the prefix that updateDBResourceSettings adds.
         */
        SELECT_CG_MAPPINGS("SELECT VALUE, CONSUMER_GROUP " +
                        "FROM DBA_RSRC_GROUP_MAPPINGS " +
                        "WHERE ATTRIBUTE = 'PERFORMANCE_CLASS' AND STATUS is null " +
                        "AND VALUE <> ':Sys'"),
        DELETE_CG_MAPPINGS("begin dbms_rmin.rm$_up_consumer_group_mappings(dbms_rmin.upcgm_table_type(dbms_resource_manager.performance_class),dbms_rmin.upcgm_table_type(NULL),dbms_rmin.upcgm_table_type(NULL)); end;"),
        SELECT_ALL_CGS("SELECT CONSUMER_GROUP " +
                           "FROM DBA_RSRC_CONSUMER_GROUPS " +
                           "WHERE CONSUMER_GROUP like '"),
        GET_SERVER_SIDE_CONN_INFO("select vs.sid, vs.process, vs.logon_time, vp.pid, vp.spid from v$session vs, v$process vp " +
        		"where vs.paddr = vp.addr and audsid = sys_context('userenv','sessionid')");
        
        private final String m_SQLStatement;

        DBOperationSQLStatement(String sql)
        {
            m_SQLStatement = sql;
        }

        String sql()
        {
            return m_SQLStatement;
        }
    }

    /**
     * No connection is opened here; the first operation opens it through ensureOpenConnection. The
     * checksum counter starts at zero, so the first connection opened always has its RM plan
     * checksum verified.
     */
    DBConnection(PasswdFetcher passwdFetcher, String DBId, String dbInstanceId, String dbConnectionURL, WLMLogger logger)
    {
        assert (passwdFetcher != null);
        assert (DBId != null);
        assert (dbInstanceId != null);
        assert (dbConnectionURL != null);
        assert (logger != null);

        // establish a mapping to the instance collecting metrics
        m_passwdFetcher = passwdFetcher;
        m_DBInstanceID = dbInstanceId;

        m_SQLConnectionURL = dbConnectionURL;

        m_DBID = DBId;
        m_UserName = "APPQOSSYS";
        m_checkRMplanCnt = new AtomicInteger(0); // reset the count
        m_DBWLMLogger = logger;
    }

    /**
     * @return Database instance ID
     */
    String getDBInstanceID() {
        return m_DBInstanceID;
    }

    /**
     * Gets the JDBC timeout to use for connections, in milliseconds.
     *
     * @return
     *     <ul>
     *         <li>A positive value: the number of milliseconds after which to time out a SQL connection.
     *         <li>-1000: no timeout
     *     </ul>
     */
    private int getTimeout()
    {
        /* Default to default. */
        int connTimeout = DEFAULT_CONN_TIMEOUT;
        // The property is read on every reconnect, so a changed configuration takes effect the
        // next time the connection is reopened.
        try
        {
            /* Use scaled timeout or negative for no timeout. */
            connTimeout = 1000 * DBRuntimeProperties.getInstance().getIntProperty("dbruntime.dbconnection_timeout");
            m_DBWLMLogger.log(WLMLogLevel.CONFIG,
                              "Using SQL timeout overridden. Using " +
                                (connTimeout == NO_CONN_TIMEOUT? "infinity." : connTimeout + " ms."));
        }
        /* Cover configuration problems. */
        catch (NumberFormatException nfe)
        {
            // If the lookup throws NumberFormatException, ConfigFileNotFoundException or
            // IOException, connTimeout still holds the 4000 ms default, because the assignment
            // above never completed.
            m_DBWLMLogger.log(WLMLogLevel.FINEST,
                              "Using default connection timeout of " + connTimeout + " ms.");
        }
        catch (ConfigFileNotFoundException cfnfe)
        {
            m_DBWLMLogger.log(WLMLogLevel.FINEST,
                              "Using default connection timeout of " + connTimeout + " ms.",
                              cfnfe);
        }
        catch (IOException ioe)
        {
            m_DBWLMLogger.log(WLMLogLevel.FINEST,
                              "Using default connection timeout of " + connTimeout + " ms.",
                              ioe);
        }

        return connTimeout;
    }

    /**
     * Every database operation calls this first, and all of its callers are synchronized, so it
     * always runs under the object lock.
     */
    private void ensureOpenConnection() throws DBWLMPersistenceMgrException, SQLException, NotOpenException,
            DatabaseException
    {
        // Termination is permanent. Nothing resets m_DBConnIsTerminated, so after
        // terminateConnection every operation fails with NotOpenException.
        if (m_DBConnIsTerminated) {
            throw new NotOpenException();
        }

        // A null or closed connection is rebuilt here. A connection that
        // handleWLMDatabaseException dropped after a failed rollback is therefore reopened on the
        // next call.
        if (m_SQLConnection == null || m_SQLConnection.isClosed()) {
            m_DBWLMLogger.log(WLMLogLevel.FINE, "Trying to connect to database: " + m_SQLConnectionURL);
            // reset connection
            m_SQLConnection = null;

            // Resetting the counter to zero makes queryRMplanCheckSum verify the checksum on every
            // newly opened connection.
            m_checkRMplanCnt.set(0); // reset the count
            // The password is fetched on each reconnect rather than kept. A
            // DBWLMPersistenceMgrException raised while opening is later mapped by
            // createDatabaseException to a DB_NotEnabled problem.
            String passwd = m_passwdFetcher.getPasswd(m_DBID);
            OracleDataSource ods = new OracleDataSource();
            ods.setUser(m_UserName);
            ods.setPassword(passwd);
            ods.setURL(m_SQLConnectionURL);

            int connTimeout = getTimeout();
            // Only when the timeout is not -1000 is the driver's oracle.jdbc.ReadTimeout property
            // set, as a string in milliseconds.
            if (connTimeout != NO_CONN_TIMEOUT)
            {
                Properties prop = new Properties();
                prop.put("oracle.jdbc.ReadTimeout", String.valueOf(connTimeout));
                ods.setConnectionProperties(prop);
            }

            m_SQLConnection = ods.getConnection();
            // With auto-commit off, changes stay pending until pushWLMAlertMetrics commits or
            // handleWLMDatabaseException rolls back.
            m_SQLConnection.setAutoCommit(false);
            m_DBWLMLogger.log(WLMLogLevel.FINE, "Connected to database: " + m_SQLConnectionURL);

            // The classifier flag is refreshed only when a connection is newly opened. On an
            // existing connection it keeps whatever uploadClassifier or setClassifiersLoaded last
            // set. If this query throws, the new connection stays assigned, so later calls skip
            // the refresh.
            queryWLMClassifiers();
        }
        // This runs on every call but does real work only while the counter is zero. The
        // compareAndSet then moves the counter to one, so the check is skipped until
        // retrieveRawMetrics or updateDBResourceSettings sets it back to zero. If the check
        // throws, the counter stays zero and the next call checks again.
        queryRMplanCheckSum();
        m_checkRMplanCnt.compareAndSet(0, 1);
    }

    /**
     * Calling this more than once has no further effect. The finally block marks the object
     * terminated even when close fails, and a close failure is only logged.
     */
    synchronized void terminateConnection()
    {
        if (m_DBConnIsTerminated) {
            // already terminated
            return;
        }

        // Closing an already closed connection is permitted by JDBC, so a connection that dropped
        // on its own is handled the same way.
        try {
            if (m_SQLConnection != null) {
                m_SQLConnection.close();
            }
        }
        catch (SQLException sqle) {
            logException(sqle);
        }
        finally
        {
            m_SQLConnection = null;
            m_DBConnIsTerminated = true;
        }

        m_DBWLMLogger.log(WLMLogLevel.FINE, "Connection to database " + m_DBID + " instance " + m_DBInstanceID + " is closed");
    }

    /**
     * Returns the physical CPU count and the current licensed CPU count of this instance.
     * handleWLMDatabaseException always throws, so the DbInstData below is built only when both
     * queries succeeded.
     */
    synchronized DbInstData queryInstCPU() throws DatabaseException, NotOpenException, InstanceException
    {
        PreparedStatement psInstCpu = null;
        ResultSet rs = null;
        int physicalCPUs = 0;
        int availCPUs = 0;

        try {
            ensureOpenConnection();

            // get the number of physical CPUs
            psInstCpu = m_SQLConnection.prepareStatement(DBOperationSQLStatement.SELECT_PHYSICAL_CPU.sql());
            rs = psInstCpu.executeQuery();

            // The result of next() is not checked. An empty result makes getInt throw an
            // SQLException, which is then classified like any other database error.
            rs.next();
            physicalCPUs = rs.getInt("value");
            // The first statement and result set are closed here because both variables are reused
            // for the second query. The finally block closes only the second pair.
            psInstCpu.close();
            rs.close();

            // get the number of CPUs available (for processes)
            psInstCpu = m_SQLConnection.prepareStatement(DBOperationSQLStatement.SELECT_AVAILABLE_CPU.sql());
            rs = psInstCpu.executeQuery();

            rs.next();
            availCPUs = rs.getInt("cpu_count_current");
        }
        catch (Exception e) {
            handleWLMDatabaseException(e);
        }
        finally {
            close(psInstCpu);
            close(rs);
        }

        DbInstData instData = new DbInstData(m_DBInstanceID, true, physicalCPUs, availCPUs);

        m_DBWLMLogger.log(WLMLogLevel.FINEST, "Got the information: " + instData + " from " + m_DBInstanceID);
        return instData;
    }

    /**
     * Retrieves the current classifiers plan and caches its status in {@link #m_classifiersLoaded}.
     *
     * @throws SQLException
     *     If things go wrong, as always.
     */
    private void queryWLMClassifiers() throws SQLException
    {
        PreparedStatement psRetData = null;
        ResultSet rs = null;

        try
        {
            /* Get classifier plan entries. */
            psRetData = m_SQLConnection.prepareStatement(DBOperationSQLStatement.SELECT_WLM_CLASSIFIER.sql());
            rs = psRetData.executeQuery();
            rs.next();

            /* Cache whether they are loaded. */
			m_classifiersLoaded.set(rs.getInt(1) > 0);
        }
        catch (SQLException sqle)
        {
            // On failure the flag is cleared before rethrowing. retrieveRawMetrics then reports
            // missing metrics instead of reading the metrics view until classifiers are marked
            // loaded again.
            m_classifiersLoaded.set(false);
            throw sqle;
        }
        finally
        {
            close(psRetData);
            close(rs);
        }
    }

    /**
     * Informs caller of whether classifier rules are currently loaded.
     *
     * @return
     *     <code>true</code> if rules are loaded for this connection, <code>false</code> otherwise.
     */
    boolean getClassifiersLoaded()
    {
        // The AtomicBoolean lets this unsynchronized getter, and the setter below, see updates
        // made by the synchronized methods without taking the object lock.
        return m_classifiersLoaded.get();
    }

    /**
     * Caches whether the WLM classifiers plan is loaded.
     *
     * @param loaded
     *     {@code true} to indicate that the WLM classifiers plan is in place, {@code false} otherwise (for instance, after having dropped it).
     */
    void setClassifiersLoaded(final boolean loaded)
    {
        m_classifiersLoaded.set(loaded);
    }

    /**
     * This is called only from ensureOpenConnection, after a usable connection exists.
     */
    private void queryRMplanCheckSum() throws DatabaseException,
            SQLException {
        // Trace of the counter cycle: after a check it is 1, and each retrieveRawMetrics call adds
        // one and resets it to 0 on reaching 60. With only metrics calls, the checksum is
        // therefore checked on calls 1, 60, 119 and so on.
        if (m_checkRMplanCnt.get() != 0) {
            return;
        }

        CallableStatement csRMplan = null;
        long checkSum = 0;

        try {
            csRMplan = m_SQLConnection
                    .prepareCall(DBOperationSQLStatement.QUERY_RMPLAN_CHECKSUM
                            .sql());
            csRMplan.registerOutParameter(1, Types.NUMERIC);
            csRMplan.setString(2, m_DBInstanceID);

            csRMplan.execute();

            // JDBC getLong reads an SQL NULL as 0, which matches neither accepted checksum.
            checkSum = csRMplan.getLong(1);
        } finally {
            close(csRMplan);
        }
        m_DBWLMLogger.log(WLMLogLevel.FINEST, "The current RM plan checksum is "
                + checkSum + " for " + m_DBInstanceID);
        // A mismatch raises Incorrect_RMplan with the DBID and a Call_Support action.
        // handleWLMDatabaseException passes this DatabaseException through unchanged.
        if (checkSum != APPQOS_RMPLAN_CHECKSUM_11R201
                && checkSum != APPQOS_RMPLAN_CHECKSUM_11R202) {
            m_DBWLMLogger.log(WLMLogLevel.WARNING,
                    "The RM plan checksum " + checkSum
                            + " is not as expected ( "
                            + APPQOS_RMPLAN_CHECKSUM_11R201 + " or "
                            + APPQOS_RMPLAN_CHECKSUM_11R202 + " )");
            MsgPart cause = new MsgPart("Incorrect_RMplan");
            cause.addParam(m_DBID);
            MsgPart action = new MsgPart("Call_Support");

            throw new DatabaseException(new DbProblem(cause, action));
        }

    }


    /**
     * Retrieves the metrics for this DB through this instance and converts the raw metrics to its data structure.
     *
     * @throws DatabaseException
     *            If the specific database associated with this connection is no longer viable for use with the current WLM policy.
     *
     * @throws NotOpenException
     *            If the database connection cannot be established.
     *
     * @throws InstanceException
     *            If this instance does not respond appropriately
     */
    public synchronized WLMPartialMetrics retrieveRawMetrics(String dbMetricsTaskName, String spName, String sliceName, int availCPUs, Set<String> pcNames)
            throws DatabaseException, NotOpenException, InstanceException
    {
        PreparedStatement psRetData = null;
    	ResultSet rs = null;
        // Holds one entry per accepted row. utilCPU sums each row's CPU seconds per second divided
        // by availCPUs. utilGC sums GC seconds per second with no per-CPU scaling.
        List<PCMetrics> pcMetricsList = new ArrayList<PCMetrics>();
        double utilCPU = 0.0;
        double utilGC = 0.0;

        try {
            ensureOpenConnection();

            // Counts this call toward the 60-call checksum cycle. When the count reaches 60 it
            // becomes 0, and the next ensureOpenConnection verifies the checksum again.
            m_checkRMplanCnt.getAndIncrement();
            m_checkRMplanCnt.compareAndSet(60, 0);

            // With no classifier plan the view is not read, and every PC in pcNames gets a
            // missing-metric entry instead. The finally block still clears m_tolerateNoRows.
            if (!m_classifiersLoaded.get())
            {
                m_DBWLMLogger.log(WLMLogLevel.FINER, dbMetricsTaskName + "The current WLM classifiers plan table is empty");
                return getMissingMetrics(spName, sliceName, pcNames);
            }

            // read the metrics
            psRetData = m_SQLConnection.prepareStatement(DBOperationSQLStatement.SELECT_CPU_METRICS.sql());
            // isBeforeFirst returns false for an empty result. So only the first call after
            // construction, or after uploadClassifier, accepts an empty result. A later empty
            // result falls through to the subset check and raises Invalid_Metrics, unless pcNames
            // is empty.
            rs = psRetData.executeQuery();

            // The first metrics collection may return no rows; in that case
            // report missing metrics for all PCs instead of failing.
            if (m_tolerateNoRows && ! rs.isBeforeFirst())
            {
                m_DBWLMLogger.log(WLMLogLevel.FINER, dbMetricsTaskName + "In this first metrics collection cycle, it returns no_rows result.");
                return getMissingMetrics(spName, sliceName, pcNames);
            }

            // Rows are validated one at a time, and the first invalid row aborts the whole
            // collection; no partial list is returned.
            while (rs.next()) {
                // read data from result set
                String pcName = rs.getString("PC_NAME");

                double callsPersec = rs.getDouble("CALLSPERSEC");
                double errcallsPersec = rs.getDouble("ERRCALLSPERSEC");
                double responsetimePercall = rs.getDouble("RESPONSETIMEPERCALL");
                double cpuPercall = rs.getDouble("CPUPERCALL");
                double cpuwaitPercall = rs.getDouble("CPUWAITPERCALL");
                double ioPercall = rs.getDouble("IOPERCALL");
                double iowaitPercall = rs.getDouble("IOWAITPERCALL");
                double gcPercall = rs.getDouble("GCPERCALL");
                double gcwaitPercall = rs.getDouble("GCWAITPERCALL");

                if (m_DBWLMLogger.isLoggable(WLMLogLevel.FINE)) {
                    m_DBWLMLogger.log(WLMLogLevel.FINE,
                            formatMetrics(dbMetricsTaskName + " collected data", pcName, callsPersec, errcallsPersec, responsetimePercall, cpuPercall, cpuwaitPercall, ioPercall, iowaitPercall, gcPercall, gcwaitPercall).toString());
                }

                // Rows for ':Unknown' are logged but excluded from validation, utilization and the
                // result. They therefore do not count toward the subset check below.
                if (pcName.equals(":Unknown")) continue;

                // A PC outside the current policy is treated as a database-wide Invalid_Metrics
                // problem, not as a fault of this instance.
                if (!pcNames.contains(pcName)) {
                    m_DBWLMLogger.log(WLMLogLevel.WARNING, dbMetricsTaskName + "In this metrics collection cycle, "
                            + "there were metrics from PC " + pcName
                            + ", which is not in the current policy");
                    MsgPart cause = new MsgPart("Invalid_Metrics");
                    cause.addParam(m_DBID);
                    MsgPart action = new MsgPart("Call_Support");

                    throw new DatabaseException(new DbProblem(cause, action));
                }

                // NaN is rejected only for the two rate fields. The per-call fields may be NaN,
                // and since any comparison with NaN is false, they also pass the negative checks
                // below.
                if ((Double.isNaN(callsPersec)) ||
                    (Double.isNaN(errcallsPersec))) {
                    m_DBWLMLogger.log(WLMLogLevel.WARNING,
                            formatMetrics(dbMetricsTaskName + " collected invalid data", pcName, callsPersec, errcallsPersec, responsetimePercall, cpuPercall, cpuwaitPercall, ioPercall, iowaitPercall, gcPercall, gcwaitPercall).toString());
                    throw new InstanceException();
                }

                // Any negative value, including a negative wait time, blames the instance with
                // InstanceException.
                if ((callsPersec < 0) ||
                    (errcallsPersec < 0) ||
                    (responsetimePercall < 0) ||
                    (cpuPercall < 0) ||
                    (cpuwaitPercall < 0) ||
                    (ioPercall < 0) ||
                    (iowaitPercall < 0) ||
                    (gcPercall < 0) ||
                    (gcwaitPercall < 0)) {
                    m_DBWLMLogger.log(WLMLogLevel.WARNING,
                            formatMetrics(dbMetricsTaskName + " collected negative metrics", pcName, callsPersec, errcallsPersec, responsetimePercall, cpuPercall, cpuwaitPercall, ioPercall, iowaitPercall, gcPercall, gcwaitPercall).toString());
                    throw new InstanceException();
                }

              	// exclude missing components from sum when missing = zero_factor
                double slack = responsetimePercall -
                		((Double.isNaN(cpuPercall) ? 0 : cpuPercall) +
                		 (Double.isNaN(cpuwaitPercall) ? 0 : cpuwaitPercall) +
                		 (Double.isNaN(ioPercall) ? 0 : ioPercall) +
                		 (Double.isNaN(iowaitPercall) ? 0 : iowaitPercall) +
                		 (Double.isNaN(gcPercall) ? 0 : gcPercall) +
                		 (Double.isNaN(gcwaitPercall) ? 0 : gcwaitPercall));
	            // Example: response 1000, cpu 300, cpu wait 100, io 200, io wait 100, gc NaN and
	            // gc wait 50 give slack 1000 - 750 = 250, which is accepted. Components summing to
	            // 1001 give -1 and an InstanceException. A NaN response time makes slack NaN,
	            // which passes.
	            if (slack < 0)
	            {
	                Formatter f = formatMetrics(dbMetricsTaskName + " layer active time is less than the resource usage times",
	                        pcName, callsPersec, errcallsPersec, responsetimePercall, cpuPercall, cpuwaitPercall, ioPercall, iowaitPercall, gcPercall, gcwaitPercall);
	                // The exact difference is appended to the returned Formatter, so the warning
	                // shows how far below zero it fell.
	                f.format("\nlayer active time minus resource usage times=%.20e", slack);
	                m_DBWLMLogger.log(WLMLogLevel.WARNING, f.toString());
	                throw new InstanceException();
	            }

                // compute marginal utilizations
                if (! Double.isNaN(cpuPercall)) {
                    // Example: 200 calls/s at 5000 microseconds each on 4 CPUs adds
                    // 200*5000/(4*1E06) = 0.25. An availCPUs of zero makes any positive term
                    // infinite, which trips the overload check below.
                    utilCPU += callsPersec * cpuPercall / (availCPUs * 1E06); // Percall is microseconds
                }
                if (! Double.isNaN(gcPercall)) {
                    // Example: 500 calls/s at 1000 microseconds each adds 0.5, regardless of the
                    // CPU count.
                    utilGC += callsPersec * gcPercall / 1000000; // Percall is microseconds
                }

                // NaN per-call values are passed into the resource metrics unchanged; only the
                // utilization sums skip them.
                RsrcMetrics rsrcCpuMetrics = new RsrcMetrics("cpu", cpuPercall, cpuwaitPercall);
                RsrcMetrics rsrcIoMetrics = new RsrcMetrics("io", ioPercall, iowaitPercall);
                RsrcMetrics rsrcConMetrics = new RsrcMetrics("gc", gcPercall, gcwaitPercall);
                SPSliceMetrics instMetrics = new SPSliceMetrics(spName, sliceName, rsrcCpuMetrics, rsrcIoMetrics, rsrcConMetrics);
                // Each instance contributes exactly one observer per PC, so a caller can merge
                // these partial metrics from several instances.
                instMetrics.setNumPCObservers(1);
                instMetrics.setReqRateSuccess(callsPersec);
                instMetrics.setReqRateOther(errcallsPersec);
                instMetrics.setRespTime(responsetimePercall);

                // The active time is set to the response time per call, the same value whose slack
                // was checked above.
                instMetrics.setActiveTime(responsetimePercall);

                PCMetrics pcMetrics = new PCMetrics(pcName, instMetrics);
                pcMetricsList.add(pcMetrics);
            }

            // The totals are checked only after every row is read. A sum above 1 means more than
            // full use of the resource and blames this instance.
            if (utilCPU > 1) {
                m_DBWLMLogger.log(WLMLogLevel.WARNING, dbMetricsTaskName + " Resource cpu is overloaded with total reported utilization of " + utilCPU + " for " + m_DBInstanceID);
                throw new InstanceException();
            }

            if (utilGC > 1) {
                m_DBWLMLogger.log(WLMLogLevel.WARNING, dbMetricsTaskName + " Resource global cache is overloaded with total reported utilization of " + utilGC + " for " + m_DBInstanceID);
                throw new InstanceException();
            }

            // Fewer accepted rows than policy PCs is a database-wide Invalid_Metrics problem.
            // Every accepted row adds an entry, so duplicate PC rows also count toward the size.
            if (pcMetricsList.size() < pcNames.size()) {
                m_DBWLMLogger.log(WLMLogLevel.WARNING, dbMetricsTaskName + "In this metrics collection cycle, "
                        + "there were metrics from only a subset of all PCs "
                        + "of the current policy");
                MsgPart cause = new MsgPart("Invalid_Metrics");
                cause.addParam(m_DBID);
                MsgPart action = new MsgPart("Call_Support");

                throw new DatabaseException(new DbProblem(cause, action));
            }
        }
        catch (Exception e) {
            // Every exception goes through rollback and classification, including the
            // DatabaseException and InstanceException thrown above, which are rethrown unchanged.
            // The code after the finally block therefore runs only on success.
            handleWLMDatabaseException(e);
        }
        finally
        {
            // This flag is cleared on every exit, including early returns and exceptions, so the
            // empty-result tolerance lasts for one call only. uploadClassifier sets it again.
            m_tolerateNoRows = false; // revert switch
            close(psRetData);
            close(rs);
        }

        WLMPartialMetrics wlmMetrics = new WLMPartialMetrics(pcMetricsList);
        m_DBWLMLogger.log(WLMLogLevel.FINE, dbMetricsTaskName + " collected metrics: " + wlmMetrics.toString() + " from "+ m_DBInstanceID);
        return wlmMetrics;
    }

    /**
     * Generates empty WLM partial metrics for this instance.
     *
     * @param spName
     *     The name of the service provider that published a slice ({@code sliceName}).
     * @param sliceName
     *     The name of the slice published by the indicated SP ({@code spName}).
     * @param pcNames
     *     The list of PC names for this slice (as they were slice factors).
     *
     * @return
     *     The empty instance metrics.
     */
    private WLMPartialMetrics getMissingMetrics(final String spName,
                                                final String sliceName,
                                                final Set<String> pcNames)
    {
        /* One zero metric per PC. */
        Map<String, Boolean> pcZeroARMap = new HashMap<String, Boolean>();
        // pcNames is a Set, so each PC appears once. An empty set yields metrics with no PCs.
        for (String perfClassName : pcNames)
        {
            pcZeroARMap.put(perfClassName, true);
        }

        // Every PC gets true, so each is reported as having no activity in this cycle.
        return WLMPartialMetrics.genMissingMetrics(spName, sliceName, pcZeroARMap);
    }

    /**
     * Update consumer group settings in database.
     *
     * @throws DatabaseException
     *            If the specific database associated with this connection is no longer viable for use with the current WLM policy.
     *
     * @throws NotOpenException
     *            If the database connection cannot be established.
     *
     * @throws InstanceException
     *            If this instance does not respond appropriately
     */
    synchronized void updateDBResourceSettings(ResourceSettings diffSettings) throws DatabaseException,
            NotOpenException, InstanceException {
        List<String> perfClasses = diffSettings.getPerformanceClasses();
        List<String> cGroups = diffSettings.getConsumerGroups();
        // The first table argument is fixed. The next two tables are appended below from the
        // performance class and consumer group lists.
        StringBuilder upcgm_str = new StringBuilder("begin dbms_rmin.rm$_up_consumer_group_mappings(dbms_rmin.upcgm_table_type(dbms_resource_manager.performance_class),");
        PreparedStatement psUpdate = null;
        // Both lists must be non-empty, because each loop below relies on a trailing comma to
        // replace. This check returns before any connection is opened.
        if ((perfClasses.size() == 0) || (cGroups.size() == 0)) {
            return;
        }

        try {
            // Setting zero before ensureOpenConnection forces a checksum check before every
            // mapping update. Setting one afterwards also restarts the 60-call metrics cycle.
            m_checkRMplanCnt.set(0); // reset the count
            ensureOpenConnection();
            m_checkRMplanCnt.set(1); // let update the counter
            upcgm_str.append("dbms_rmin.upcgm_table_type(");
            // Each performance class is quoted with embedded quotes doubled, so a value a'b
            // becomes 'a''b'.
            for (String pc : perfClasses) {
                // quotes are doubled so the value stays inside the SQL literal
                upcgm_str.append("'" + String.valueOf(pc).replace("'", "''") + "'");
                upcgm_str.append(",");
            }
            // Replaces the trailing comma after the last element with the closing parenthesis of
            // the table.
            upcgm_str.setCharAt(upcgm_str.lastIndexOf(","), ')');
            upcgm_str.append(",dbms_rmin.upcgm_table_type(");
            // Example: classes [p1, p2] and groups [A, NULL] produce
            // ...upcgm_table_type('p1','p2'),dbms_rmin.upcgm_table_type('ORA$APPQOS_A',NULL));
            // end; with both tables in list order.
            for (String cg : cGroups) {
                // Only the exact string "NULL" becomes an SQL NULL and gets no prefix. Performance
                // class values are never treated this way.
                if (cg.equals("NULL")) {
                    upcgm_str.append("NULL");
                } else {
                    upcgm_str.append("'" + CG_PREFIX + cg.replace("'", "''") + "'");
                }
                upcgm_str.append(",");
            }
            upcgm_str.setCharAt(upcgm_str.lastIndexOf(","), ')');
            upcgm_str.append("); end;");

            // The block is built as literal text, so it is prepared without bind parameters. This
            // method issues no commit of its own.
            psUpdate = m_SQLConnection.prepareStatement(upcgm_str.toString());
            psUpdate.execute();
        } catch (Exception e) {
            handleWLMDatabaseException(e);
        } finally {
            close(psUpdate);
        }

        m_DBWLMLogger.log(WLMLogLevel.FINE, "Updated the consumer group settings " + diffSettings + " to " +
            "database " + m_DBID + " through instance " + m_DBInstanceID);
    }

    /**
     * Upload new classifier rules.
     */
    synchronized void uploadClassifier(PolicyInfo policyInfo) throws DatabaseException, NotOpenException, InstanceException
    {
        CallableStatement csCreate = null;
        CallableStatement csAdd = null;
        CallableStatement csSubmitWlmPcs = null;
        CallableStatement csSubmit = null;
        long tsS = 0;
        long tsE = 0;

        try {
            // Opening a new connection may refresh m_classifiersLoaded, but the outcome of the
            // upload below overwrites the flag.
            ensureOpenConnection();

            // build the classifier plan
            m_DBWLMLogger.log(WLMLogLevel.FINEST, "CREATE_WLMPLAN : prepare call - start" + " numclassifiers = " + policyInfo.getNumClassifiers());
            tsS = System.currentTimeMillis();
            csCreate = m_SQLConnection.prepareCall(DBOperationSQLStatement.CREATE_WLMPLAN.sql());
            tsE = System.currentTimeMillis();
            m_DBWLMLogger.log(WLMLogLevel.FINEST, "CREATE_WLMPLAN : prepare call - end");
            // Each prepare and execute step is timed so that slow calls appear as LONG CALL in the
            // FINEST log.
            logCallDuration(tsS, tsE);
            csCreate.setInt(1, policyInfo.getNumClassifiers());
            m_DBWLMLogger.log(WLMLogLevel.FINEST, "CREATE_WLMPLAN : execute update - start");
            tsS = System.currentTimeMillis();
            csCreate.executeUpdate();
            tsE = System.currentTimeMillis();
            m_DBWLMLogger.log(WLMLogLevel.FINEST, "CREATE_WLMPLAN : execute update - end");
            logCallDuration(tsS, tsE);

            m_DBWLMLogger.log(WLMLogLevel.FINEST, "ADD_WLMCLASSIFIERS : prepare call - start");
            tsS = System.currentTimeMillis();
            csAdd = m_SQLConnection.prepareCall(DBOperationSQLStatement.ADD_WLMCLASSIFIERS.sql());
            tsE = System.currentTimeMillis();
            m_DBWLMLogger.log(WLMLogLevel.FINEST, "ADD_WLMCLASSIFIERS : prepare call - end");
            logCallDuration(tsS, tsE);
            Map<String, Integer> allClassifiers = policyInfo.getClassifiers();
            for (String classifierString : allClassifiers.keySet())
            {
           		// The plan ID argument is fixed at 1. The third argument is the integer that
           		// policyInfo maps to this classifier string.
           		csAdd.setInt(1, 1);
           		csAdd.setString(2, classifierString);
           		csAdd.setInt(3, allClassifiers.get(classifierString));
           		m_DBWLMLogger.log(WLMLogLevel.FINEST, "ADD_WLMCLASSIFIERS : execute update - start" + "Classifier string = <" + classifierString + ">");
           		tsS = System.currentTimeMillis();
           		csAdd.executeUpdate();
           		tsE = System.currentTimeMillis();
           		m_DBWLMLogger.log(WLMLogLevel.FINEST, "ADD_WLMCLASSIFIERS : execute update - end");
           		logCallDuration(tsS, tsE);
        	}

            m_DBWLMLogger.log(WLMLogLevel.FINEST, "SUBMIT_WLMPCS : prepare call - start");
            csSubmitWlmPcs = m_SQLConnection.prepareCall(DBOperationSQLStatement.SUBMIT_WLMPCS.sql());
            m_DBWLMLogger.log(WLMLogLevel.FINEST, "SUBMIT_WLMPCS : prepare call - end");
            for (String wlmPcWrcs: policyInfo.getPcWRCs()) {
                // The same total performance class count is sent with every WRC string.
                csSubmitWlmPcs.setInt(1, policyInfo.getNumPerfClasses());
                csSubmitWlmPcs.setString(2, wlmPcWrcs);
                m_DBWLMLogger.log(WLMLogLevel.FINEST, "SUBMIT_WLMPCS : execute update - start" + " WRC=" + wlmPcWrcs);
                tsS = System.currentTimeMillis();
                csSubmitWlmPcs.executeUpdate();
                tsE = System.currentTimeMillis();
                m_DBWLMLogger.log(WLMLogLevel.FINEST, "SUBMIT_WLMPCS : execute update - end");
                logCallDuration(tsS, tsE);
            }

            m_DBWLMLogger.log(WLMLogLevel.FINEST, "SUBMIT_WLMPLAN : prepare call - start");
            tsS = System.currentTimeMillis();
            csSubmit = m_SQLConnection.prepareCall(DBOperationSQLStatement.SUBMIT_WLMPLAN.sql());
            tsE = System.currentTimeMillis();
            m_DBWLMLogger.log(WLMLogLevel.FINEST, "SUBMIT_WLMPLAN : prepare call - end");
            logCallDuration(tsS, tsE);
            m_DBWLMLogger.log(WLMLogLevel.FINEST, "SUBMIT_WLMPLAN : execute update - start");
            tsS = System.currentTimeMillis();
            csSubmit.executeUpdate();
            tsE = System.currentTimeMillis();
            m_DBWLMLogger.log(WLMLogLevel.FINEST, "SUBMIT_WLMPLAN : execute update - end");
            logCallDuration(tsS, tsE);

            // success, update the AtomicBoolean
            m_classifiersLoaded.set(true);
        }
        catch (Exception e)
        {
            // Any failure clears the flag. For an SQLException with a live connection, the partial
            // plan is aborted first. An abort failure is chained onto the original exception, and
            // logException shows only that first chained exception.
            m_classifiersLoaded.set(false);
            if (e instanceof SQLException && m_SQLConnection != null)
            {
                SQLException sqle = (SQLException)e;
                try {
                    abortWlmPlan();
                } catch(SQLException newSQLException) {
                    sqle.setNextException(newSQLException);
                }
            }
            // Rollback and classification happen only after the abort attempt.
            handleWLMDatabaseException(e);
        }
        finally
        {
            // Re-enables the one-call tolerance for an empty metrics result, even when the upload
            // failed.
            m_tolerateNoRows = true; // fresh copy
            close(csCreate);
            close(csAdd);
            close(csSubmitWlmPcs);
            close(csSubmit);
        }

        m_DBWLMLogger.log(WLMLogLevel.FINE, "Classifiers successfully uploaded for the database " + m_DBID + " through the instance " + m_DBInstanceID);
    }

    /**
     * Builds ResourceSettings from the database's current mappings, the reverse of
     * updateDBResourceSettings. The result is empty when no rows match.
     */
    synchronized ResourceSettings QueryDBCurRscSettings() throws DatabaseException, NotOpenException, InstanceException
    {
        PreparedStatement psCurCG = null;
        String pcString = null;
        String cgString = null;
        ResultSet rs = null;
        ResourceSettings curSettings = new ResourceSettings();;

        try {
        	ensureOpenConnection();

            psCurCG = m_SQLConnection.prepareStatement(DBOperationSQLStatement.SELECT_CG_MAPPINGS.sql());
            rs = psCurCG.executeQuery();

            while (rs.next()) {
                m_DBWLMLogger.log(WLMLogLevel.FINEST, "QueryDBCurRscSettings CG : " + rs.getString("CONSUMER_GROUP") + " Val : " + rs.getString("VALUE"));
                pcString = rs.getString("VALUE");
                // The prefix is removed by length, without checking that it is present. A group
                // name shorter than the prefix throws StringIndexOutOfBoundsException, which is
                // not an SQLException and so ends as WLMUncheckedInternalErrorException.
                cgString = rs.getString("CONSUMER_GROUP").substring(CG_PREFIX.length());
                curSettings.addMapping(pcString, cgString);
            }
        }
        catch (Exception e)
        {
            handleWLMDatabaseException(e);
        }
        finally
        {
            close(rs);
            close(psCurCG);
        }

        m_DBWLMLogger.log(WLMLogLevel.FINE, "Got the crrent CG mapping " + curSettings + "for the database " + m_DBID + " through the instance " + m_DBInstanceID);
        return curSettings;
    }

    /**
     * Reports failure by returning false instead of throwing. No rollback or classification
     * happens here, and SQL errors are logged only through the rate limiter. Unchecked exceptions
     * still propagate. m_classifiersLoaded is not changed; setClassifiersLoaded lets the caller
     * record the result.
     */
    synchronized boolean deleteWlmPlan()
    {
        CallableStatement csDelete = null;
        long tsS = 0;
        long tsE = 0;

        try {
            ensureOpenConnection();
            m_DBWLMLogger.log(WLMLogLevel.FINEST, "DELETE_WLMPLAN : prepare call - start");
            csDelete = m_SQLConnection.prepareCall(DBOperationSQLStatement.DELETE_WLMPLAN.sql());
            m_DBWLMLogger.log(WLMLogLevel.FINEST, "DELETE_WLMPLAN : prepare call - end");
            m_DBWLMLogger.log(WLMLogLevel.FINEST, "DELETE_WLMPLAN : execute update - start");
            tsS = System.currentTimeMillis();
            csDelete.executeUpdate();
            tsE = System.currentTimeMillis();
            m_DBWLMLogger.log(WLMLogLevel.FINE, "Deleted DBWLM plan for connection to database " + m_DBID + " through instance " + m_DBInstanceID);
            logCallDuration(tsS, tsE);
        }
        catch (SQLException sqle) {
            logException(sqle);
            return false;
        }
        catch (NotOpenException noe) {
            return false;
        }
        catch (DBWLMPersistenceMgrException pme) {
            return false;
        }
        catch (DatabaseException de) {
            return false;
        }
        finally
        {
            close(csDelete);
        }

        return true;
    }

    /**
     * Stop the incomming wlm plan in database.
     * @throws SQLException
     */
    private void abortWlmPlan() throws SQLException {
        CallableStatement csAbort = null;

        try {
            // This skips ensureOpenConnection, so it neither reconnects nor rechecks the checksum.
            // Its only caller checks that the connection is non-null first.
            csAbort = m_SQLConnection.prepareCall(DBOperationSQLStatement.ABORT_WLMPLAN.sql());
            csAbort.executeUpdate();
            m_DBWLMLogger.log(WLMLogLevel.FINE, "Aborted DBWLM plan for connection to database " + m_DBID + " through instance " + m_DBInstanceID);
        }
        finally {
            close(csAbort);
        }
    }

    /**
     * Replaces the stored negative PSM intervals with the current set and commits.
     */
    synchronized void pushWLMAlertMetrics(PCNegativePSMInterval negPSMIntls) throws DatabaseException,
            NotOpenException, InstanceException
    {
        PreparedStatement pStmt = null;
        Map<String, Long> negPSMIntlMap = negPSMIntls.getNegativePSMs();

        // A null map leaves the table untouched. An empty map still deletes all rows and commits
        // with an empty batch.
        if (negPSMIntlMap == null) {
            return;
        }

        try {
            ensureOpenConnection();

            // The delete and the inserts share one transaction because auto-commit is off. If any
            // step fails, handleWLMDatabaseException rolls back and the old rows remain.
            pStmt = m_SQLConnection.prepareStatement(DBOperationSQLStatement.DELETE_EXISTING_DATA.sql());
            boolean result = pStmt.execute();
            m_DBWLMLogger.log(WLMLogLevel.FINEST, "EMAM: delete result is " + result);
            close(pStmt);

            // Every row gets the same timestamp, taken from the interval set.
            Timestamp psmTS = new Timestamp(negPSMIntls.getTimestamp().getTime());

            pStmt = m_SQLConnection.prepareStatement(DBOperationSQLStatement.INSERT_NEW_DATA.sql());

            for (String pc : negPSMIntlMap.keySet()) {
                pStmt.setTimestamp(1, psmTS);
                pStmt.setString(2, pc);
                pStmt.setLong(3, negPSMIntlMap.get(pc));

                pStmt.addBatch();
                m_DBWLMLogger.log(WLMLogLevel.FINEST, "EMAM: psmData PC=" + pc + " neg PSM interval =" + negPSMIntlMap.get(pc));
            }
            // The per-row update counts are only logged, not checked. The logged string ends with
            // ", ]" whenever the batch is non-empty.
            int[] resultArray = pStmt.executeBatch();
            String resultStr = "[";
            for (int rslt : resultArray){
                resultStr = resultStr.concat(rslt + ", ");
            }
            resultStr = resultStr.concat("]");
            m_DBWLMLogger.log(WLMLogLevel.FINEST, "EMAM: insert result is " + resultStr);

            m_DBWLMLogger.log(WLMLogLevel.FINEST, "Pushed the PC, PSM data to database " + m_DBID + " through instance "
                    + m_DBInstanceID);
            // The commit is the last step, so a failure anywhere before it leaves the table as it
            // was.
            m_SQLConnection.commit();
        }
        catch (Exception e)
        {
            handleWLMDatabaseException(e);
        }
        finally
        {
            close(pStmt);
        }
    }

    /**
     * This always ends by throwing through exceptionClassify. A failed rollback also closes and
     * drops the connection, so the next ensureOpenConnection opens a new one.
     */
    private void handleWLMDatabaseException(Exception e) throws DatabaseException, InstanceException, NotOpenException
    {
        logException(e);
        // The connection is null when it could not be opened, and then there is nothing to roll
        // back.
        if (m_SQLConnection != null) {
            try {
                m_SQLConnection.rollback();
            } catch (SQLException newSQLException) {
                logException(newSQLException);
                close(m_SQLConnection);
                m_SQLConnection = null;
            }
        }
        exceptionClassify(e);
    }

    /**
     * This helper and the two overloads below accept null, log failures at FINE and never throw.
     * They can therefore run in finally blocks without hiding the original exception.
     */
    private void close(Connection conn)
    {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException sqle) {
            m_DBWLMLogger.log(WLMLogLevel.FINE, sqle.getMessage(), sqle);
        }
    }

    private void close(Statement stmt)
    {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException sqle) {
            m_DBWLMLogger.log(WLMLogLevel.FINE, sqle.getMessage(), sqle);
        }
    }

    private void close(ResultSet rs)
    {
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException sqle) {
            m_DBWLMLogger.log(WLMLogLevel.FINE, sqle.getMessage(), sqle);
        }
    }

    String getDBID()
    {
        return m_DBID;
    }

    /**
     * Each value is printed in scientific form with 20 fractional digits. The Formatter is
     * returned so a caller can append more, as the slack check does.
     */
    private Formatter formatMetrics(String prefix, String pcName, double callsPersec, double errcallsPersec, double responsetimePercall, double cpuPercall, double cpuwaitPercall, double ioPercall, double iowaitPercall, double gcPercall, double gcwaitPercall) {

        Formatter f = new Formatter();
        f.format("%s for pcName=%s", prefix, pcName);
        f.format("\ncallsPersec=%.20e", callsPersec);
        f.format("\terrcallsPersec=%.20e", errcallsPersec);
        f.format("\tresponsetimePercall=%.20e", responsetimePercall);
        f.format("\tcpuPercall=%.20e", cpuPercall);
        f.format("\tcpuwaitPercall=%.20e", cpuwaitPercall);
        f.format("\tioPercall=%.20e", ioPercall);
        f.format("\tiowaitPercall=%.20e", iowaitPercall);
        f.format("\tgcPercall=%.20e", gcPercall);
        f.format("\tgcwaitPercall=%.20e", gcwaitPercall);

        return f;
    }

    private void logException(Exception cause)
    {
        StringBuilder logMesg = new StringBuilder();

        // logThisOccurence is called for every exception, so repeats are counted even when they
        // are not logged.
        if (logThisOccurence(cause)) {
            logMesg.append("There is an error while accessing database " + m_DBID + " through instance " + m_DBInstanceID);

            if (cause instanceof SQLException) {
                SQLException sqle = (SQLException) cause;
                logMesg.append("\ngetMessage returns: " + sqle.getMessage() + "\ngetErrorCode returns: "
                        + sqle.getErrorCode() + "\ngetSQLState returns: " + sqle.getSQLState());
                // Only the first chained exception is logged.
                if (sqle.getNextException() != null) {
                    SQLException nsqle = sqle.getNextException();
                    logMesg.append("\nIt has a chained SQLException [" + "\ngetMessage returns: " + nsqle.getMessage()
                            + "\ngetErrorCode returns: " + nsqle.getErrorCode() + "\ngetSQLState returns: "
                            + nsqle.getSQLState() + " ]");
                }
            }
            m_DBWLMLogger.log(WLMLogLevel.WARNING, logMesg.toString(), cause);
        }
    }

    /**
     * Two exceptions count as the same when both are SQLExceptions with equal error codes, or both
     * are DBWLMPersistenceMgrExceptions with equal messages. Any other type is always treated as
     * new.
     */
    private boolean logThisOccurence(final Exception excep)
    {
        boolean sameExcep = false;
        if (excep instanceof SQLException && m_instException instanceof SQLException) {
            int instError = ((SQLException) m_instException).getErrorCode();
            int causeError = ((SQLException) excep).getErrorCode();
            sameExcep = (instError == causeError);
        } else if (excep instanceof DBWLMPersistenceMgrException && m_instException instanceof DBWLMPersistenceMgrException) {
            sameExcep = (excep.getMessage().equals(m_instException.getMessage()));
        }

        if (sameExcep) {
            // same instance exception
            m_instExcepCnt = ((m_instExcepCnt + 1) % EXCEPTION_LOG_RATE);
            return (m_instExcepCnt == 0);
        } else {
            // brand new instance exception
            m_instException = excep;
            // The new exception replaces the remembered one, so two alternating errors are both
            // logged every time.
            m_instExcepCnt = 1;
            return true;
        }
    }

    /**
     * Test the new connection associated with this instance by the specific database.
     * 
     * @throws DatabaseException
     *            If the specific database associated with this connection is no longer viable for use with the current WLM policy.
     * @throws NotOpenException
     *            If the database connection cannot be established.
     * @throws InstanceException
     *            If this instance does not respond appropriately
     */
    synchronized void testConnection() throws DatabaseException, NotOpenException, InstanceException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // Opening goes through the same reconnect and checksum path as the other operations,
            // and any failure is classified the same way.
            ensureOpenConnection();
            stmt = m_SQLConnection.prepareStatement("SELECT USERNAME FROM ALL_USERS WHERE ROWNUM <= 1");
            rs = stmt.executeQuery();
            /* Needs to have at least one row (because we could really log in) */
            assert (rs.next());
        } catch (Exception e) {
            handleWLMDatabaseException(e);
        } finally {
            close(rs);
            close(stmt);
        }
    }

    /**
     * Every path throws. Already-classified exceptions pass through unchanged. Instance-down SQL
     * codes become NotOpenException, database-wide codes and persistence errors become
     * DatabaseException, and other SQLExceptions become InstanceException. Anything else becomes
     * an unchecked internal error.
     */
    void exceptionClassify(Exception excep) throws DatabaseException, InstanceException, NotOpenException {
        if (excep instanceof DatabaseException)
        {
            throw (DatabaseException) excep;
        }
        if (excep instanceof InstanceException)
        {
            throw (InstanceException) excep;
        }
        if (excep instanceof NotOpenException) {
            throw (NotOpenException) excep;
        }
        // The not-open codes are checked before the database-wide list, so an SQLException
        // matching them is never reported as a DatabaseException.
        if (isNotOpenException(excep)) {
            throw new NotOpenException(excep);
        }
        DatabaseException dbe = createDatabaseException(excep);
        if (dbe != null)
        {
            throw dbe;
        }
        if (excep instanceof SQLException) {
            throw new InstanceException(excep);
        }
        //This shouldn't happen. Let's assume this is a bug somewhere in the code (or somewhere in JDBC).
        throw new WLMUncheckedInternalErrorException("Wlmf-3016", excep);
    }

    /**
     * If the provided JDBC throwable is indicative of a generic DB-wide problem,
     * this method creates the causal database exception. Otherwise nothing happens.
     *
     * @param excep
     *     The exception thrown by some DB JDBC call.
     *
     * @return
     *     <code>null</code> if the exception should not be mapped to a database exception, or the
     *     database exception to throw. The caller is responsible for throwing the exception.
     */
    private DatabaseException createDatabaseException(final Exception excep)
    {
        // Matching SQL error codes become a DB_Wide_Problem that carries the code and the DBID.
        // Other codes return null.
        if (excep instanceof SQLException) {
            SQLException sqle = (SQLException) excep;
            int errorNum = sqle.getErrorCode();
            if (errorNum == 904 ||           // invalid identifier
                errorNum == 942 ||           // table or view does not exist
                errorNum == 980 ||
                errorNum == 1017 ||          // invalid username/password
                errorNum == 1578 ||          // block is corrupt on the disk
                errorNum == 6550 ||
                errorNum == 17006 ||
                errorNum == 17011 ||
                errorNum == 28000 ||         // account locked
                errorNum == 28001 ||         // password expired
                errorNum == 44822 ||
                errorNum == 44823 ||
				errorNum == 44824)
            {
                MsgPart cause = new MsgPart("DB_Wide_Problem");
                cause.addParam(errorNum);
                cause.addParam(m_DBID);
                MsgPart action = new MsgPart("Enable_DB");

                return new DatabaseException(new DbProblem(cause, action));
            }
        }
        else if (excep instanceof DBWLMPersistenceMgrException)
        {
        	MsgPart cause = new MsgPart("DB_NotEnabled");
            cause.addParam(m_DBID);
            MsgPart action = new MsgPart("Enable_DB");
            return new DatabaseException(new DbProblem(cause, action));
        }

        return null;
    }

    private boolean isNotOpenException(Exception excep) {
        if (excep instanceof SQLException) {
            SQLException sqle = (SQLException) excep;
            int errorNum = sqle.getErrorCode();
            // Only these four error codes count as the instance being unavailable. Any other
            // SQLException continues to the later checks in exceptionClassify.
            if (errorNum == 1033 ||           // oracle initialization...
                errorNum == 1034 ||           // oracle not available
                errorNum == 1089 ||           // immediate shutdown in progress. no new logons allowed...
                errorNum == 1090)
                return true;
        }
        return false;
    }

    private void logCallDuration(long startTime, long endTime) {
      StringBuilder buf = new StringBuilder("Call duration ");

      // The comparison is strictly greater. Start 1000 and end 5000 give 4000 ms, which is not
      // flagged; end 5001 is flagged.
      if (endTime > startTime + LONG_CALL_THRESHOLD)
        buf.append("(LONG CALL) ");

      buf.append(": " + (endTime - startTime) + " ms.");
      m_DBWLMLogger.log(WLMLogLevel.FINEST, buf.toString());
    }

}
