package oracle.cluster.wlm.mpa;

/**
 * Implementations may keep state between calls, so samples must be passed in series order.
 */
public interface ArraySmoother<T extends Smoothable<T>> {


    /**
     * Smooth a single sample.
     * 
     * @param originalSample
     * @return the smoothed sample
     */
    public T smooth(T originalSample);
}
