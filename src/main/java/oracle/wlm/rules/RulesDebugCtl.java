package oracle.wlm.rules;

import java.util.Map;

/**
 * The rule set's settings from the initial configuration: the name of the rules file and the
 * debug flag that makes the rule functions trace their work.
 */
public class RulesDebugCtl
{
    private static final String s_fileKey = "oracle.wlm.rules.file";
    private static final String s_traceKey = "oracle.wlm.rules.debug.trace";

    private final String m_rulesFileName;
    private final boolean m_trace;

    public RulesDebugCtl(Map<String, String> config)
    {
        String name = config.get(s_fileKey);
        m_rulesFileName = (name == null) ? "WLMRules" : name;
        m_trace = Boolean.parseBoolean(config.get(s_traceKey));
    }

    public String getRulesFileName()
    {
        return m_rulesFileName;
    }

    public boolean isTrace()
    {
        return m_trace;
    }
}
