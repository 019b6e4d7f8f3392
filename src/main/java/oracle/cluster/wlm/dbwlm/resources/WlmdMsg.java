/*
 * Supplies three error messages of the QoS service through standard ListResourceBundle lookup: the
 * bundle machinery reads the static table from getContents and resolves a key such as Wlmd-2014 to
 * its three-string array.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
 * English-only message bundle of the Wlmd facility (DBWLM service errors). Each row pairs a key
 * with its summary, cause and action, as in WlmgMsg; {n} marks an argument.
 */
public class WlmdMsg extends ListResourceBundle
{
    /**
     * Hands back the shared static table, not a copy; ListResourceBundle builds its key map from
     * it on the first lookup.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * The summaries of Wlmd-2011 and Wlmd-2018 each take one argument in {0}, while Wlmd-2014
     * takes none, so a caller formatting them must pass arguments to match.
     */
    private static final Object[][] contents =
    {
        {
            "Wlmd-2011",
            new String[]
            {
                "The QoS service for system {0} cannot be discarded while it is running.",
                "*Cause: A request to destroy the Quality of Service Management (QoS) service was made while the service was still running.",
                "*Action: Stop the QoS service for the system, then retry the request."
            }
        },
        {
            "Wlmd-2014",
            new String[]
            {
                "Failed to get the cluster information from the cluster manager.",
                "*Cause: The cluster manager reported an error while the Quality of Service Management (QoS) service looked up the cluster.",
                "*Action: Check that the cluster manager is running, see the cause in the QoS log, and retry."
            }
        },
        {
            "Wlmd-2018",
            new String[]
            {
                "The {0} did not stop within the allowed time.",
                "*Cause: A scheduled task of the Quality of Service Management (QoS) service was still running when its scheduler was shut down.",
                "*Action: Check the QoS log for the task that hung, then restart the QoS service."
            }
        }
    };
}
