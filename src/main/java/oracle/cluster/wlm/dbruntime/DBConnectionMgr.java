package oracle.cluster.wlm.dbruntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.container.log.WLMLogger.WLMLogLevel;
import oracle.wlm.rulefacts.DbInstConf;

/**
 * Manager object that manages the DB connections.
 * 
 * 
 * private {@link Map} <{@link String} , {@link DBConnectionPool}> 
 * m_ConnectionPools: Map of all the DB connection pools, where the key is the
 * DB ID.
 * 
 * private final {@link DBRuntime} m_DBRuntime: The DB runtime that owns this
 * object.
 * 
 * private final WLMLogger m_DBWLMLogger: The logger for the DBConnectionMgr
 * object.
 * 
 * @see DBConnectionPool
 * 
 */
public class DBConnectionMgr {
	/**
	 * Keyed by DbInstConf.getDbName() and guarded by this object's monitor. A pool stays here only
	 * while it holds at least one connection.
	 */
	private Map<String, DBConnectionPool> m_ConnectionPools = 
		new HashMap<String, DBConnectionPool>();

	private final DBRuntime m_DBRuntime;
	private final WLMLogger m_DBWLMLogger;

	DBConnectionMgr(DBRuntime dbRuntime) {
		m_DBRuntime = dbRuntime;
		m_DBWLMLogger = m_DBRuntime.getContext().getLogger();
	}

	synchronized DBConnectionPool getDBConnectionPool(String dbID) {
		return m_ConnectionPools.get(dbID);
	}

	synchronized void removeAllDBConnections() {
		Iterator<DBConnectionPool> iter = m_ConnectionPools.values().iterator();
		while (iter.hasNext()) {
			DBConnectionPool dbConnectionPool = iter.next();
			dbConnectionPool.removeAllDBConnections();
		}
		m_ConnectionPools.clear();
	}
	
	/**
	 * Returns a new list, so callers can iterate it outside this lock.
	 */
	synchronized List<DBConnection> getAllDBConnections() {
		List<DBConnection> dbConns = new ArrayList<DBConnection>();
		for (DBConnectionPool pool : m_ConnectionPools.values())
			dbConns.addAll(pool.getAllDBConnections());
		
		return dbConns;
	}
	
	/**
	 * Returns a copy of the pool set for the same reason.
	 */
	synchronized Set<DBConnectionPool> getAllDBConnectionPools() {
		Set<DBConnectionPool> dbConnectionPools = 
			new HashSet<DBConnectionPool>(m_ConnectionPools.values());
		
		return dbConnectionPools;
	}

	/**
	 * Both names are required. The pool is created on the first instance of a database, and the
	 * pool itself rejects an instance that is already connected.
	 */
	synchronized void handleInstanceUp(DbInstConf inst) {
		String databaseName = inst.getDbName();
		
		String defDBServiceName = inst.getDbDefServiceName();
		if (databaseName == null || defDBServiceName == null)
			throw new WLMUncheckedInternalErrorException("Wlmf-3016");
		DBConnectionPool dbConnPool = m_ConnectionPools.get(databaseName);
		
		if (dbConnPool == null) {
			dbConnPool = new DBConnectionPool(m_DBRuntime, databaseName,
					defDBServiceName);
			m_ConnectionPools.put(databaseName, dbConnPool);
			
			m_DBWLMLogger.log(WLMLogLevel.FINEST,
					"Created connection pool for database "
							+ databaseName
							+ " with default database service "
							+ defDBServiceName);			
		}
		
		dbConnPool.handleInstanceUp(inst);
	}

	/**
	 * An unknown database throws. When its last connection goes, the pool's scheduler is shut down
	 * and the pool is dropped, so a later instance up starts a fresh pool in INITIAL_SETUP.
	 */
	synchronized void handleInstanceDown(DbInstConf inst) {
		String databaseName = inst.getDbName();
		
		DBConnectionPool dbConnPool = m_ConnectionPools.get(databaseName);
		
		if (dbConnPool == null)
			throw new WLMUncheckedInternalErrorException("Wlmf-3016");
		dbConnPool.handleInstanceDown(inst);
		//if last connection of the pool has gone, delete the whole connection pool and its
		//task scheduler
		if (dbConnPool.getAllDBConnections().size() == 0) {
			// Can block for up to SCHEDULER_AWAIT_TERMINATION_TIME seconds while this lock is
			// held. If it throws, the pool stays in the map.
			dbConnPool.destroyDBPoolTaskScheduler();
			m_ConnectionPools.remove(databaseName);
			
			m_DBWLMLogger.log(WLMLogLevel.FINEST,
					"Removed connection pool for database " + databaseName
							+ " since it has no db connection");
		}
	}

}
