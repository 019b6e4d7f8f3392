// Stand-in for the rules engine API (oracle.rules.rl): a property of a rule-language class.
package oracle.rules.rl;

import oracle.rules.rl.exceptions.RLIllegalArgumentException;

/**
 * Reads one property of the instances of its class.
 */
public final class RLProperty
{
    private final RLClass m_class;
    private final String m_name;

    RLProperty(RLClass cls, String name)
    {
        m_class = cls;
        m_name = name;
    }

    public int getInt(RLObject obj) throws RLIllegalArgumentException
    {
        Object v = m_class.isInstance(obj) ? obj.get(m_name) : null;
        if (!(v instanceof Integer))
            throw new RLIllegalArgumentException(m_class.getName() + "." + m_name + " is no int of " + obj);
        return (Integer) v;
    }
}
