package oracle.cluster.wlm.dbruntime;

import oracle.wlm.event.WLMEvent;

/**
 * Published by EMAlertTask when the negative-PSM alert metrics reached at least one database.
 */
public class EMAlertEvent extends WLMEvent
{
}
