/*
 * Publishing calls putLocalEvent on each subscriber in registration order, on the publisher's
 * thread; an InterruptedException from one subscriber ends the loop, so later subscribers miss
 * that event.
 */
package oracle.wlm.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.cluster.wlm.container.log.WLMLogger;

/**
 * Hands each published event to every registered subscriber's queue.
 */
public class WLMEventPublisher<T extends WLMEvent> implements WLMEventRegistrator<T>
{
    /**
     * Copy-on-write lets subscribers join or leave during a publish: the loop walks a snapshot, so
     * a change counts from the next event; a subscriber added twice gets each event twice.
     */
    private final List<WLMEventSubscriber<T>> m_subscribers = new CopyOnWriteArrayList<WLMEventSubscriber<T>>();
    private final WLMLogger m_logger;

    public WLMEventPublisher(WLMLogger logger)
    {
        m_logger = logger;
    }

    public void registerSubscriber(WLMEventSubscriber<T> sub)
    {
        m_subscribers.add(sub);
    }

    public void deregisterSubscriber(WLMEventSubscriber<T> sub)
    {
        m_subscribers.remove(sub);
    }

    /**
     * @throws InterruptedException when interrupted while queueing the event
     */
    public void publish(T event) throws InterruptedException
    {
        m_logger.log(WLMLogger.WLMLogLevel.FINEST, "Publishing " + event.getClass().getSimpleName()
                     + " to " + m_subscribers.size() + " subscriber(s)");
        for (WLMEventSubscriber<T> sub : m_subscribers)
        {
            sub.putLocalEvent(event);
        }
    }
}
