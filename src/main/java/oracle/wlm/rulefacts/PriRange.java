/*
 * Holds the two bounds of a priority range, fixed at construction; without accessors, only the
 * reflective Fact.toString reads them.
 */
package oracle.wlm.rulefacts;

/**
 * The range of priorities (1 highest).
 */
public class PriRange extends Fact
{
    private static final long serialVersionUID = 1L;
    private final int m_Min;
    private final int m_Max;

    public PriRange(int min, int max)
    {
        m_Min = min;
        m_Max = max;
    }
}
