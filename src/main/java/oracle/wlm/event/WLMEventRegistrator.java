package oracle.wlm.event;

/**
 * Where subscribers register to receive events of type T.
 */
public interface WLMEventRegistrator<T extends WLMEvent>
{
    void registerSubscriber(WLMEventSubscriber<T> sub);

    void deregisterSubscriber(WLMEventSubscriber<T> sub);
}
