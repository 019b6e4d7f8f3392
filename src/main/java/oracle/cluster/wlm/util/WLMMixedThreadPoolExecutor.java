package oracle.cluster.wlm.util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.log.WLMLogger;

/**
 * A one-thread executor for both one-shot and periodic tasks of a WLM instance. A task that ends
 * with an exception is logged to the instance's logger (its future still reports it).
 */
public class WLMMixedThreadPoolExecutor extends ScheduledThreadPoolExecutor
{
    protected final WLMInstanceContext m_WLMInstanceContext;

    public WLMMixedThreadPoolExecutor(ThreadFactory threadFactory, WLMInstanceContext ctxt)
    {
        super(1, threadFactory);
        m_WLMInstanceContext = ctxt;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t)
    {
        super.afterExecute(r, t);
        if (t == null && r instanceof Future<?> && ((Future<?>) r).isDone())
        {
            try
            {
                ((Future<?>) r).get();
            }
            catch (ExecutionException ee)
            {
                t = ee.getCause();
            }
            catch (CancellationException ce)
            {
                // cancelled on purpose
            }
            catch (InterruptedException ie)
            {
                Thread.currentThread().interrupt();
            }
        }
        if (t != null)
        {
            m_WLMInstanceContext.getLogger().log(WLMLogger.WLMLogLevel.SEVERE,
                "A task of the system <" + m_WLMInstanceContext.getSystemID() + "> failed", t);
        }
    }
}
