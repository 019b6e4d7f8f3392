package oracle.wlm.rules;

/**
 * Hands the debug controls to the rule set while a session is built or reset.
 */
public final class RulesMailBox
{
    private static volatile RulesDebugCtl s_ctl;

    private RulesMailBox()
    {
    }

    public static void set(RulesDebugCtl ctl)
    {
        s_ctl = ctl;
    }

    public static void empty()
    {
        s_ctl = null;
    }

    /**
     * @return the controls set last, or null when the mailbox is empty
     */
    public static RulesDebugCtl get()
    {
        return s_ctl;
    }
}
