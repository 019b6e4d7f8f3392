package oracle.wlm.rulefacts;

/**
 * A fact the rules keep per time step; logged only for the current step.
 */
public class Jts extends Fact
{
    private static final long serialVersionUID = 1L;
    private int m_Time;

    public int getTime()
    {
        return m_Time;
    }
}
