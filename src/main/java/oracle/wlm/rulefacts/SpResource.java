package oracle.wlm.rulefacts;

/**
 * A resource (cpu, io, gc) of a server pool type.
 */
public class SpResource extends Fact
{
    private static final long serialVersionUID = 1L;
    private final SpType m_Type;
    private final String m_Name;

    public SpResource(SpType type, String name)
    {
        m_Type = type;
        m_Name = name;
    }
}
