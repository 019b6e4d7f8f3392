package oracle.cluster.wlm.dbwlm.rulesengine;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.wlm.rulefacts.MPADataAvailable;
import oracle.wlm.rulefacts.MemoryMetrics;

/**
 * Generates the facts related to the MPA policy
 * This includes the following.
 *  - Facts related to the current memory metrics.
 */
public class MPAFacts extends WLMFacts 
{
    /**
     * Constructor 
     *
     * @param mediator DBWLMMediator Object
     * @param ctxt WLMInstanceContext object
     * @param ruleSession RulesEngineSession Object
     */
    public MPAFacts(DBWLMMediator mediator, WLMInstanceContext ctxt,
        RulesEngineSession ruleSession)
    {
        super(mediator, ctxt, ruleSession);
        
    }

    /**
     * Captures the enabled and data-available flags as they stand when static facts are asserted;
     * later changes reach the rules only if static facts are asserted again.
     */
    @Override
    public void assertStaticFacts()
    {
        m_RulesEngineSession.assertFact(new MPADataAvailable (m_DBWLMMediator.isMPAEnabled(), 
                            m_DBWLMMediator.isMPADataAvailable()));
    }
    
    @Override
    void generateAssertFacts() 
    {
        // add memory metrics using the current timestamp...
        MemoryMetrics mm = new MemoryMetrics(s_TimeStamp, m_DBWLMMediator.getCurrentMemoryMetrics());
        // The metrics fact carries the shared s_TimeStamp, the same stamp the other generators put
        // on their facts until it is advanced.
        m_RulesEngineSession.assertFact(mm);
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, 
                        "Successfully asserted a memory metrics fact into the rule session." + 
                        mm);
    }
}
