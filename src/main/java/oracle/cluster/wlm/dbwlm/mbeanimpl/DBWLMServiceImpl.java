/*
 * Routes each operation of the WLM service API that JMX clients reach through the private call
 * method. Each public method builds parallel arrays of parameter names and values for the call
 * log. It wraps the real WLMServiceCommon call in an Operation and passes a flag telling whether
 * the operation has a result. call logs at CONFIG before and after running that Operation. A
 * failing operation therefore leaves only the entry line, because its exception escapes before the
 * return is logged. The two final fields are set once in the constructor and shared by every
 * operation, and the class adds no locking of its own.
 */
package oracle.cluster.wlm.dbwlm.mbeanimpl;

import oracle.cluster.wlm.container.framework.WLMException;
import oracle.cluster.wlm.container.framework.WLMServiceCommon;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.dbwlm.DBWLMLoggingHelper;

/**
 * The DBWLM Service implementation, the object behind the service MBean. Each public method is one
 * operation of the API: it logs the call, hands it to the WLMServiceCommon it wraps, logs the
 * return, and turns a WLMException into an Exception carrying the localized message.
 */
public class DBWLMServiceImpl
{
    /** The WLMServiceCommon this wraps */
    private final WLMServiceCommon m_WLMServiceCommon;

    /** The logger */
    private final WLMLogger m_logger;

    /**
     * Neither argument is checked here. A null logger fails with a NullPointerException at the
     * first log line of any operation. A null service fails inside the Operation, and that
     * unchecked exception passes to the client unchanged.
     */
    public DBWLMServiceImpl(WLMServiceCommon service, WLMLogger logger)
    {
        m_WLMServiceCommon = service;
        m_logger = logger;
    }

    public int exchangeAPIVersionInfo(final int minVersion, final int maxVersion) throws Exception
    {
        // The int arguments are boxed into the values array only for logging, while the anonymous
        // Operation reads the final parameters directly. The Integer cast undoes the boxing that
        // the Object return of call needs.
        return (Integer) call("exchangeAPIVersionInfo", false, new String[] { "minVersion", "maxVersion" },
                new Object[] { minVersion, maxVersion },
                new DBWLMExceptionMsgLocalization.Operation()
                {
                    public Object run() throws WLMException
                    {
                        return m_WLMServiceCommon.exchangeAPIVersionInfo(minVersion, maxVersion);
                    }
                });
    }

    public void enable(final String deployment) throws Exception
    {
        // true marks an operation without a result. Its run returns null only because the
        // Operation interface must return an Object.
        call("enable", true, new String[] { "deployment" }, new Object[] { deployment },
                new DBWLMExceptionMsgLocalization.Operation()
                {
                    public Object run() throws WLMException
                    {
                        m_WLMServiceCommon.enable(deployment);
                        return null;
                    }
                });
    }

    public void disable() throws Exception
    {
        // Empty arrays rather than null keep names and values aligned at zero entries for the log
        // helper.
        call("disable", true, new String[] {}, new Object[] {},
                new DBWLMExceptionMsgLocalization.Operation()
                {
                    public Object run() throws WLMException
                    {
                        m_WLMServiceCommon.disable();
                        return null;
                    }
                });
    }

    public String fetchPolicySet() throws Exception
    {
        // false means the fetched policy set text is handed to the return log as well as back to
        // the caller.
        return (String) call("fetchPolicySet", false, new String[] {}, new Object[] {},
                new DBWLMExceptionMsgLocalization.Operation()
                {
                    public Object run() throws WLMException
                    {
                        return m_WLMServiceCommon.fetchPolicySet();
                    }
                });
    }

    public void enablePolicySet(final String policySet, final String policyName) throws Exception
    {
        // Names and values must stay in the same order, so that policySet and policyName are
        // paired correctly in the call log.
        call("enablePolicySet", true, new String[] { "policySet", "policyName" },
                new Object[] { policySet, policyName },
                new DBWLMExceptionMsgLocalization.Operation()
                {
                    public Object run() throws WLMException
                    {
                        m_WLMServiceCommon.enablePolicySet(policySet, policyName);
                        return null;
                    }
                });
    }

    public void activatePolicy(final String policyName) throws Exception
    {
        call("activatePolicy", true, new String[] { "policyName" }, new Object[] { policyName },
                new DBWLMExceptionMsgLocalization.Operation()
                {
                    public Object run() throws WLMException
                    {
                        m_WLMServiceCommon.activatePolicy(policyName);
                        return null;
                    }
                });
    }

    public String generateDefaultPolicySet() throws Exception
    {
        // The String cast relies on the wrapped service returning a String; call itself only sees
        // an Object.
        return (String) call("generateDefaultPolicySet", false, new String[] {}, new Object[] {},
                new DBWLMExceptionMsgLocalization.Operation()
                {
                    public Object run() throws WLMException
                    {
                        return m_WLMServiceCommon.generateDefaultPolicySet();
                    }
                });
    }

