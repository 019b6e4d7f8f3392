/*
 * Keeps at most one hook per location; register replaces any earlier hook, and invoke runs the
 * current one on the caller's thread.
 */
package oracle.cluster.wlm.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Test hooks kept per location.
 */
public class TestHookDispatcherImpl<T> implements TestHookDispatcher<T>
{
    /**
     * ConcurrentHashMap lets tests register while other threads invoke; it rejects null locations
     * and hooks.
     */
    private final Map<T, Consumer<Object[]>> m_hooks = new ConcurrentHashMap<T, Consumer<Object[]>>();

    public void invoke(T location, Object... args)
    {
        Consumer<Object[]> hook = m_hooks.get(location);
        if (hook != null)
        {
            hook.accept(args);
        }
    }

    public void register(T location, Consumer<Object[]> hook)
    {
        m_hooks.put(location, hook);
    }
}
