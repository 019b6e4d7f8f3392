/*
 * Checks that in single-step mode the scheduled executor holds a fixed-delay task until runTask
 * releases one run, and that after setFreeRunning the schedule runs on its own.
 */
package oracle.cluster.wlm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.dbwlm.DBWLMLogger;

public class WLMUtilTest
{
    @Test
    public void singleStepHoldsPeriodicTaskUntilFreeRunning() throws Exception
    {
        WLMInstanceContext ctx = (WLMInstanceContext) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { WLMInstanceContext.class },
            (p, m, a) -> m.getName().equals("singleStepEnabled") ? Boolean.TRUE : DBWLMLogger.getDBWLMLogger());
        WLMScheduledThreadPoolExecutor ex =
            new WLMScheduledThreadPoolExecutor(Executors.defaultThreadFactory(), ctx, true, "test");
        AtomicInteger runs = new AtomicInteger();
        ex.scheduleWithFixedDelay(runs::incrementAndGet, 0, 1, TimeUnit.MILLISECONDS);
        // 50 ms spans many 1 ms periods, so zero runs shows the schedule is held and not merely
        // slow.
        Thread.sleep(50);
        assertEquals(0, runs.get());
        ex.runTask();
        assertEquals(1, runs.get());
        ex.setFreeRunning();
        // Polls for up to about 2 s until two more runs happen, instead of one fixed sleep.
        for (int i = 0; i < 200 && runs.get() < 3; i++)
            Thread.sleep(10);
        assertTrue(runs.get() >= 3);
        ex.shutdown();
    }
}
