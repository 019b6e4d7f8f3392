package oracle.cluster.wlm.container.log;

/**
 * The logger the WLM code writes to: java.util.logging-like calls with WLM's own levels.
 */
public interface WLMLogger
{
    /** The levels, from most to least severe */
    enum WLMLogLevel
    {
        SEVERE, WARNING, INFO, CONFIG, FINE, FINER, FINEST
    }

    void log(WLMLogLevel pLevel, String pMsg);

    void log(WLMLogLevel pLevel, String pMsg, Object pObj);

    void log(WLMLogLevel pLevel, String pMsg, Throwable pThr);

    boolean isLoggable(WLMLogLevel pLevel);

    void entering(String pClassName, String pMethodName);

    void entering(String pClassName, String pMethodName, Object pParam);
}
