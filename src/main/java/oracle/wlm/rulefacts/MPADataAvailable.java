/*
 * Holds two independent flags, fixed at construction: whether memory pressure analysis is enabled
 * and whether it has data.
 */
package oracle.wlm.rulefacts;

/**
 * Whether memory pressure analysis is enabled and has data.
 */
public class MPADataAvailable extends Fact
{
    private static final long serialVersionUID = 1L;
    private final boolean m_Enabled;
    private final boolean m_Available;

    public MPADataAvailable(boolean enabled, boolean available)
    {
        m_Enabled = enabled;
        m_Available = available;
    }

    public boolean isEnabled()
    {
        return m_Enabled;
    }

    public boolean isAvailable()
    {
        return m_Available;
    }
}
