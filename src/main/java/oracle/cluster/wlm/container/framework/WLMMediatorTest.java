package oracle.cluster.wlm.container.framework;

/**
 * Additional methods used for testing in-process.
 * 
 *
 */
public interface WLMMediatorTest
{
    
    /**
     * Collect metrics on dbwlm wlm instances.  RIMWLM isn't registered
     * with dbwlm so won't do anything.
     */
    void collectDbMetrics();
    
    /**
     * Run the recommendations engine checking for any recommendations.
     * This does not run analysis on this new configuration and does
     * not collect any GOMs. RIMWLM is not registered with dbwlm.
     */
    void runRecommend();
    
    /**
     * Sets the mediator into a mode where the timer based logic will
     * run without expecting test harness to signal tasks.
     */
    void setFreeRunning();
}
