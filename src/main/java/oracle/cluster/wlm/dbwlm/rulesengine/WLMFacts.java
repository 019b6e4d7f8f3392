package oracle.cluster.wlm.dbwlm.rulesengine;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.dbwlm.DBWLMMediator;

/**
 * Base class for the fact generation classes.
 * 
 */
abstract class WLMFacts 
{
    /**
     * Constructor for the base class
     *
     * @param mediator DBWLMMediator Object instance
     * @param ctxt WLMInstanceContext object
     * @param ruleSession RulesEngineSession Object
     */
    public WLMFacts(DBWLMMediator mediator, WLMInstanceContext ctxt,
        RulesEngineSession ruleSession)
    {
        m_DBWLMMediator = mediator;
        m_WLMInstanceContext = ctxt;
        m_RulesEngineSession = ruleSession;
        m_WLMLogger = ctxt.getLogger();
        
    }
    
    /**
     * Generate and assert all of the subclass facts
     */
    abstract void generateAssertFacts();
    
    /**
     * Generate and assert the static subclass facts
     */
    void assertStaticFacts()
    {}
    
    /**
     * fact must be non-null, because toString is called on it after it is asserted.
     */
    void assertFact(Object fact) 
    {
        m_RulesEngineSession.assertFact(fact);
        m_WLMInstanceContext.getLogger().log(WLMLogger.WLMLogLevel.FINE,
            "Asserted a fact <" + fact.toString() + ">");
    }
    
    void clear() {}
    
    /* Wraps the shared timestamp back to zero once it passes 1000000 */
    void increaseTimeStamp()
    {
        // Values run from 0 to 1000001: at 1000000 the stamp becomes 1000001, and the next call
        // resets it to 0.
        if (s_TimeStamp > 1000000)
            s_TimeStamp = 0;
        else
            s_TimeStamp ++;
    }
    
    int getTimeStamp()
    {
        return s_TimeStamp;
    }
    /**
     * Overwrites the stamp shared by all generators, not just this instance.
     */
    void setTimeStamp(int timestamp)
    {
        s_TimeStamp = timestamp;                
    }

    protected RulesEngineSession m_RulesEngineSession;
    
    protected DBWLMMediator m_DBWLMMediator;
    protected WLMInstanceContext m_WLMInstanceContext;
    /**
     * Static, so every generator instance reads and advances the same stamp.
     */
    protected static volatile int s_TimeStamp = 0;
    protected WLMLogger m_WLMLogger;
}
