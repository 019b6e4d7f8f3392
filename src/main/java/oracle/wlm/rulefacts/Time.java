package oracle.wlm.rulefacts;

/**
 * The current time step of the rules (0 at a reset, then one more per recommendation cycle).
 */
public class Time extends Fact
{
    private static final long serialVersionUID = 1L;
    private final int m_Time;

    public Time(int time)
    {
        m_Time = time;
    }

    public int getTime()
    {
        return m_Time;
    }
}
