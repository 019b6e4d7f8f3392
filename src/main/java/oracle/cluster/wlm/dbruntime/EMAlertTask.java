/*
 * Pushes negative-PSM alert metrics to every database pool past initial setup and, when at least
 * one push succeeds, publishes an EMAlertEvent to registered subscribers. DBRuntime schedules run
 * periodically and hands this object out as the event registrator. run reads its pools and
 * timestamps from that runtime.
 */
package oracle.cluster.wlm.dbruntime;

import java.util.Set;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.util.TestHookLocation;
import oracle.wlm.event.WLMEventPublisher;
import oracle.wlm.event.WLMEventRegistrator;
import oracle.wlm.event.WLMEventSubscriber;

public class EMAlertTask
    implements WLMEventRegistrator<EMAlertEvent>, Runnable {

    private final DBRuntime m_DBRuntime;
    private final WLMLogger m_DBWLMLogger;
    private final WLMEventPublisher<EMAlertEvent> m_eventPub;
    private final WLMInstanceContext m_DBWLMInstanceContext;

    public EMAlertTask(DBRuntime dbRuntime, WLMInstanceContext ctxt) {
        m_DBRuntime = dbRuntime;
        m_DBWLMInstanceContext = ctxt;
        m_DBWLMLogger = ctxt.getLogger();
        m_eventPub = new WLMEventPublisher<EMAlertEvent>(m_DBWLMLogger);
    }

    public void run() {
        DBConnectionMgr dbConnMgr = m_DBRuntime.getDBConnectionMgr();
        Set<DBConnectionPool> dbPools = dbConnMgr.getAllDBConnectionPools();
        // No pools, or no negative PSM timestamps from the collection module yet, ends the run
        // early and skips the test hook too.
        if (dbPools.size() == 0)
            return;

        PCNegativePSMTimestamp negPSMTS = m_DBRuntime.getNegPsmTimestamps();
        if ( negPSMTS == null )
            return;
        PCNegativePSMInterval negPSMIntls = new PCNegativePSMInterval(negPSMTS);

        boolean atLeastOneDBSucc = false;
        for(DBConnectionPool dbPool: dbPools) {
            // Pools still in initial setup are skipped
            if (dbPool.getDBPoolPhase() == DBConnectionPool.DBPoolPhase.INITIAL_SETUP){
            continue;
            }
            m_DBWLMLogger.log(WLMLogger.WLMLogLevel.FINER,"\nAttempting to push WLM alert metrics to db: " + dbPool.getDBID());
            // |= does not short-circuit, so every eligible pool gets the push even after one has
            // succeeded.
            atLeastOneDBSucc |= dbPool.pushWLMAlertMetrics(negPSMIntls);
        }

       /* Publish the event but only if atleast one of the DB push succeds */
        if (atLeastOneDBSucc) {
            EMAlertEvent event = new EMAlertEvent();
            try {
                m_eventPub.publish(event);
            } catch (InterruptedException ie) {
                // Restores the interrupt flag so the executor thread still sees it; the test hook
                // below still runs.
                Thread.currentThread().interrupt();
            }
        }
        m_DBWLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.EMAlertTask_1, this);
    }

    public void registerSubscriber(WLMEventSubscriber<EMAlertEvent> sub) {
        m_eventPub.registerSubscriber(sub);
    }

    public void deregisterSubscriber(WLMEventSubscriber<EMAlertEvent> sub) {
        m_eventPub.deregisterSubscriber(sub);
    }
}
