package oracle.wlm.rulefacts;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.logging.Logger;

/**
 * The result of a what-if request, filled in by the rules; sendException is set when the facts
 * of the base time are no longer available.
 */
public class WhatIfOutAnalysis extends AnalysisCommon
{
    private static final long serialVersionUID = 1L;
    private final String m_WhatIfID;
    private boolean m_SendException;

    public WhatIfOutAnalysis(String whatIfID, int baseTime, Logger logger)
    {
        super(baseTime, Calendar.getInstance(TimeZone.getTimeZone("UTC")), logger);
        m_WhatIfID = whatIfID;
    }

    public String getWhatIfID()
    {
        return m_WhatIfID;
    }

    public boolean getSendException()
    {
        return m_SendException;
    }

    public void setSendException(boolean sendException)
    {
        m_SendException = sendException;
    }

    /**
     * The what-if output, a recommendations document.
     */
    public String genWhatIfOutput()
    {
        return genDocument();
    }
}
