/*
 * Checks the double exponential smoother with both factors at 0.5. The first sample passes through
 * with a NaN slope, and the second sets the slope to the difference. Later samples are blended
 * with the previous level plus slope. A NaN sample restarts the series.
 */
package oracle.cluster.wlm.mpa;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class DoubleExponentialSmootherTest
{
    /** One value; the smoothed sample holds the smoothed value and slope */
    private static class Sample implements Smoothable<Sample>
    {
        final double[] m_values;

        Sample(double... values)
        {
            m_values = values;
        }

        public double[] marshalToArray()
        {
            return m_values;
        }

        public Sample getSmoothedObject(double[] smoothedValues, double[] smoothedSlopes)
        {
            return new Sample(smoothedValues[0], smoothedSlopes[0]);
        }
    }

    /**
     * JUnit creates a new test instance per test, so each test gets its own smoother and no series
     * state carries over.
     */
    private final DoubleExponentialSmoother<Sample> m_smoother = new DoubleExponentialSmoother<Sample>(0.5, 0.5, 1);

    @Test
    public void threeSamplesFollowTheFormula()
    {
        assertArrayEquals(new double[] { 10, Double.NaN }, m_smoother.smooth(new Sample(10)).m_values, 1e-9);
        // S = 0.5*14 + 0.5*10, b = 14 - 10
        assertArrayEquals(new double[] { 12, 4 }, m_smoother.smooth(new Sample(14)).m_values, 1e-9);
        // S = 0.5*16 + 0.5*(12 + 4), b = 0.5*(16 - 12) + 0.5*4
        assertArrayEquals(new double[] { 16, 4 }, m_smoother.smooth(new Sample(16)).m_values, 1e-9);
    }

    @Test
    public void aNaNSampleRestartsTheSeries()
    {
        m_smoother.smooth(new Sample(10));
        // After the NaN, 20 is handled as a first sample: level 20 and slope NaN, with nothing
        // kept from 10.
        m_smoother.smooth(new Sample(Double.NaN));
        assertArrayEquals(new double[] { 20, Double.NaN }, m_smoother.smooth(new Sample(20)).m_values, 1e-9);
    }
}
