package oracle.cluster.wlm.util;

import java.util.function.Consumer;

/**
 * Runs the test hook registered for a location (of type T) when the code passes it.
 */
public interface TestHookDispatcher<T>
{
    /**
     * Runs the hook of the location with the given arguments; nothing happens without one.
     */
    void invoke(T location, Object... args);

    /** Sets the hook of a location. */
    void register(T location, Consumer<Object[]> hook);
}
