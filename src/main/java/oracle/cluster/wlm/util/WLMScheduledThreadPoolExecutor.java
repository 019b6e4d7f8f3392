package oracle.cluster.wlm.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMSingleStep;
import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;
import oracle.cluster.wlm.container.log.WLMLogger;

/**
 * An executor for the periodic tasks of a WLM instance. When it may step (the constructor's flag)
 * and the instance's single-step mode is on, a periodic task is held: it runs once per
 * {@link #runTask()}, and on its schedule only after {@link #setFreeRunning()}.
 */
public class WLMScheduledThreadPoolExecutor extends WLMMixedThreadPoolExecutor implements WLMSingleStep
{
    /** Set on the executor's thread while it runs a step of {@link #runTask()}. */
    private static final ThreadLocal<Boolean> s_InStep = new ThreadLocal<Boolean>();
    private final String m_Name;
    private final List<HeldTask> m_HeldTasks = new ArrayList<HeldTask>();
    private boolean m_Stepping;

    public WLMScheduledThreadPoolExecutor(ThreadFactory threadFactory, WLMInstanceContext ctxt,
                                          boolean singleStep, String name)
    {
        super(threadFactory, ctxt);
        m_Name = name;
        m_Stepping = singleStep && ctxt.singleStepEnabled();
    }

    @Override
    public synchronized ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay,
                                                                  long delay, TimeUnit unit)
    {
        if (!m_Stepping)
            return super.scheduleWithFixedDelay(command, initialDelay, delay, unit);
        return hold(new HeldTask(command, delay, unit));
    }

    /**
     * Runs every held task once on the executor's thread and waits for it; a failure is rethrown.
     */
    public void runTask()
    {
        List<HeldTask> tasks;
        synchronized (this)
        {
            tasks = new ArrayList<HeldTask>(m_HeldTasks);
        }
        for (final HeldTask task : tasks)
        {
            try
            {
                submit(new Runnable()
                {
                    public void run()
                    {
                        runStep(task.m_Command);
                    }
                }).get();
            }
            catch (ExecutionException ee)
            {
                ExceptionHelper.launderThrowable(ee.getCause());
            }
            catch (InterruptedException ie)
            {
                Thread.currentThread().interrupt();
                throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
            }
        }
    }

    /** Whether the calling thread runs a step of runTask(): a task then need not wait for its time. */
    public static boolean inSingleStep()
    {
        return s_InStep.get() != null;
    }

    private static void runStep(Runnable command)
    {
        s_InStep.set(Boolean.TRUE);
        try
        {
            command.run();
        }
        finally
        {
            s_InStep.remove();
        }
    }

    /** Schedules the held tasks; later tasks are scheduled at once. */
    public synchronized void setFreeRunning()
    {
        m_Stepping = false;
        for (HeldTask task : m_HeldTasks)
            task.start();
        m_HeldTasks.clear();
        m_WLMInstanceContext.getLogger().log(WLMLogger.WLMLogLevel.FINEST, m_Name + " is free running");
    }

    private ScheduledFuture<?> hold(HeldTask task)
    {
        m_HeldTasks.add(task);
        m_WLMInstanceContext.getLogger().log(WLMLogger.WLMLogLevel.FINEST, m_Name + " holds a task for single-step");
        return task;
    }

    /**
     * The future of a held task: pending until the task is scheduled, then that schedule's future.
     */
    private final class HeldTask implements ScheduledFuture<Object>
    {
        private final Runnable m_Command;
        private final long m_Period;
        private final TimeUnit m_Unit;
        private final CountDownLatch m_Started = new CountDownLatch(1);
        private volatile ScheduledFuture<?> m_Real;
        private volatile boolean m_Cancelled;

        HeldTask(Runnable command, long period, TimeUnit unit)
        {
            m_Command = command;
            m_Period = period;
            m_Unit = unit;
        }

        void start()
        {
            if (!m_Cancelled)
            {
                m_Real = WLMScheduledThreadPoolExecutor.super.scheduleWithFixedDelay(m_Command, 0, m_Period, m_Unit);
            }
            m_Started.countDown();
        }

        public boolean cancel(boolean mayInterrupt)
        {
            m_Cancelled = true;
            synchronized (WLMScheduledThreadPoolExecutor.this)
            {
                m_HeldTasks.remove(this);
            }
            m_Started.countDown();
            return m_Real == null || m_Real.cancel(mayInterrupt);
        }

        public boolean isCancelled()
        {
            return m_Real == null ? m_Cancelled : m_Real.isCancelled();
        }

        public boolean isDone()
        {
            return m_Real == null ? m_Cancelled : m_Real.isDone();
        }

        public Object get() throws InterruptedException, ExecutionException
        {
            m_Started.await();
            if (m_Real == null)
                throw new CancellationException();
            return m_Real.get();
        }

        public Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException
        {
            if (!m_Started.await(timeout, unit))
                throw new TimeoutException();
            if (m_Real == null)
                throw new CancellationException();
            return m_Real.get(timeout, unit);
        }

        public long getDelay(TimeUnit unit)
        {
            return m_Real == null ? Long.MAX_VALUE : m_Real.getDelay(unit);
        }

        public int compareTo(Delayed other)
        {
            return Long.compare(getDelay(TimeUnit.NANOSECONDS), other.getDelay(TimeUnit.NANOSECONDS));
        }
    }
}
