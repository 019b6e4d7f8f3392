// Stand-in for the rules engine (oracle.rules.rl.RuleSession): a working memory of facts and the
// functions of the workload manager's rule set (WLMRuleSet), computed in Java. No rule language.
package oracle.rules.rl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.rules.rl.exceptions.JavaException;
import oracle.rules.rl.exceptions.RLException;
import oracle.rules.rl.exceptions.UndefinedException;
import oracle.wlm.rulefacts.Time;
import oracle.wlm.rules.RulesMailBox;

/**
 * Working memory in assertion order. Each fact is stamped with the time step of the latest Time
 * fact asserted before it (0 after a reset), so the rule set can retract old time steps.
 */
public class RuleSession
{
    private final List<Object> m_facts = new ArrayList<Object>();
    private final List<Integer> m_stamps = new ArrayList<Integer>();
    private int m_now = 0;
    private WLMRuleSet m_ruleSet = null;

    /**
     * Loads the named rule set: the stand-in knows one, and reads its debug flags from the mailbox.
     */
    public synchronized void executeRuleset(String ruleset) throws RLException
    {
        m_ruleSet = new WLMRuleSet(this, ruleset, RulesMailBox.get());
    }

    public synchronized void callFunction(String name) throws RLException
    {
        try
        {
            if (name.equals("reset"))
            {
                m_facts.clear();
                m_stamps.clear();
                m_now = 0;
                if (m_ruleSet != null)
                    m_ruleSet.setDebug(RulesMailBox.get());
            }
            else if (m_ruleSet == null)
                throw new UndefinedException(name);
            else
                m_ruleSet.call(name);
        }
        catch (RuntimeException e)
        {
            throw new JavaException(e);
        }
    }

    public synchronized void callFunctionWithArgument(String name, Object arg) throws RLException
    {
        if (!name.equals("assert"))
            throw new UndefinedException(name);
        assertFact(arg);
    }

    public synchronized Iterator<Object> getFactObjects()
    {
        return new ArrayList<Object>(m_facts).iterator();
    }

    RLClass getRLClass(String name) throws UndefinedException
    {
        RLClass c = (m_ruleSet == null) ? null : m_ruleSet.getRLClass(name);
        if (c == null)
            throw new UndefinedException(name);
        return c;
    }

    void assertFact(Object fact)
    {
        if (fact instanceof Time)
            m_now = ((Time) fact).getTime();
        m_facts.add(fact);
        m_stamps.add(m_now);
    }

    /**
     * @return the facts of the given class stamped with a time step in from..to, in assertion order
     */
    <T> List<T> facts(Class<T> cls, int from, int to)
    {
        List<T> l = new ArrayList<T>();
        for (int i = 0; i < m_facts.size(); i++)
        {
            int s = m_stamps.get(i);
            if (cls.isInstance(m_facts.get(i)) && s >= from && s <= to)
                l.add(cls.cast(m_facts.get(i)));
        }
        return l;
    }

    /**
     * Retracts every fact stamped with a time step in 1..upTo; static facts carry 0.
     */
    void retractUpTo(int upTo)
    {
        for (int i = m_facts.size() - 1; i >= 0; i--)
        {
            int s = m_stamps.get(i);
            if (s > 0 && s <= upTo)
            {
                m_facts.remove(i);
                m_stamps.remove(i);
            }
        }
    }
}
