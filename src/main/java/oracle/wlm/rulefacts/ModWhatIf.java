package oracle.wlm.rulefacts;

/**
 * A what-if request as the rules read it: new sizes of the named pools, new consumer groups and
 * new demands of the named classes, each in sorted name order.
 */
public class ModWhatIf extends Fact
{
    private static final long serialVersionUID = 1L;
    private final String m_WhatIfID;
    private final int m_BaseTime;
    private int[] m_NewSpSizes = new int[0];
    private int[] m_NewCgs = new int[0];
    private double[] m_NewLambda = new double[0];

    public ModWhatIf(String whatIfID, int baseTime)
    {
        m_WhatIfID = whatIfID;
        m_BaseTime = baseTime;
    }

    public String getWhatIfID()
    {
        return m_WhatIfID;
    }

    public int getBaseTime()
    {
        return m_BaseTime;
    }

    public int[] getNewSpSizes()
    {
        return m_NewSpSizes;
    }

    public void setNewSpSizes(int[] newSpSizes)
    {
        m_NewSpSizes = newSpSizes;
    }

    public int[] getNewCgs()
    {
        return m_NewCgs;
    }

    public void setNewCgs(int[] newCgs)
    {
        m_NewCgs = newCgs;
    }

    public double[] getNewLambda()
    {
        return m_NewLambda;
    }

    public void setNewLambda(double[] newLambda)
    {
        m_NewLambda = newLambda;
    }
}
