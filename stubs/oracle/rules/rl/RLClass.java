// Stand-in for the rules engine API (oracle.rules.rl): a class that the loaded rule set defines.
package oracle.rules.rl;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import oracle.rules.rl.exceptions.UndefinedException;

/**
 * A rule-language class: a name and its properties.
 */
public final class RLClass implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String m_name;
    private final List<String> m_props;

    RLClass(String name, String... props)
    {
        m_name = name;
        m_props = Arrays.asList(props);
    }

    public static RLClass forName(String name, RuleSession session) throws UndefinedException
    {
        return session.getRLClass(name);
    }

    public RLProperty getProperty(String name) throws UndefinedException
    {
        if (!m_props.contains(name))
            throw new UndefinedException(m_name + "." + name);
        return new RLProperty(this, name);
    }

    public boolean isInstance(RLObject obj)
    {
        return obj.getRLClass().m_name.equals(m_name);
    }

    String getName()
    {
        return m_name;
    }
}
