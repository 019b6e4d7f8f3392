package oracle.cluster.wlm.mpa;

import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;

/**
 * Applies double exponential smoothing to each array position independently. State carries over
 * between calls, so use one instance per series.
 */
public class DoubleExponentialSmoother<T extends Smoothable<T>> implements ArraySmoother<T>{
 
    // Smoothed values and slopes carried over from the previous sample
    private double[] m_smoothedValues;
    private double[] m_smoothedSlopes;
    

    // How many samples have been seen since the last reset
    private enum SmootherState { FIRST_SAMPLE, SECOND_SAMPLE, RUNNING };
    private SmootherState m_state;
    
    // Set to 'true' when a smoothed value or slope becomes NaN
    private boolean m_reset = true;
    
    // The 'quickness of response' factor (0-1).  The closer this number is to 0 
    // the less responsive the smoother will be in updating the smoothed mean. 
    // A value of 1 means there will be no smoothing at all.
    private final double m_alpha;
    
    // The smoothing factor for the slope (0-1)
    private final double m_gamma;
    
    // Number of values in array
    private final int m_numberOfValues;
    
    /* This relates to the basic Double Exponential Smoothing equations:
    
    	SmoothValue(t) = alpha*value(t)+(1-alpha)*(SmoothValue(t-1) + b(t-1))

     	b(t) = gamma*(SmoothValue(t) - SmoothValue(t-1)) + (1-gamma)*b(t-1) 
     	
     	where b(t) represents something of the 'smoothed slope'.
     */
    

    public DoubleExponentialSmoother(double alpha, double gamma, int arraySize) {
	m_alpha = alpha;
	m_gamma = gamma;
        m_numberOfValues = arraySize;
        
        // Setup arrays sized to the number of values.
        m_smoothedValues = new double[arraySize];
        m_smoothedSlopes = new double[arraySize];
        // Set the state
        m_state = SmootherState.FIRST_SAMPLE;
    }

    /**
     * Smooth a single sample.
     * 
     * @param originalSample
     * @return the smoothed sample
     */
    public T smooth(T originalSample) {
        
        double[] sampleValues = originalSample.marshalToArray();
        
        // The sample must have the configured number of values.
        if( sampleValues.length != m_numberOfValues ) {
            // Thrown before any state changes, so a wrong-sized sample leaves the series
            // untouched.
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }
        // Initialize arrays
        if (m_reset) {
            // Fresh zeroed arrays drop any NaN left over from the run that triggered the reset.
            m_smoothedValues= new double[m_numberOfValues];
            m_smoothedSlopes= new double[m_numberOfValues];
            m_reset = false;
        }
        // Calculate the smoothed values for each of the attributes.  
        for(int i=0;i<m_numberOfValues;i++) {
            //we can't calculate meaningful smoothed values until there are at least two data samples
            if( m_state == SmootherState.FIRST_SAMPLE ) {

                // smoothedNewValue and smoothedSlope are calculated to initialize smoothedValue
                // and smoothedSlope for the next round.  These values are not returned as 
                // they would not have any statistical significance.
                m_smoothedValues[i] = sampleValues[i];
                // After the first sample the returned slopes are NaN.
                m_smoothedSlopes[i] = Double.NaN;
                // A NaN in any position restarts every position from the first sample on the next
                // call. The remaining positions in this call are still processed.
                if( Double.isNaN(m_smoothedValues[i])) {
                    m_reset = true;
                }
            }
            else if( m_state == SmootherState.SECOND_SAMPLE ) {

                // Calculate the smoothed slope and value.  This is done so the next round can
                // contain the slope.  These values are not returned as they would not have 
                // any statistical significance.
                m_smoothedSlopes[i] = sampleValues[i] - m_smoothedValues[i];
                m_smoothedValues[i] = m_alpha*sampleValues[i]+(1-m_alpha)*m_smoothedValues[i];
                if( Double.isNaN(m_smoothedValues[i]) ||
                    Double.isNaN(m_smoothedSlopes[i]) 
                ) {
                    m_reset = true;
                }
            }
            else {
                // Continuing that example with gamma 0.5 and a sample of 16: the value is 0.5*16 +
                // 0.5*(12+4) = 16, and the slope is 0.5*(16-12) + 0.5*4 = 4.
                double smoothedValue = m_alpha*sampleValues[i]+(1-m_alpha)*
                    (m_smoothedValues[i] + m_smoothedSlopes[i]);
                // calculate a new smoothed slope from the value above and the previous smoothed slope value
                double slope = m_gamma*(smoothedValue-m_smoothedValues[i])+(1-m_gamma)*m_smoothedSlopes[i];

                // Stored only after the slope is computed, because the slope needs the previous
                // smoothed value.
                m_smoothedValues[i] = smoothedValue;
                m_smoothedSlopes[i] = slope;
                if( Double.isNaN(m_smoothedValues[i]) ||
                    Double.isNaN(m_smoothedSlopes[i]) ) {
                    m_reset = true;
                }
            }
        }
        
        // Set the state.  
        if ( m_reset ) {
            m_state = SmootherState.FIRST_SAMPLE;
        }
        else if( m_state == SmootherState.FIRST_SAMPLE ) {
            m_state = SmootherState.SECOND_SAMPLE;
        }
        else if( m_state == SmootherState.SECOND_SAMPLE ) {
            m_state = SmootherState.RUNNING;
        }
        
        // The internal arrays themselves are passed, and the next call overwrites them in place
        // unless a reset replaces them.
        return originalSample.getSmoothedObject(m_smoothedValues, m_smoothedSlopes);
    }

}
