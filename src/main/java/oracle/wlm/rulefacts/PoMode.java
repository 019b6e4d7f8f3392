package oracle.wlm.rulefacts;

/**
 * The mode of a performance objective as the policy set names it (e.g. AvgResp).
 */
public class PoMode extends Fact
{
    private static final long serialVersionUID = 1L;
    private final String m_PoMode;

    public PoMode(String poMode)
    {
        m_PoMode = poMode;
    }

    public String getPoMode()
    {
        return m_PoMode;
    }
}
