package oracle.wlm.rulefacts;

/**
 * The kind of a performance objective: its mode and whether it is only measured.
 */
public class PoType extends Fact
{
    private static final long serialVersionUID = 1L;
    private final PoMode m_PoMode;
    private final boolean m_MeasureOnly;

    public PoType(PoMode poMode, boolean measureOnly)
    {
        m_PoMode = poMode;
        m_MeasureOnly = measureOnly;
    }

    public PoMode getPoMode()
    {
        return m_PoMode;
    }

    public boolean getMeasureOnly()
    {
        return m_MeasureOnly;
    }
}
