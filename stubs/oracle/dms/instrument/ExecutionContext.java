// Stand-in for the host's monitoring library: a per-thread map of attributes that the log
// handler writes with each record.
package oracle.dms.instrument;

import java.util.HashMap;
import java.util.Map;

public class ExecutionContext
{
    private static final ThreadLocal<ExecutionContext> s_context = new ThreadLocal<ExecutionContext>()
    {
        @Override
        protected ExecutionContext initialValue()
        {
            return new ExecutionContext();
        }
    };

    private final Map<String, String> m_attributes = new HashMap<String, String>();

    /** The context of the calling thread */
    public static ExecutionContext get()
    {
        return s_context.get();
    }

    public Map<String, String> getAttributeMap()
    {
        return m_attributes;
    }
}
