// Stand-in for the rules engine API (oracle.rules.rl): an instance of a rule-language class.
package oracle.rules.rl;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A fact of a class the rule set defines, with its property values.
 */
public final class RLObject implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final RLClass m_class;
    private final Map<String, Object> m_values = new LinkedHashMap<String, Object>();

    RLObject(RLClass cls)
    {
        m_class = cls;
    }

    RLClass getRLClass()
    {
        return m_class;
    }

    Object get(String prop)
    {
        return m_values.get(prop);
    }

    RLObject set(String prop, Object value)
    {
        m_values.put(prop, value);
        return this;
    }

    @Override
    public String toString()
    {
        return m_class.getName() + m_values;
    }
}
