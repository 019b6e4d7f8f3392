/*
 * Keeps one DBConnection per instance of a single database and runs per-cycle database tasks on
 * its own thread pool. execDBTask drops the previous cycle's futures and, depending on the current
 * phase, submits either one classifier-upload task to a connection picked round robin or one
 * metrics task per connection. getDBTaskResult then blocks on each stored future, turns failed
 * tasks into generated placeholder metrics, publishes a DbrDBInfo snapshot and may switch the
 * phase, so the two calls must alternate in that order. handleInstanceUp and handleInstanceDown
 * add and remove connections and throw on a duplicate or unknown instance name.
 */
package oracle.cluster.wlm.dbruntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.container.log.WLMLogger.WLMLogLevel;
import oracle.cluster.wlm.dbwlm.DBWLMServiceCommonImpl;
import oracle.cluster.wlm.util.ExceptionHelper;
import oracle.wlm.rulefacts.DbInstConf;
import oracle.wlm.rulefacts.DbInstData;
import oracle.wlm.rulefacts.DbProblem;
import oracle.wlm.rulefacts.DbrDBInfo;
import oracle.wlm.rulefacts.TopologySnapshot;

/**
 * Class that represents a DB connection pool.
 * 
 * 
 * private final String m_DBID: The DB ID.
 * 
 * private final String m_DBDefServiceName: DB default service name.
 * 
 * private final {@link DBRuntime} m_DBRuntime: DB runtime that created this
 * object.
 * 
 * private final {@link Map} <{@link String} , {@link DBConnection}>
 * m_DBConnections: All DB connection objects maintained by this DB connection
 * pool. All connections are keyed by the DB instance names.
 * 
 * private {@link ResourceSettings} m_DBRscSettings: The settings retrieved from 
 * DB.
 * 
 * private int m_DBRscSettingsVer: The version of the DB settings.
 * 
 * private {@link AtomicReference} <{@link DBPoolPhase}> m_PoolCurPhase: 
 * Current phase of the DB pool. 
 * 
 * private {@link ExecutorService} m_DBTaskScheduler: Scheduler used to schedule
 * DB tasks.
 * 
 * private {@link Map} <DB connection , {@link Future} <{@link WLMDbInstInfo}>>
 * m_WlmInstResult: Per instance execution of the result of DB task. 
 *  
 *  private final WLMLogger m_DBWLMLogger: The wlm logger object for this DB pool.
 *  
 * @see DBConnection
 * @see ResourceSettings
 * @see ExecutorService
 * @see Future
 * 
 */
public class DBConnectionPool {
	private final String m_DBID;
	private final String m_DBDefServiceName;
	private final DBRuntime m_DBRuntime;
	/**
	 * Keyed by the instance name taken from DbInstConf.getInstName() in handleInstanceUp.
	 */
	private final Map<String, DBConnection> m_DBConnections;
	/**
	 * Cache of the CG mappings last written to the database; while it is empty, compareAndUploadCG
	 * queries the database for the current settings instead.
	 */
	private ResourceSettings m_DBRscSettings;
	/**
	 * Last seen OCR PC-to-CG version, reported in each DbrDBInfo snapshot; it starts at 0 until
	 * compareAndUploadCG records one.
	 */
	private int m_DBRscSettingsVer = 0;
	private AtomicReference<DBPoolPhase> m_PoolCurPhase;

	/**
	 * INITIAL_SETUP runs a classifier upload on a single connection; COLLECT_METRICS runs a
	 * metrics task on every connection. getDBTaskResult moves between them through transformPhase.
	 */
	public static enum DBPoolPhase {
		INITIAL_SETUP, COLLECT_METRICS
	};

