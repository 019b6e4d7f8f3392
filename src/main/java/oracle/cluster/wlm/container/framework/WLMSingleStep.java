package oracle.cluster.wlm.container.framework;

/**
 * A component whose periodic work a test can drive one step at a time.
 */
public interface WLMSingleStep
{
    /** Runs one step of the periodic work and waits for it. */
    void runTask();

    /** Leaves single-step mode: the periodic work runs on its own from now on. */
    void setFreeRunning();
}
