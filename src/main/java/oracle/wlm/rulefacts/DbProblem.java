package oracle.wlm.rulefacts;

/**
 * A problem with a database: its cause and the action that cures it.
 */
public class DbProblem extends Fact
{
    private static final long serialVersionUID = 1L;
    private final MsgPart m_Cause;
    private final MsgPart m_Action;

    public DbProblem(MsgPart cause, MsgPart action)
    {
        m_Cause = cause;
        m_Action = action;
    }
}
