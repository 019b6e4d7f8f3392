package oracle.cluster.wlm.dbwlm.mbeanimpl;

import java.util.Locale;

import oracle.cluster.wlm.container.framework.WLMException;

/**
 * Gives the text of a WLMException in the JMX client's locale.
 */
public class DBWLMExceptionMsgLocalization
{
    public static String getLocalizedExceptionMessage(WLMException exception, Locale locale)
    {
        return exception.getMessage(locale);
    }
}