	/**
	 * Created in the constructor and set to null by destroyDBPoolTaskScheduler, so nothing may be
	 * submitted after destruction unless createDBPoolTaskScheduler runs again.
	 */
	private ExecutorService m_DBTaskScheduler;
	/**
	 * Futures of the current cycle only, filled by execDBTask and read by getDBTaskResult.
	 */
	private Map<DBConnection, Future<WLMDbInstInfo>> m_WlmInstResult;
	/**
	 * Holds null until the first getDBTaskResult call publishes a snapshot.
	 */
	private AtomicReference<DbrDBInfo> m_DBInfo;
	/**
	 * Set by handleException and cleared after any successfully retrieved result, so after a cycle
	 * it holds an exception only if no success followed the last failure in iteration order.
	 */
	private DatabaseException m_DatabaseException;
	/**
	 * In seconds, used by destroyDBPoolTaskScheduler.
	 */
	private static final int SCHEDULER_AWAIT_TERMINATION_TIME = 20;

	// index of the connection picked last in round robin
	private int m_ConnUsed = -1;

	private final WLMLogger m_DBWLMLogger;

	DBConnectionPool (DBRuntime dbRuntime, String dbId, 
			String defDBServiceName) {
		m_DBRuntime = dbRuntime;
		m_DBID = dbId;
		m_DBDefServiceName = defDBServiceName;
		m_DBConnections = new HashMap<String, DBConnection>();
		m_DBRscSettings = new ResourceSettings();
		m_DBInfo = new AtomicReference<DbrDBInfo>();
		m_PoolCurPhase = new AtomicReference<DBPoolPhase>(
				DBPoolPhase.INITIAL_SETUP);
		m_WlmInstResult = new HashMap<DBConnection, Future<WLMDbInstInfo>>();
		m_DBWLMLogger = m_DBRuntime.getContext().getLogger();
		createDBPoolTaskScheduler();
	}

	String getDBID() {
		return m_DBID;
	}

	synchronized List<DBConnection> getAllDBConnections() {
		return new ArrayList<DBConnection>(m_DBConnections
				.values());
	}

	/**
	 * Tries deleteWlmPlan on each connection until one returns true and only terminates the rest;
	 * for example, with three connections where the first returns false and the second true, the
	 * third is terminated without a delete attempt.
	 */
	synchronized void removeAllDBConnections() {
		boolean planDeleted = false;
		for (String name : m_DBConnections.keySet()) {
			DBConnection dbConn = m_DBConnections.get(name);
			if (!planDeleted)
				planDeleted = dbConn.deleteWlmPlan();
			dbConn.terminateConnection();
		}
		m_DBConnections.clear();

		m_DBWLMLogger.log(WLMLogLevel.FINER,
				"All DB connections  removed from DB connection pool with DB ID "
						+ m_DBID);

	}

	/**
	 * Returns null for an instance ID that is not in the pool.
	 */
	synchronized DBConnection getDBConnection(String dbInstanceID) {
		DBConnection dbConn = m_DBConnections.get(dbInstanceID);
		return dbConn;
	}
	
	/**
	 * Push the WLM negative PSM metrics to the database.
	 * 
	 * @param negPSMIntls
	 * @return true if the push succeeds, false if it fails
	 */
	
	boolean pushWLMAlertMetrics(PCNegativePSMInterval negPSMIntls) {
		// The snapshot copy is taken under the lock, and an empty pool returns false without
		// moving the round-robin index.
		List<DBConnection> dbConns = getAllDBConnections();
		if (dbConns.size() == 0)
			return false;
		
		// round robin
		
		m_ConnUsed = (m_ConnUsed + 1) % dbConns.size();
		// The index is advanced modulo the current list size, so it stays in range even if
		// connections were removed; starting from -1 with three connections it yields 0, 1, 2, 0
		// and so on.
		DBConnection conn = dbConns.get(m_ConnUsed);
		// Only these three checked exceptions are mapped to false; any unchecked exception from
		// the push reaches the caller.
		try {
			conn.pushWLMAlertMetrics(negPSMIntls);
		} catch (DatabaseException dbe) {
			return false;
		} catch (NotOpenException noe) {
			return false;
		} catch (InstanceException ie) {
			return false;
		}

		return true;
	}
	
