package oracle.cluster.wlm.dbwlm;

import java.util.Locale;

import oracle.cluster.wlm.container.framework.WLMException;
import oracle.cluster.wlm.container.log.WLMLogger;

/**
 * Writes the audit (GOM) log: the text of a Wlmg- message key with its arguments.
 */
public class GOMLoggingHelper
{
    public static void log(WLMLogger.WLMLogLevel level, String key, Object[] args)
    {
        DBWLMLogger.getGOMLogger().log(level, WLMException.getText(key, args, Locale.getDefault()));
    }

    public static boolean isLoggable(WLMLogger.WLMLogLevel level)
    {
        return DBWLMLogger.getGOMLogger().isLoggable(level);
    }
}
