package oracle.cluster.wlm.mpa;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.dbwlm.GOMLoggingHelper;
import oracle.evc.client.IPDOSFactoryImpl;
import oracle.wlm.rulefacts.MemoryMetrics;
import oracle.wlm.rulefacts.ServerPoolFound;

/**
 * The MPA module over the memory monitor: each sample reads the free and total memory of every
 * server of the topology and smooths them with a DoubleExponentialSmoother (a new one whenever the
 * set of servers changes). It logs Wlmg-1010 when the data source goes away and Wlmg-1011 when it
 * comes back; without data a sample has no servers.
 */
public class MPAModuleImpl extends MPAModuleNullImpl
{
    /** Smoothing factors of the values and of their trend */
    private static final double ALPHA = 0.5;
    private static final double GAMMA = 0.5;
    private static final double BYTES_PER_MB = 1024.0 * 1024.0;

    private final IPDOSFactoryImpl m_IPDOS = new IPDOSFactoryImpl();
    private final WLMLogger m_logger;
    private DoubleExponentialSmoother<MemoryMetrics> m_Smoother = null;
    private String[] m_SmoothedServers = null;
    private volatile boolean m_DataAvailable = true;

    public MPAModuleImpl(WLMMediator mediator, WLMInstanceContext ctx)
    {
        super(mediator, ctx, true);
        m_logger = ctx.getLogger();
    }

    @Override
    public synchronized MemoryMetrics getSample()
    {
        SortedSet<String> servers = new TreeSet<String>();
        for (ServerPoolFound spf : m_WLMMediator.getTopologySnapshot().getServerPoolInfo())
        {
            servers.addAll(spf.getServers());
        }
        Map<String, long[]> samples;
        try
        {
            samples = m_IPDOS.getMemorySamples(servers);
        }
        catch (IOException ioe)
        {
            if (m_DataAvailable)
            {
                m_DataAvailable = false;
                m_logger.log(WLMLogger.WLMLogLevel.WARNING, "Memory data source failed", ioe);
                GOMLoggingHelper.log(WLMLogger.WLMLogLevel.WARNING, "Wlmg-1010", new Object[] {});
            }
            return s_NoSample;
        }
        if (!m_DataAvailable)
        {
            m_DataAvailable = true;
            GOMLoggingHelper.log(WLMLogger.WLMLogLevel.INFO, "Wlmg-1011", new Object[] {});
        }

        servers.retainAll(samples.keySet());
        String[] names = servers.toArray(new String[0]);
        double[] free = new double[names.length];
        double[] total = new double[names.length];
        for (int i = 0; i < names.length; i++)
        {
            free[i] = samples.get(names[i])[0] / BYTES_PER_MB;
            total[i] = samples.get(names[i])[1] / BYTES_PER_MB;
        }
        if (!Arrays.equals(names, m_SmoothedServers))
        {
            m_Smoother = new DoubleExponentialSmoother<MemoryMetrics>(ALPHA, GAMMA, 2 * names.length);
            m_SmoothedServers = names;
        }
        MemoryMetrics smoothed = m_Smoother.smooth(new MemoryMetrics(names, free, total));
        m_logger.log(WLMLogger.WLMLogLevel.FINEST, "Memory sample of the servers " + Arrays.toString(names)
                     + ": free " + Arrays.toString(smoothed.getFreeMem()) + " MB");
        return smoothed;
    }

    @Override
    public boolean isMPADataAvailable()
    {
        return m_DataAvailable;
    }
}