	synchronized void compareAndUploadCG(DBConnection dbConn) 
		throws DatabaseException, NotOpenException, InstanceException
	{
		// The cached settings are used unless empty, in which case the live settings are read from
		// the database through this connection.
		ResourceSettings dbSettings = m_DBRscSettings;
		if (dbSettings.size() == 0) {
			dbSettings = dbConn.QueryDBCurRscSettings();
		}
		ResourceSettings ocrSettings = m_DBRuntime.getCurrentResourcePlan();
		
		// Nothing is uploaded when the database and OCR mappings are equal, but the version check
		// below still runs.
		if (!dbSettings.equals(ocrSettings)) {
			
			m_DBWLMLogger
					.log(
							WLMLogLevel.FINER,
							"Going to update the CG mappings for "
									+ m_DBID
									+ "\nCG mappings in "
									+ m_DBID
									+ " is "
									+ dbSettings
									+ "\nCG mappings in OCR is "
									+ ocrSettings);
			
			// After removeAll, dbCG holds the classes present in the database but absent from OCR;
			// each is mapped to NULL so the upload clears it. Example: database {A,B} and OCR
			// {A,C} give dbCG [B], upload A, C and B→NULL, then cache {A,C}.
			List<String> dbCG = dbSettings.getPerformanceClasses();
			List<String> ocrCG = ocrSettings.getPerformanceClasses();
			
			// nulling out the CGs in DB that are not present in OCR
			dbCG.removeAll(ocrCG);
			if (dbCG.size() > 0) {
				for (String cg : dbCG) {
					ocrSettings.addMapping(cg, "NULL");
				}
			}
			
			// If this throws, the cache below is not updated, so the next call compares against
			// the old cached settings again.
			dbConn.updateDBResourceSettings(ocrSettings);
			
			// removing NULL CG mappings, once they are in DB
			for (String cg : dbCG) {
				ocrSettings.remove(cg);
			}
			m_DBRscSettings.clear();
			m_DBRscSettings.putAll(ocrSettings);
			m_DBWLMLogger.log(WLMLogLevel.CONFIG,
					"The current CG mappings for the database " + m_DBID
							+ " is updated as " + ocrSettings);
		}
		
		// The version is recorded whether or not the mappings differed.
		int ocrVer = m_DBRuntime.getOCRPcToCgVersion();
		if (m_DBRscSettingsVer != ocrVer) {
			m_DBRscSettingsVer = ocrVer;
			m_DBWLMLogger.log(WLMLogLevel.FINE,
					"The version of the CG mappings for the database " + m_DBID
					+ " is updated as " + ocrVer);			
		}		
	}

	void execDBTask(TopologySnapshot topSnapshot, WLMInstanceContext ctxt ) {
		// Any results of the previous cycle not yet collected by getDBTaskResult are discarded
		// here.
		m_WlmInstResult.clear();

		List<DBConnection> dbConns = getAllDBConnections();
		
		// The task to be executed by the current task scheduler instance
		if (m_PoolCurPhase.get() == DBPoolPhase.INITIAL_SETUP) {
			execLoadClassifiers(dbConns, topSnapshot, ctxt);
		} else if (m_PoolCurPhase.get() == DBPoolPhase.COLLECT_METRICS) {
			execCollectMetrics(dbConns, topSnapshot, ctxt);
		}
	}

	
	/**
	 * 
	 * @param dbConns
	 * @param topSnapshot
	 * @param ctxt
	 */
	private void execLoadClassifiers(List<DBConnection> dbConns,
			TopologySnapshot topSnapshot, WLMInstanceContext ctxt ) {

		// round robin over the connections
		m_ConnUsed = (m_ConnUsed + 1) % dbConns.size();
		// Requires a non-empty connection list, since the index is taken modulo its size; only
		// this one connection gets an upload task and a future this cycle.
		DBConnection conn = dbConns.get(m_ConnUsed);
		String instID = conn.getDBInstanceID();
		// The snapshot must know this instance, since its server pool and slice names are read
		// from the result.
		DbInstConf instConf = 
			topSnapshot.getDbInstConfFromInst(instID);
		Future<WLMDbInstInfo> result = 
			m_DBTaskScheduler.submit(new DBClassifiersTask(conn, 
					instConf.getSpName(), 
					instConf.getSliceName(), 
					ctxt, 
					m_DBRuntime.getPolicyInfo()));
		m_WlmInstResult.put(conn, result);
		
		m_DBWLMLogger.log(
				WLMLogLevel.FINEST,
				"Scheduled the classifier uploading task for database " + m_DBID
						+ "server pool " + instConf.getSpName() + " instance "
						+ instID);		
	}	

