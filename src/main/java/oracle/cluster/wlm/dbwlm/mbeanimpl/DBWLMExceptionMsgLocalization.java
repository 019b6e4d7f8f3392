package oracle.cluster.wlm.dbwlm.mbeanimpl;

import java.util.Locale;

import oracle.cluster.wlm.container.framework.WLMException;
import oracle.j2ee.admin.jmx.JMXStateFactory;

/**
 * Gives the text of a WLMException in the JMX client's locale.
 */
public class DBWLMExceptionMsgLocalization
{
    /** One operation of an MBean. */
    public interface Operation
    {
        Object run() throws WLMException;
    }

    public static String getLocalizedExceptionMessage(WLMException exception, Locale locale)
    {
        return exception.getMessage(locale);
    }

    /**
     * Runs an MBean operation for a JMX client: a WLMException becomes an Exception with the
     * message localized for the caller; unchecked exceptions pass unchanged.
     */
    public static Object runForClient(Operation op) throws Exception
    {
        try
        {
            return op.run();
        }
        catch (WLMException e)
        {
            throw new Exception(getLocalizedExceptionMessage(e, JMXStateFactory.getJMXState().getLocale()));
        }
    }
}
