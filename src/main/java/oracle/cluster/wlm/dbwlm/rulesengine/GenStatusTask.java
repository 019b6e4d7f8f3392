package oracle.cluster.wlm.dbwlm.rulesengine;

import java.util.List;
import java.util.concurrent.Callable;

import oracle.wlm.rulefacts.ServerPoolStatus;

/**
 * Callable for a thread and class that will execute rules on a new sessions and
 * populate the resulting ServerPoolStatus object entity that will replace the
 * existing, stale one.
 */
class GenStatusTask implements Callable<ServerPoolStatus>
{
    /**
     * The rules engine session
     */
    private final RulesEngineSession m_RulesEngineSession;

    private final List<WLMFacts> m_WLMFacts;


    /**
     * GenStatusTask Constructor
     * @param session RulesEngineSession to use for running this task
     * @param WLMFacts List of facts of interest to the status ruleset execution
     */
    public GenStatusTask(RulesEngineSession session, List<WLMFacts> WLMFacts)
    {
        m_RulesEngineSession = session;
        m_WLMFacts = WLMFacts;
    }

    /**
     * Invokes this Callable object to do its task.
     * @return Status information of server pools
     */
    public ServerPoolStatus call()
    {
        ServerPoolStatus sps = new ServerPoolStatus();
        // Needs at least two facts, because the status time is taken from the entry at index 1.
        sps.setTime(m_WLMFacts.get(1).getTimeStamp());

        // The object must be asserted before runSpStatus so that the rules fill it in; the same
        // object is then returned.
        m_RulesEngineSession.assertFact(sps);
        m_RulesEngineSession.callFunctionWrapper("runSpStatus");

        return sps;
    }
}
