package oracle.wlm.rulefacts;

/**
 * A performance objective of a class served by a pool that is not met: the cause and the action
 * that cures it.
 */
public class ServerPoolViolation extends Fact
{
    private static final long serialVersionUID = 1L;
    private final String m_PcName;
    private final MsgPart m_Cause;
    private final MsgPart m_Action;

    public ServerPoolViolation(String pcName, MsgPart cause, MsgPart action)
    {
        m_PcName = pcName;
        m_Cause = cause;
        m_Action = action;
    }

    public String getPcName()
    {
        return m_PcName;
    }

    public MsgPart getCause()
    {
        return m_Cause;
    }

    public MsgPart getAction()
    {
        return m_Action;
    }

    /**
     * The same class with the same cause key (the measured values in the parameters may differ
     * from cycle to cycle).
     */
    public boolean isSameViolation(ServerPoolViolation other)
    {
        return m_PcName.equals(other.m_PcName) && m_Cause.getKey().equals(other.m_Cause.getKey());
    }
}
