package oracle.cluster.wlm.container.framework;

import java.util.Arrays;
import java.util.List;

/**
 * A part of a WLM service whose life cycle the mediator drives. The mediator calls the public
 * steps (initComponent, crossRegisterComponent, ...); each checks the current status, runs the
 * subclass's step and then advances the status. A step called in the wrong status is the
 * internal error Wlmf-3012.
 *
 * <pre>
 * CREATED|DESTROYED -init-> INITIALIZED -crossRegister-> REGISTERED -activateTasks-> ACTIVATED
 * ACTIVATED -deactivateTasks-> DEACTIVATED -unRegister-> INITIALIZED -destroy-> DESTROYED
 * </pre>
 * (unRegister is also accepted from REGISTERED, when activation did not happen.)
 */
public abstract class WLMComponent
{
    /** The life-cycle status of a component. */
    public enum ComponentStatus
    {
        CREATED, INITIALIZED, REGISTERED, ACTIVATED, DEACTIVATED, DESTROYED
    }

    protected WLMMediator m_WLMMediator;
    protected WLMInstanceContext m_WLMInstanceContext;
    protected volatile ComponentStatus m_Status = ComponentStatus.CREATED;

    /**
     * Keeps the mediator and the context and registers this component with the mediator.
     */
    public WLMComponent(WLMMediator mediator, WLMInstanceContext ctxt)
    {
        m_WLMMediator = mediator;
        m_WLMInstanceContext = ctxt;
        mediator.registerWLMComponent(this);
    }

    /** Creates the component's objects. */
    protected abstract void init();

    /** Connects the component with the other components and the policy. */
    protected abstract void crossRegister();

    /** Starts the component's tasks. */
    protected abstract void activateTasks();

    /** Stops the component's tasks. */
    protected abstract void deactivateTasks();

    /** Undoes crossRegister. */
    protected abstract void unRegister();

    /** Releases what init created. */
    protected abstract void destroy();

    /** Throws when a task of the component has failed. */
    public abstract void assertStillOK();

    /** Called when the policy set or the current policy has changed; nothing to do by default. */
    public void updatePolicySetOrPolicy()
    {
    }

    public ComponentStatus getStatus()
    {
        return m_Status;
    }

    public synchronized void initComponent()
    {
        step(new Runnable()
        {
            public void run()
            {
                init();
            }
        }, ComponentStatus.INITIALIZED, ComponentStatus.CREATED, ComponentStatus.DESTROYED);
    }

    public synchronized void crossRegisterComponent()
    {
        step(new Runnable()
        {
            public void run()
            {
                crossRegister();
            }
        }, ComponentStatus.REGISTERED, ComponentStatus.INITIALIZED);
    }

    public synchronized void activateComponent()
    {
        step(new Runnable()
        {
            public void run()
            {
                activateTasks();
            }
        }, ComponentStatus.ACTIVATED, ComponentStatus.REGISTERED);
    }

    public synchronized void deactivateComponent()
    {
        step(new Runnable()
        {
            public void run()
            {
                deactivateTasks();
            }
        }, ComponentStatus.DEACTIVATED, ComponentStatus.ACTIVATED);
    }

    public synchronized void unRegisterComponent()
    {
        step(new Runnable()
        {
            public void run()
            {
                unRegister();
            }
        }, ComponentStatus.INITIALIZED, ComponentStatus.DEACTIVATED, ComponentStatus.REGISTERED);
    }

    public synchronized void destroyComponent()
    {
        step(new Runnable()
        {
            public void run()
            {
                destroy();
            }
        }, ComponentStatus.DESTROYED, ComponentStatus.INITIALIZED);
    }

    /**
     * Runs the step and moves to {@code to}; refused unless the status is one of {@code from}.
     */
    private void step(Runnable work, ComponentStatus to, ComponentStatus... from)
    {
        List<ComponentStatus> allowed = Arrays.asList(from);
        if (!allowed.contains(m_Status))
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3012", new Object[] {
                getClass().getSimpleName(), from.length == 1 ? from[0] : allowed, to, m_Status });
        }
        work.run();
        m_Status = to;
    }
}
