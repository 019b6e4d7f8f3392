package oracle.cluster.wlm.dbwlm.rulesengine;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.wlm.rulefacts.InputNames;
import oracle.wlm.rulefacts.PerfObj;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.Rank;
import oracle.wlm.rulefacts.ServerPool;
import oracle.wlm.rulefacts.TopologySnapshot;

/**
 * Generates the facts related to policy configuration. This includes the
 * following - Topology Snapshot - Facts related to the perf objectives -
 * server pools - PC and server pool names
 */
public class PolicyConfigFacts extends WLMFacts
{
    /**
     * Constructor
     * 
     * @param mediator DBWLMMediator Object
     * @param ctxt WLMInstanceContext object
     * @param ruleSession RulesEngineSession Object
     */
    public PolicyConfigFacts(DBWLMMediator mediator, WLMInstanceContext ctxt,
        RulesEngineSession ruleSession)
    {
        super(mediator, ctxt, ruleSession);
    }

    /**
     * Generates the facts for the following components: TopologySnapshot
     */
    @Override
    public void generateAssertFacts()
    {
        // Asserts a new snapshot fact stamped with s_TimeStamp, unlike the unstamped one asserted
        // with the static facts.
        TopologySnapshot snap = m_DBWLMMediator.getTopologySnapshot();
        m_RulesEngineSession.assertFact(new TopologySnapshot(s_TimeStamp, snap));
    }

    /**
     * Generates the facts for the following components: topology snapshot,
     * perf objectives, server pools, input names
     */
    
    @Override
    public void assertStaticFacts()
    {
        // The snapshot is asserted as returned, without a timestamp.
        m_RulesEngineSession.assertFact(m_DBWLMMediator.getTopologySnapshot());

        PolicyInfo policyInfo = m_DBWLMMediator.getPolicyInfo();
        Map<String, PerfObj> perfObjs = policyInfo.getPerfObjectives();
        for (String pcName : perfObjs.keySet())
        {
            PerfObj perfObj = perfObjs.get(pcName);
            // A null rank is replaced with Rank.Lowest on the PerfObj itself before it is
            // asserted, so rules never see a null rank.
            if(perfObj.getPoRank()==null)
            {
                perfObj.setPoRank(Rank.Lowest);
                m_WLMLogger.log(WLMLogger.WLMLogLevel.WARNING,
                        "Got an null rank value " + " . Use lowest");
            }
            m_RulesEngineSession.assertFact(perfObj);
            m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE,
                "Successfully asserted a new performance objective fact "
                    + "(static) into the rule session.", perfObj.toString());
        }

        /* Assert the server pool fact (static) */
        Set<ServerPool> serverPools = policyInfo.getServerPoolRFs();
        for (ServerPool sp : serverPools)
        {
            m_RulesEngineSession.assertFact(sp);
            m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE,
                "Successfully asserted a new server pool fact "
                    + "(static) into the rule session.", sp.toString());
        }

        // TreeSet sorts the names and drops duplicates, so InputNames always lists them in natural
        // string order; a null name throws NullPointerException.
        TreeSet<String> PCs = new TreeSet<String>(policyInfo.getPCNames());
        TreeSet<String> SPs = new TreeSet<String>(policyInfo.getDbSpNames());
        // The arrays are sized to match the sets, so toArray fills and returns them instead of
        // allocating new ones.
        String[] pcs = new String[PCs.size()];
        String[] sps = new String[SPs.size()];
        InputNames inputs = new InputNames();
        inputs.setPcNames(PCs.toArray(pcs));
        inputs.setSpNames(SPs.toArray(sps));
        m_RulesEngineSession.assertFact(inputs);
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE,
            "Successfully asserted the InputNames pcNames=" + PCs.toString()
                + " and spNames=" + SPs.toString() 
                + " (static) into the rule session.");
    }
}
