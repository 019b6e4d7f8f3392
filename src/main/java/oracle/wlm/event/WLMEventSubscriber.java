package oracle.wlm.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import oracle.cluster.wlm.container.log.WLMLogger;

/**
 * Queues the events of type T that a registrator publishes, and the subscriber's own (local)
 * ones, until its owner takes them.
 */
public class WLMEventSubscriber<T extends WLMEvent>
{
    /** How the publisher hands events over: unsynchronized means it does not wait for the taker */
    public enum WLMEventSubType
    {
        UNSYNCHRONIZED
    }

    private final BlockingQueue<T> m_queue = new LinkedBlockingQueue<T>();
    private final WLMEventRegistrator<T> m_registrator;
    private final WLMLogger m_logger;

    public WLMEventSubscriber(WLMEventSubType type, WLMEventRegistrator<T> registrator, WLMLogger logger)
    {
        m_registrator = registrator;
        m_logger = logger;
    }

    public void register()
    {
        m_registrator.registerSubscriber(this);
    }

    public void deregister()
    {
        m_registrator.deregisterSubscriber(this);
    }

    /**
     * Queues an event for this subscriber only.
     */
    public void putLocalEvent(T event)
    {
        m_queue.add(event);
    }

    /**
     * Blocks until at least one event is queued, then takes all queued events, oldest first.
     */
    public List<T> getAllQueuedEvents() throws InterruptedException
    {
        List<T> events = new ArrayList<T>();
        events.add(m_queue.take());
        m_queue.drainTo(events);
        m_logger.log(WLMLogger.WLMLogLevel.FINEST, "Took " + events.size() + " queued event(s)");
        return events;
    }
}
