package oracle.wlm.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounds metric values to 6 decimal places for the XML documents. NaN and infinities are
 * returned as they are.
 */
public class RoundingHelper
{
    /** To the nearest, halves away from zero */
    public static double roundTo6(double value)
    {
        return round(value, RoundingMode.HALF_UP);
    }

    /** Towards positive infinity */
    public static double roundUpTo6(double value)
    {
        return round(value, RoundingMode.CEILING);
    }

    /** Towards negative infinity */
    public static double roundDownTo6(double value)
    {
        return round(value, RoundingMode.FLOOR);
    }

    private static double round(double value, RoundingMode mode)
    {
        if (Double.isNaN(value) || Double.isInfinite(value))
        {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(6, mode).doubleValue();
    }
}
