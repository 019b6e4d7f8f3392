// Stand-in for the application server's JMX state: the state of the current JMX call, whose
// locale is the default one.
package oracle.j2ee.admin.jmx;

import java.util.Locale;

public class JMXStateFactory
{
    public static JMXState getJMXState()
    {
        return new JMXState();
    }

    /** The state of the current JMX call */
    public static class JMXState
    {
        public Locale getLocale()
        {
            return Locale.getDefault();
        }
    }
}
