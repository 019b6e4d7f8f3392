package oracle.wlm.util;

/**
 * Metric formulas shared by the runtime and the analysis.
 */
public class MetricHelper
{
    /**
     * The performance surplus metric of a class: (objective - actual) / max(objective, actual),
     * between -1 and 1; positive when the measured average (such as a response time) is below
     * its objective, negative when it misses it. A measure-only objective has no surplus (0), as
     * has an objective and actual both 0. A NaN actual gives NaN.
     */
    public static double calculatePSM(boolean measureOnly, double objective, double actual)
    {
        double max = Math.max(objective, actual);
        if (measureOnly || max == 0.0)
        {
            return 0.0;
        }
        return (objective - actual) / max;
    }
}
