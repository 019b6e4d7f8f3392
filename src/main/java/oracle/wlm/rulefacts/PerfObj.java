package oracle.wlm.rulefacts;

/**
 * The performance objective of a performance class in the current policy: its kind, rank and
 * target value (0 when measure-only).
 */
public class PerfObj extends Fact
{
    private static final long serialVersionUID = 1L;
    private final String m_PcName;
    private final PoType m_PoType;
    private Rank m_PoRank;
    private final double m_Value;

    public PerfObj(String pcName, PoType poType, Rank poRank, double value)
    {
        m_PcName = pcName;
        m_PoType = poType;
        m_PoRank = poRank;
        m_Value = value;
    }

    public String getPcName()
    {
        return m_PcName;
    }

    public PoType getPoType()
    {
        return m_PoType;
    }

    public Rank getPoRank()
    {
        return m_PoRank;
    }

    public void setPoRank(Rank poRank)
    {
        m_PoRank = poRank;
    }

    public double getValue()
    {
        return m_Value;
    }
}
