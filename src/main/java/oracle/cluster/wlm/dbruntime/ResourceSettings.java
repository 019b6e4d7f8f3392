package oracle.cluster.wlm.dbruntime;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The mapping of performance classes to consumer groups: PC name to the consumer group's number as
 * text ("NULL" removes a PC's mapping in a database). Kept in PC name order, so the lists of
 * PCs and of consumer groups line up.
 */
public class ResourceSettings extends TreeMap<Object, Object>
{
    private static final long serialVersionUID = 1L;

    public void addMapping(String pcName, String consumerGroup)
    {
        put(pcName, consumerGroup);
    }

    /** The consumer group of a PC, or null. */
    public String getMappingConsumerGroup(String pcName)
    {
        return (String) get(pcName);
    }

    /** A new list of the PC names. */
    public List<String> getPerformanceClasses()
    {
        List<String> pcs = new ArrayList<String>();
        for (Object pc : keySet())
            pcs.add((String) pc);
        return pcs;
    }

    /** A new list of the consumer groups, in the order of getPerformanceClasses. */
    public List<String> getConsumerGroups()
    {
        List<String> cgs = new ArrayList<String>();
        for (Map.Entry<Object, Object> e : entrySet())
            cgs.add((String) e.getValue());
        return cgs;
    }
}
