package oracle.wlm.rulefacts;

import java.util.Arrays;

import oracle.cluster.wlm.mpa.Smoothable;

/**
 * A memory sample of the servers: free and total memory (MB) per server, in the order of the
 * server names.
 */
public class MemoryMetrics extends Fact implements Smoothable<MemoryMetrics>
{
    private static final long serialVersionUID = 1L;
    private final int m_Time;
    private final String[] m_Servers;
    private final double[] m_FreeMem;
    private final double[] m_TotalMem;

    public MemoryMetrics(String[] servers, double[] freeMem, double[] totalMem)
    {
        this(0, servers, freeMem, totalMem);
    }

    /**
     * The same sample stamped with a time step.
     */
    public MemoryMetrics(int time, MemoryMetrics mm)
    {
        this(time, mm.m_Servers, mm.m_FreeMem, mm.m_TotalMem);
    }

    private MemoryMetrics(int time, String[] servers, double[] freeMem, double[] totalMem)
    {
        m_Time = time;
        m_Servers = servers;
        m_FreeMem = freeMem;
        m_TotalMem = totalMem;
    }

    public String[] getServers()
    {
        return m_Servers;
    }

    public double[] getFreeMem()
    {
        return m_FreeMem;
    }

    public double[] getTotalMem()
    {
        return m_TotalMem;
    }

    /** Free memory of every server, then total memory of every server. */
    @Override
    public double[] marshalToArray()
    {
        double[] values = Arrays.copyOf(m_FreeMem, 2 * m_Servers.length);
        System.arraycopy(m_TotalMem, 0, values, m_Servers.length, m_Servers.length);
        return values;
    }

    /** The smoothed values (copied: the smoother reuses its arrays). */
    @Override
    public MemoryMetrics getSmoothedObject(double[] values, double[] slopes)
    {
        int n = m_Servers.length;
        return new MemoryMetrics(m_Time, m_Servers, Arrays.copyOfRange(values, 0, n),
            Arrays.copyOfRange(values, n, 2 * n));
    }
}
