package oracle.cluster.wlm.mpa;

import oracle.cluster.wlm.container.framework.WLMComponent;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.wlm.rulefacts.MemoryMetrics;

/**
 * The MPA module used when MPA is disabled or its data source cannot be loaded: it has no memory
 * data and gives samples without servers. As a component it has no tasks of its own.
 */
public class MPAModuleNullImpl extends WLMComponent implements MPAModule
{
    /** A sample of no server */
    static final MemoryMetrics s_NoSample = new MemoryMetrics(new String[0], new double[0], new double[0]);

    private final boolean m_Enabled;

    public MPAModuleNullImpl(WLMMediator mediator, WLMInstanceContext ctx, boolean enabled)
    {
        super(mediator, ctx);
        m_Enabled = enabled;
    }

    public MemoryMetrics getSample()
    {
        return s_NoSample;
    }

    public boolean isMPAEnabled()
    {
        return m_Enabled;
    }

    public boolean isMPADataAvailable()
    {
        return false;
    }

    @Override
    protected void init()
    {
    }

    @Override
    protected void crossRegister()
    {
    }

    @Override
    protected void activateTasks()
    {
    }

    @Override
    protected void deactivateTasks()
    {
    }

    @Override
    protected void unRegister()
    {
    }

    @Override
    protected void destroy()
    {
    }

    @Override
    public void assertStillOK()
    {
    }
}