	/**
	 * 
	 * @param dbConns
	 * @param topSnapshot
	 * @param ctxt
	 */
	private void execCollectMetrics(List<DBConnection> dbConns, 
			TopologySnapshot topSnapshot, WLMInstanceContext ctxt ) {
		// submits the corresponding tasks in the DB task scheduler
		boolean compare = true;
		// The compare flag is true only for the first connection submitted, so at most one task
		// per cycle compares and uploads the CG mappings.
		for (DBConnection conn : dbConns) {
			String instID = conn.getDBInstanceID();
			DbInstConf instConf = 
				topSnapshot.getDbInstConfFromInst(instID);
			Future<WLMDbInstInfo> result = 
				m_DBTaskScheduler.submit(new DBMetricsTask(this, 
						conn, instConf.getSpName(), 
						instConf.getSliceName(), 
						compare, ctxt, m_DBRuntime.getPolicyInfo().getPCNames()));
			m_WlmInstResult.put(conn, result);
			
			// only the first one will need to compare/upload
			compare = false;
			m_DBWLMLogger.log(
					WLMLogLevel.FINEST,
					"Scheduled the metrics collection task for database "
							+ m_DBID + "server pool " + instConf.getSpName()
							+ " instance " + conn.getDBInstanceID());
		}

	}
	
	DBPoolPhase getDBPoolPhase() {
		return m_PoolCurPhase.get();
	}
	
	/**
	 * Waits without a timeout on every future of the current cycle, so this call lasts as long as
	 * the slowest task.
	 */
	List<WLMPartialMetrics> getDBTaskResult(
			TopologySnapshot topSnapshot ) {
		List<WLMPartialMetrics> metricsList = new ArrayList<WLMPartialMetrics>();
		
		Set<DbInstData> instCPUSet = new HashSet<DbInstData>();

		// Set when a result shows the phase's goal met (classifiers loaded during setup) or lost
		// (a connection reports them not loaded during metrics collection).
		boolean okToTransition = false;
		
		for (DBConnection conn : m_WlmInstResult.keySet()) {
			String instID = conn.getDBInstanceID();
			DbInstConf instConf = 
				topSnapshot.getDbInstConfFromInst(instID);

			try {
				Future<WLMDbInstInfo> out = m_WlmInstResult.get(conn);
				WLMDbInstInfo wlmInfo = out.get();
				metricsList.add(wlmInfo.getWlmInstMetrics());
				
				DbInstData instData = new DbInstData(wlmInfo.getDbInstData(),
						instConf);
				instCPUSet.add(instData);
				
				if (m_PoolCurPhase.get() == DBPoolPhase.INITIAL_SETUP 
						&& conn.getClassifiersLoaded()) {
					okToTransition = true;
				} else if (m_PoolCurPhase.get() == DBPoolPhase.COLLECT_METRICS
						&& !conn.getClassifiersLoaded()) {
					okToTransition = true;
				}
				
				m_DatabaseException = null;
			} catch (InterruptedException ie) {
				// An interrupted wait is turned into an unchecked internal error, abandoning the
				// remaining results.
				throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
			} catch (ExecutionException ee) {
				Throwable cause = ee.getCause();
				// A failed task still contributes placeholder metrics and instance data, so every
				// connection in the cycle appears in both results.
				WLMDbInstInfo wlmInfo = handleException(cause, instConf
						.getSpName(), instConf.getSliceName(), instID, topSnapshot.getAllServiceNames(instID));
				metricsList.add(wlmInfo.getWlmInstMetrics());
				
				DbInstData instData = new DbInstData(wlmInfo.getDbInstData(),
						instConf);
				instCPUSet.add(instData);
			}
			
			m_DBWLMLogger.log(WLMLogLevel.FINER,
					"Finished the issued task for database " + m_DBID
						+ " instance " + instID + " in the phase " +
						m_PoolCurPhase.get());
		}
		
		DbProblem dbProblem = null;
		if (m_DatabaseException != null)
			dbProblem = m_DatabaseException.getDbProblem();
		// The snapshot is built before any phase change, so it reports the phase in which these
		// tasks ran.
		DbrDBInfo dbInfo = new DbrDBInfo(m_DBID, 
				m_PoolCurPhase.get(), 
				dbProblem,
				m_DBRscSettingsVer,
				instCPUSet);
		m_DBInfo.set(dbInfo);
		
		if (okToTransition) {
			// A switch to COLLECT_METRICS makes the next execDBTask submit metrics tasks; a switch
			// back to INITIAL_SETUP schedules another classifier upload.
			m_PoolCurPhase.set(transformPhase(m_PoolCurPhase.get()));
			m_DBWLMLogger.log(WLMLogLevel.FINE,
					"The current execution phase for the database " 
					+ m_DBID + " is transformed to " + m_PoolCurPhase.get()); 
		}
		
		return metricsList;		
	}
	
