package oracle.cluster.wlm.dbwlm.mbeanimpl;

import java.util.Locale;

import oracle.cluster.wlm.container.framework.WLMException;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.dbwlm.DBWLMLoggingHelper;
import oracle.cluster.wlm.dbwlm.DBWLMTestServiceCommonImpl;
import oracle.j2ee.admin.jmx.JMXStateFactory;

/**
 * The DBWLM Test Service implementation. It wraps a DBWLMTestServiceCommonImpl and relays its
 * responses back to external clients via the API exposed by the test services.
 */
public class DBWLMTestServiceImpl
{
    /** The DBWLMTestServiceCommonImpl this wraps */
    private DBWLMTestServiceCommonImpl m_DBWLMTestService;

    /** The logger */
    private final WLMLogger m_logger;

    /**
     * Neither argument is checked, and a null logger fails on the first call of any method.
     */
    public DBWLMTestServiceImpl(DBWLMTestServiceCommonImpl testService, WLMLogger logger)
    {
        m_DBWLMTestService = testService;
        m_logger = logger;
    }

    /**
     * Collect DB Metrics immediately. Throws an Exception if it fails.
     */
    public void collectDbMetrics() throws Exception
    {
        try
        {
            // The call is logged before delegating and the return only after success. A failed
            // call therefore leaves a call entry with no matching return entry.
            m_logger.log(WLMLogger.WLMLogLevel.CONFIG,
                    DBWLMLoggingHelper.logJMXCall(
                    "collectDbMetrics", // NOI18N
                    new String[]
                    {}, new Object[]
                    {}));

            m_DBWLMTestService.collectDbMetrics();

            m_logger.log(WLMLogger.WLMLogLevel.CONFIG,
                    DBWLMLoggingHelper.logJMXReturn(
                    "collectDbMetrics", // NOI18N
                    true, null));
        }
        catch (WLMException e)
        {
            // The WLMException becomes a plain Exception carrying only the localized text, with
            // neither the original nor its cause attached. Unchecked exceptions are not caught and
            // pass through unchanged.
            String msg = getExceptionMessage(e);
            throw new Exception(msg);
        }
    }
    
    /**
     * Run the recommenders now. Throws an Exception if it fails.
     */
    public void runRecommend() throws Exception
    {
        try
        {
            m_logger.log(WLMLogger.WLMLogLevel.CONFIG,
                    DBWLMLoggingHelper.logJMXCall(
                    "runRecommend", // NOI18N
                    new String[]
                    {}, new Object[]
                    {}));

            m_DBWLMTestService.runRecommend();

            m_logger.log(WLMLogger.WLMLogLevel.CONFIG,
                    DBWLMLoggingHelper.logJMXReturn(
                    "runRecommend", // NOI18N
                    true, null));
        }
        catch (WLMException e)
        {
            String msg = getExceptionMessage(e);
            throw new Exception(msg);
        }
    }
    
    /**
     * Set the DBWLM to free-running state. Throws an Exception if it fails.
     */
    public void setFreeRunning() throws Exception
    {
        try
        {
            m_logger.log(WLMLogger.WLMLogLevel.CONFIG,
                    DBWLMLoggingHelper.logJMXCall(
                    "setFreeRunning", // NOI18N
                    new String[]
                    {}, new Object[]
                    {}));

            m_DBWLMTestService.setFreeRunning();

            m_logger.log(WLMLogger.WLMLogLevel.CONFIG,
                    DBWLMLoggingHelper.logJMXReturn(
                    "setFreeRunning", // NOI18N
                    true, null));
        }
        catch (WLMException e)
        {
            String msg = getExceptionMessage(e);
            throw new Exception(msg);
        }
    }

    /**
     * Logs the call with the given message at CONFIG level.
     * @param message the message to be logged
     */
    public void logMessage(String message)
    {
        // Only writes a call entry and a return entry. The message travels as the single named
        // argument of the call entry.
        m_logger.log(WLMLogger.WLMLogLevel.CONFIG,
                DBWLMLoggingHelper.logJMXCall(
                "logMessage", // NOI18N
                new String[]
                {
                    "message" // NOI18N
                }, new Object[]
                {
                    message
                }));
        

        m_logger.log(WLMLogger.WLMLogLevel.CONFIG,
                DBWLMLoggingHelper.logJMXReturn(
                "logMessage", // NOI18N
                true, null));
    }

    private String getExceptionMessage(WLMException exception)
    {
        // The locale is taken from the JMX state of the current call, so the text language can
        // differ from call to call.
        Locale localeForCall = JMXStateFactory.getJMXState().getLocale();
        return DBWLMExceptionMsgLocalization.getLocalizedExceptionMessage(
                exception,
                localeForCall);
    } // getExceptionMessage
}