    public void enablePCMetricsCollection(final String[] pcNames) throws Exception
    {
        // The whole pcNames array goes into values as a single element, so the log helper receives
        // the array object, not its separate names.
        call("enablePCMetricsCollection", true, new String[] { "pcNames" }, new Object[] { pcNames },
                new DBWLMExceptionMsgLocalization.Operation()
                {
                    public Object run() throws WLMException
                    {
                        m_WLMServiceCommon.enablePCMetricsCollection(pcNames);
                        return null;
                    }
                });
    }

    public String fetchResourceAllocationSettings() throws Exception
    {
        return (String) call("fetchResourceAllocationSettings", false, new String[] {}, new Object[] {},
                new DBWLMExceptionMsgLocalization.Operation()
                {
                    public Object run() throws WLMException
                    {
                        return m_WLMServiceCommon.fetchResourceAllocationSettings();
                    }
                });
    }

    public String fetchRecommendations() throws Exception
    {
        return (String) call("fetchRecommendations", false, new String[] {}, new Object[] {},
                new DBWLMExceptionMsgLocalization.Operation()
                {
                    public Object run() throws WLMException
                    {
                        return m_WLMServiceCommon.fetchRecommendations();
                    }
                });
    }

    public String performWhatIf(final String resourceAllocationSettings) throws Exception
    {
        // The what-if result is returned, not applied, so isVoid is false and the result is logged
        // on return.
        return (String) call("performWhatIf", false, new String[] { "resourceAllocationSettings" },
                new Object[] { resourceAllocationSettings },
                new DBWLMExceptionMsgLocalization.Operation()
                {
                    public Object run() throws WLMException
                    {
                        return m_WLMServiceCommon.performWhatIf(resourceAllocationSettings);
                    }
                });
    }

    public void makeItSo(final String actionID) throws Exception
    {
        // Applying an action has no result, so isVoid is true, like the other operations that
        // change state.
        call("makeItSo", true, new String[] { "actionID" }, new Object[] { actionID },
                new DBWLMExceptionMsgLocalization.Operation()
                {
                    public Object run() throws WLMException
                    {
                        m_WLMServiceCommon.makeItSo(actionID);
                        return null;
                    }
                });
    }

    public String fetchStatus() throws Exception
    {
        return (String) call("fetchStatus", false, new String[] {}, new Object[] {},
                new DBWLMExceptionMsgLocalization.Operation()
                {
                    public Object run() throws WLMException
                    {
                        return m_WLMServiceCommon.fetchStatus();
                    }
                });
    }

    public String[] getEnabledPCNames() throws Exception
    {
        // The cast is to String[] because this operation returns the enabled names as an array
        // rather than as one text.
        return (String[]) call("getEnabledPCNames", false, new String[] {}, new Object[] {},
                new DBWLMExceptionMsgLocalization.Operation()
                {
                    public Object run() throws WLMException
                    {
                        return m_WLMServiceCommon.getEnabledPCNames();
                    }
                });
    }

    public String fetchHistoricalData(final long startInterval, final long stopInterval, final int intervalStep)
            throws Exception
    {
        // The two long bounds and the int step are boxed in the same order as their names:
        // startInterval, stopInterval, intervalStep.
        return (String) call("fetchHistoricalData", false,
                new String[] { "startInterval", "stopInterval", "intervalStep" },
                new Object[] { startInterval, stopInterval, intervalStep },
                new DBWLMExceptionMsgLocalization.Operation()
                {
                    public Object run() throws WLMException
                    {
                        return m_WLMServiceCommon.fetchHistoricalData(startInterval, stopInterval, intervalStep);
                    }
                });
    }

    public String fetchMetrics() throws Exception
    {
        return (String) call("fetchMetrics", false, new String[] {}, new Object[] {},
                new DBWLMExceptionMsgLocalization.Operation()
                {
                    public Object run() throws WLMException
                    {
                        return m_WLMServiceCommon.fetchMetrics();
                    }
                });
    }

    /**
     * Logs the call, runs it for the JMX client (see DBWLMExceptionMsgLocalization.runForClient)
     * and logs its return.
     */
    private Object call(String operation, boolean isVoid, String[] names, Object[] values,
                        DBWLMExceptionMsgLocalization.Operation op) throws Exception
    {
        // Logging before the run means a call is recorded even when it then fails.
        m_logger.log(WLMLogger.WLMLogLevel.CONFIG, DBWLMLoggingHelper.logJMXCall(operation, names, values));
        // A WLMException comes back as a plain Exception whose message is in the locale of the
        // current JMX client. Unchecked exceptions pass through unchanged, and in both cases the
        // next line is skipped.
        Object result = DBWLMExceptionMsgLocalization.runForClient(op);
        // For operations without a result, result is null, and isVoid lets the helper tell that
        // case apart from a result that happens to be null.
        m_logger.log(WLMLogger.WLMLogLevel.CONFIG, DBWLMLoggingHelper.logJMXReturn(operation, isVoid, result));
        return result;
    }
}
