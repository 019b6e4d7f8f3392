package oracle.cluster.wlm.container.framework;

import java.util.Map;

/**
 * The context interface for each individual WLM service
 * 
 */
public interface WLMInstanceContext extends WLMFactoryContext 
{
    /**
     * Returns this WLM instance's system ID, i.e., the 
     * DB's or Resource name.
     */
    public String getSystemID();
    
    /**
     * Get the initial config information for this instance.
     */
    public Map<String,String> getInitialConfig();

    /**
     * Determine if single step mode is enabled.
     */
    boolean singleStepEnabled();
    
    /**
     * @return whether this instance should activate its mbeans for
     *         testing.
     */
    boolean testMBeanEnabled();
}
