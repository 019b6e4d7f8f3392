package oracle.cluster.wlm.container.log;

/**
 * The delimiters of the rule facts written to the log, so that a tool can read the facts back
 * (see LogHelper.fromRepr).
 */
public class LogTags
{
    /**
     * The delimiter named "LogTags.&lt;name&gt;": BeginFactBlock/EndFactBlock around the facts of
     * one cycle, BeginFactDump/EndFactDump around a dump of all facts, BeginFact/EndFact around
     * one fact, and ReprDelim between a fact's text and its LogHelper.toRepr form.
     */
    public static String getTag(String name)
    {
        switch (name)
        {
        case "LogTags.BeginFactBlock":
            return "<FactBlock>";
        case "LogTags.EndFactBlock":
            return "</FactBlock>";
        case "LogTags.BeginFactDump":
            return "<FactDump>";
        case "LogTags.EndFactDump":
            return "</FactDump>";
        case "LogTags.BeginFact":
            return "<Fact>";
        case "LogTags.EndFact":
            return "</Fact>";
        case "LogTags.ReprDelim":
            return "<Repr/>";
        default:
            throw new IllegalArgumentException(name);
        }
    }
}