	/**
	 * Entering COLLECT_METRICS marks every current connection as loaded, so metrics cycles revert
	 * to setup only if a connection's flag is later cleared.
	 */
	private DBPoolPhase transformPhase (DBPoolPhase curPhase ) {
		DBPoolPhase newPhase = curPhase;
		
		if (curPhase == DBPoolPhase.INITIAL_SETUP) {
			for (DBConnection conn : getAllDBConnections())
				conn.setClassifiersLoaded(true);
			newPhase = DBPoolPhase.COLLECT_METRICS;
		} else if (curPhase == DBPoolPhase.COLLECT_METRICS) {
			newPhase = DBPoolPhase.INITIAL_SETUP;
		}

		return newPhase;
	}
	
	DbrDBInfo getDbrDBInfo() {
		return m_DBInfo.get();
	}
	
	DatabaseException getDbPoolException() {
		return m_DatabaseException;
	}

	/**
	 * A DatabaseException is kept for the DbrDBInfo snapshot and treated as an open database;
	 * NotOpenException marks the database not open; InstanceException counts as open; anything
	 * else goes to ExceptionHelper.launderThrowable. The returned instance data uses false, 0 and
	 * 0 as placeholders.
	 */
	private WLMDbInstInfo handleException(
			Throwable cause, String spName, String sliceName, String instID,
			Set<String> instServices) {
		boolean dbNotOpen = true;
		if (cause instanceof DatabaseException) {
			m_DatabaseException = (DatabaseException) cause;
			dbNotOpen = false;
		} else if (cause instanceof NotOpenException) {
			dbNotOpen = true;
		} else if (cause instanceof InstanceException) {
			dbNotOpen = false;
		} else {
			ExceptionHelper.launderThrowable(cause);
		}

		Map<String, Set<String>> policyPcServiceMap = m_DBRuntime
				.getPolicyInfo().getPcServiceMap();
		Map<String, Boolean> pcZeroARMap = checkArrivalRate(sliceName, 
					dbNotOpen, m_DBDefServiceName, instServices, policyPcServiceMap);
		
		WLMPartialMetrics wlmMetrics = WLMPartialMetrics.genMissingMetrics(
				spName, sliceName, pcZeroARMap);

		m_DBWLMLogger.log(WLMLogLevel.FINEST,
				"Generated the metrics data for " + "server pool = " + spName
						+ " slice = " + sliceName + " instance = " + instID
						+ "\n" + wlmMetrics);

		return new WLMDbInstInfo(new DbInstData(instID, false, 0, 0),
				wlmMetrics);
	}

