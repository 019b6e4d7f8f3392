package oracle.cluster.wlm.dbwlm.rulesengine;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.wlm.rulefacts.CgRange;
import oracle.wlm.rulefacts.PriRange;
import oracle.wlm.rulefacts.SpResource;
import oracle.wlm.rulefacts.SpType;
import oracle.wlm.rulefacts.Time;

public class MiscellaneousFacts extends WLMFacts
{
    /**
     * @param mediator DBWLMMediator Object
     * @param ctxt WLMInstanceContext object
     * @param ruleSession RulesEngineSession Object
     */
    public MiscellaneousFacts(DBWLMMediator mediator, WLMInstanceContext ctxt,
        RulesEngineSession ruleSession)
    {
        super(mediator, ctxt, ruleSession);
    }

    /**
     * Generates the facts for the following components:
     * Time
     */
    @Override
    public void generateAssertFacts()
    {
        /* add the time fact */
        Time timeFact = new Time(s_TimeStamp);
        // A Time fact with the current stamp is asserted every time dynamic facts are generated.
        m_RulesEngineSession.assertFact(timeFact);
        m_WLMInstanceContext.getLogger().log(WLMLogger.WLMLogLevel.FINEST,
                "Successfully asserted Time Fact for time " + s_TimeStamp);
    }
    /** 
     * Generates the facts for the following components:
     * CGRange, SPResources (cpu,io,gc), Pri Range, initial Time
     */
    @Override
    public void assertStaticFacts()
    {
    
        // These bounds are fixed in code and asserted with the other static facts, not read from
        // the database.
        CgRange cgFact = new CgRange(0, 3);
        m_RulesEngineSession.assertFact(cgFact);
        
        PriRange priFact = new PriRange(1, 5);
        m_RulesEngineSession.assertFact(priFact);
        
        // One SpResource fact per resource name, all of type Rac; a new resource kind needs its
        // own fact here.
        SpResource cpuResFact = new SpResource(SpType.Rac, "cpu");
        m_RulesEngineSession.assertFact(cpuResFact);
        
        SpResource ioResFact = new SpResource(SpType.Rac, "io");
        m_RulesEngineSession.assertFact(ioResFact);
        
        SpResource gcResFact = new SpResource(SpType.Rac, "gc");
        m_RulesEngineSession.assertFact(gcResFact);

        // Time 0 is the starting time fact; generateAssertFacts later asserts Time facts carrying
        // the current s_TimeStamp.
        Time time = new Time(0);
        m_RulesEngineSession.assertFact(time);
    }

}
