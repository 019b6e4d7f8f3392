package oracle.wlm.rulefacts;

import java.util.Calendar;
import java.util.logging.Logger;

/**
 * The result of a recommendation cycle, filled in by the rules.
 */
public class Analysis extends AnalysisCommon
{
    private static final long serialVersionUID = 1L;

    public Analysis(int time, Calendar timeStamp, Logger logger)
    {
        super(time, timeStamp, logger);
    }

    /**
     * The recommendations document of this cycle.
     */
    public String genRecommendation()
    {
        return genDocument();
    }
}