	/**
	 * When the database is not open every class is marked zero. Otherwise the default class is
	 * non-zero, and any other class is zero only if its services include neither the sliced
	 * default service nor a service running on the instance. Example: slice s1, default db1, class
	 * services [svcA, s2:svcB], instance {s1:svcA} gives {s1:svcA, s2:svcB}, no s1:db1, but
	 * s1:svcA matches, so not zero.
	 */
	Map<String, Boolean> checkArrivalRate(String sliceName,
			boolean dbNotOpen, String dbDefService, Set<String> instServices,
			Map<String, Set<String>> policyPcServiceMap) {

		Map<String, Boolean> pcZeroARMap = new HashMap<String, Boolean>();
		
		// Services are compared in slice:service form; policy names already containing a colon are
		// taken as sliced.
		String dbDefServiceName = sliceName + ":" + dbDefService;
		
		for (String pcName : policyPcServiceMap.keySet()) {
			boolean zeroAR = dbNotOpen;
			if (!zeroAR) {
				if (pcName.equals(DBWLMServiceCommonImpl.policySetConst.EPS_DEFAULT_PCNAME.value())) {
					// the default performance class always gets an arrival rate
					zeroAR = false;
				} else {
					Set<String> policyServiceSet = new HashSet<String>();
					// convert non-sliced names in policy to sliced names
					for(String policyService : policyPcServiceMap.get(pcName)) {
						if (policyService.contains(":"))
							policyServiceSet.add(policyService);
						else
							policyServiceSet.add(sliceName + ":" + policyService);
					}
					// checking if the default db service is present in performance class service list
					zeroAR = !policyServiceSet.contains(dbDefServiceName);

					// checking if at least one database service running in the given database instance
					// is in the performance class service list
					zeroAR = zeroAR && !policyServiceSet.removeAll(instServices);
				}
			}
			pcZeroARMap.put(pcName, zeroAR);			
		}
		
		return pcZeroARMap;
	}
	
	void createDBPoolTaskScheduler() {
		// A cached pool creates threads as tasks arrive and reuses idle ones.
		m_DBTaskScheduler = Executors.newCachedThreadPool();
		m_DBWLMLogger.log(WLMLogLevel.FINER,
				"Created the task scheduler for  the database with DB ID " + m_DBID);					
	}

	void destroyDBPoolTaskScheduler() {
		// shutdown lets submitted tasks finish; if they do not all end within the wait time an
		// internal error is thrown and the field is not cleared.
		m_DBTaskScheduler.shutdown();
		try {
			if (!m_DBTaskScheduler.awaitTermination(SCHEDULER_AWAIT_TERMINATION_TIME, TimeUnit.SECONDS)) {
				throw new WLMUncheckedInternalErrorException("Wlmd-2018", "DB Task", null);
			}
		} catch (InterruptedException ie) {
			throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
		}		
		m_DBTaskScheduler = null;
		m_DBWLMLogger.log(WLMLogLevel.FINER,
				"Destroyed the task scheduler for  the database with DB ID " + m_DBID);					
	}
	
	/**
	 * The connection is terminated before removal; an instance name not in the pool throws an
	 * internal error instead.
	 */
	synchronized void handleInstanceDown(DbInstConf inst) {
		String instanceName = inst.getInstName();
		
		DBConnection dbConn = m_DBConnections.get(instanceName);
		if (dbConn != null) {
			dbConn.terminateConnection();
			m_DBConnections.remove(instanceName);
			m_DBWLMLogger.log(WLMLogLevel.FINEST,
					"DB Instance ID " + instanceName
						+ " removed from DB connection pool with DB ID "
							+ m_DBID);
		} else {
			throw new WLMUncheckedInternalErrorException("Wlmf-3016");
		}
	}

	/**
	 * A new connection is created only for an unknown instance name; a name already present throws
	 * an internal error.
	 */
	synchronized void handleInstanceUp(DbInstConf inst ) {
		String databaseName = inst.getDbName();
		String instanceName = inst.getInstName();
		String connStr = inst.getConnectString();
		
		DBConnection dbConnection = 
			m_DBConnections.get(instanceName);
		if (dbConnection == null) {
			dbConnection = new DBConnection(m_DBRuntime, m_DBID, 
					instanceName, connStr,
					m_DBWLMLogger);
			m_DBConnections.put(instanceName, dbConnection);
			m_DBWLMLogger.log(WLMLogLevel.FINEST,
					"DB Instance ID " + instanceName
							+ " added to DB connection pool with DB ID "
							+ databaseName);
		} else {
			throw new WLMUncheckedInternalErrorException("Wlmf-3016");
		}
	}
}
