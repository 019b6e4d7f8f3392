package oracle.wlm.rulefacts;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Base of the rule facts: serializable (facts are dumped through LogHelper.toRepr) and printed as
 * the class name with its non-transient fields.
 */
public abstract class Fact implements Serializable
{
    private static final long serialVersionUID = 1L;

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('[');
        for (Class<?> c = getClass(); c != Fact.class; c = c.getSuperclass())
        {
            for (Field f : c.getDeclaredFields())
            {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0)
                    continue;
                f.setAccessible(true);
                String v;
                try
                {
                    // deepToString of a one-element array prints arrays by content
                    v = Arrays.deepToString(new Object[] {f.get(this)});
                }
                catch (IllegalAccessException e)
                {
                    v = "[?]";
                }
                sb.append(' ').append(f.getName()).append('=').append(v, 1, v.length() - 1);
            }
        }
        return sb.append(" ]").toString();
    }
}
