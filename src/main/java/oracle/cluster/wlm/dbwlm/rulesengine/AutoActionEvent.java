package oracle.cluster.wlm.dbwlm.rulesengine;

import oracle.wlm.event.WLMEvent;

/**
 * Event that tells the AutoActions task either to run a cycle or to stop.
 */

public class AutoActionEvent extends WLMEvent
{
    /**
     * STOP makes the task loop return; ACTION runs one cycle of automatic proposals and alert
     * reporting.
     */
    public enum EventType {STOP, ACTION}

    private final EventType  m_EventType;


    public AutoActionEvent(EventType type)
    {
        super();
        m_EventType = type;
    }

    public EventType getEventType()
    {
        return m_EventType;
    }
}
