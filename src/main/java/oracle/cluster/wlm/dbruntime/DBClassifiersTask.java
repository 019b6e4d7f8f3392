package oracle.cluster.wlm.dbruntime;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.container.log.WLMLogger.WLMLogLevel;
import oracle.wlm.rulefacts.DbInstData;
import oracle.wlm.rulefacts.PolicyInfo;

/**
 * The Task that will do the classifiers uploading.
 * 
 * Implements the callable interface with a return type of {@link WLMDbInstInfo}
 * 
 * private {@link DBConnection} m_DBConnection: The DB connection used to upload
 * the classifiers.
 * 
 * private String m_spName: The name of the server pool.
 * 
 * private String m_sliceName: The name of the slice.
 * 
 * private WLMLogger m_DBWLMLogger: The WLM logger object for this task.
 * 
 * @see DBConnection
 * 
 */
public class DBClassifiersTask implements Callable<WLMDbInstInfo> {
	private final DBConnection m_DBConnection;
	private final String m_spName;
	private final String m_sliceName;
	private final WLMLogger m_DBWLMLogger;
	private final PolicyInfo m_policyInfo;

	DBClassifiersTask(DBConnection dbConn, String spName, String sliceName,
			WLMInstanceContext ctxt, PolicyInfo policyInfo) {

		m_DBConnection = dbConn;
		m_spName = spName;
		m_sliceName = sliceName;
		m_DBWLMLogger = ctxt.getLogger();
		m_policyInfo = policyInfo;
	}

	/**
	 * Uploads the classifiers, then reports fixed instance data (false, 0, 0) and metrics in which
	 * every performance class has zero arrival rate, because this phase collects no metrics.
	 */
	public WLMDbInstInfo call() throws DatabaseException, NotOpenException,
			InstanceException {

		m_DBWLMLogger.log(WLMLogLevel.FINER,
				"Attempting to execute classifiers task by "
						+ m_DBConnection.getDBInstanceID());

		// Runs before any result is built, so an upload failure propagates through the Future and
		// no metrics are returned for this instance.
		m_DBConnection.uploadClassifier(m_policyInfo);
		DbInstData instData = new DbInstData(m_DBConnection.getDBInstanceID(),
				false, 0, 0);

		// Every policy performance class is marked true (zero arrival rate).
		Map<String, Boolean> pcZeroARMap = new HashMap<String, Boolean>();
		for (String pcName : m_policyInfo.getPCNames())
			pcZeroARMap.put(pcName, true);
		WLMPartialMetrics wlmMetrics = WLMPartialMetrics.genMissingMetrics(
				m_spName, m_sliceName, pcZeroARMap);

		WLMDbInstInfo wlmInfo = new WLMDbInstInfo(instData, wlmMetrics);
		return wlmInfo;
	}
}
