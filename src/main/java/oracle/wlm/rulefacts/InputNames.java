package oracle.wlm.rulefacts;

/**
 * The policy's performance class and server pool names, each sorted by name.
 */
public class InputNames extends Fact
{
    private static final long serialVersionUID = 1L;
    private String[] m_PcNames = new String[0];
    private String[] m_SpNames = new String[0];

    public String[] getPcNames()
    {
        return m_PcNames;
    }

    public void setPcNames(String[] pcNames)
    {
        m_PcNames = pcNames;
    }

    public String[] getSpNames()
    {
        return m_SpNames;
    }

    public void setSpNames(String[] spNames)
    {
        m_SpNames = spNames;
    }
}
