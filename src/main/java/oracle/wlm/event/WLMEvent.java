package oracle.wlm.event;

/**
 * Base of the events that components pass to each other through a WLMEventPublisher.
 */
public abstract class WLMEvent
{
}
