package oracle.wlm.rules;

import oracle.rules.rl.RuleSession;
import oracle.rules.rl.exceptions.RLException;

/**
 * Loads the named rules file into a rule session.
 */
public class RulesLoader
{
    private final RuleSession m_session;

    public RulesLoader(RuleSession session)
    {
        m_session = session;
    }

    public void load(String fileName) throws RLException
    {
        m_session.executeRuleset(fileName);
    }
}
