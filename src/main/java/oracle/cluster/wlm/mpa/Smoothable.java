package oracle.cluster.wlm.mpa;

/**
 * A sample that an ArraySmoother can smooth: its values as an array, and a new sample of type T
 * built from smoothed values and slopes.
 */
public interface Smoothable<T>
{
    /** The values, always in the same order */
    double[] marshalToArray();

    /** The sample made from smoothed values and their slopes, in marshalToArray's order */
    T getSmoothedObject(double[] smoothedValues, double[] smoothedSlopes);
}
