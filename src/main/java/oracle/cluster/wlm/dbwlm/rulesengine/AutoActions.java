package oracle.cluster.wlm.dbwlm.rulesengine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import oracle.cluster.wlm.container.framework.WLMComponent;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.container.log.WLMLogger.WLMLogLevel;
import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.cluster.wlm.dbwlm.GOMLoggingHelper;
import oracle.cluster.wlm.dbwlm.rulesengine.AutoActionEvent.EventType;
import oracle.cluster.wlm.event.EventHelper;
import oracle.cluster.wlm.util.ExceptionHelper;
import oracle.cluster.wlm.util.TestHookDispatcher;
import oracle.cluster.wlm.util.TestHookLocation;
import oracle.cluster.wlm.util.WLMScheduledThreadPoolExecutor;
import oracle.wlm.event.WLMEventSubscriber;
import oracle.wlm.rulefacts.Analysis;
import oracle.wlm.rulefacts.ProposalCommon;
import oracle.wlm.rulefacts.Risk;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.ServerPoolStatus;
import oracle.wlm.rulefacts.ServerPoolViolation;
import oracle.wlm.rulefacts.ServerRisk;

/**
 * Component that carries out automatic actions and reports risk and violation changes.
 */
public class AutoActions extends WLMComponent
{

    /**
     * In seconds: deactivateTasks waits up to 600 s (10 min) for the task thread to end, then
     * raises Wlmd-2018.
     */
    private final int SCHEDULER_AWAIT_TERMINATION_TIME = 600; // 10 min

    private WLMEventSubscriber            m_ActionEventSub;
    private ScheduledExecutorService      m_AutoActionsScheduler;
    private Future                        m_AutoActionsResult;
    private WLMLogger                     m_WLMLogger;
        private final TestHookDispatcher<TestHookLocation> m_testHookDispatcher;
    /**
     * Value of the automatic actions enabled parameter
     */
    private boolean  m_automaticActionsEnabled;

    /*
     * Used to keep track of the servers which were reported as having red risk
     * and to maintain change history (i.e. report when a server returns to green).
     */
        private Set<String> m_alertedRedServers= null;
        /**
         * Maps a red server's name to its pool name, so the GREEN event sent after the server
         * leaves the red list can still name its pool.
         */
        private Map<String, String> m_alertedRedServersSPs = null;
        private Set<String> m_alertedRedServerPools = null;

    /*
     * Used to keep track of active policy violations and report when they are ceased.
     */
    private Map<String, List<ServerPoolViolation>> m_alertedViolations = null;


    /**
     * Constructor
     * @param mediator The WLMMediator object
     * @param ctxt The WLM instance context for this component
     */
    public AutoActions(WLMMediator mediator, WLMInstanceContext ctxt)
    {
        super(mediator, ctxt);
        m_WLMMediator = mediator;
        m_WLMLogger = m_WLMInstanceContext.getLogger();
                m_testHookDispatcher = m_WLMInstanceContext.getTestHookDispatcher();

        initializeProperties(ctxt);
    }

    private void initializeProperties(WLMInstanceContext ctx)
    {
        // Boolean.valueOf gives false for a missing value and for any text other than "true" in
        // any case, so automatic actions stay off unless the setting says true.
        m_automaticActionsEnabled = Boolean.valueOf(ctx.getInitialConfig()
                .get("oracle.cluster.wlm.dbwlm.rulesengine.automatic_actions_enabled"));
        m_WLMLogger.log(WLMLogLevel.FINEST, "Parameters : " +
                "automaticActionsEnabled=" + m_automaticActionsEnabled);
    }

    @Override
    protected void init()
    {
        m_ActionEventSub = new WLMEventSubscriber(WLMEventSubscriber.WLMEventSubType.UNSYNCHRONIZED,
                                               ((DBWLMMediator) m_WLMMediator).getAutoActionEventRegistrator(),
                                               m_WLMLogger);
        m_WLMLogger.log(WLMLogLevel.FINEST, "Initialized AutoActions module successfully");
    }

    @Override
    protected void crossRegister()
    {
        m_ActionEventSub.register();
        m_WLMLogger.log(WLMLogLevel.FINEST, "Cross registered AutoActions module successfully");
    }

    /**
     * This method starts the AutoActions worker task.
     * @see oracle.cluster.wlm.container.framework.WLMComponent#activateTasks()
     */
    @Override
    protected void activateTasks()
    {
        // The state is rebuilt on every activation, so the first cycle after an activation reports
        // every current red item and violation as new.
        m_alertedRedServers = new HashSet<String>();
        m_alertedRedServersSPs = new HashMap<String, String>();
        m_alertedRedServerPools = new HashSet<String>();
        m_alertedViolations = new HashMap<String, List<ServerPoolViolation>>();
        // The thread name carries its creation time in milliseconds, which tells apart the threads
        // of successive activations.
        m_AutoActionsScheduler = new WLMScheduledThreadPoolExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                return new Thread(r, "AutoActions Task Thread " + (new Date()).getTime());
            }
        },m_WLMInstanceContext, false, "AutoActions");

        // The Future is kept so that assertStillOK can surface an exception that ended the task.
        m_AutoActionsResult = m_AutoActionsScheduler.submit(m_AutoActionsTask);

        m_WLMLogger.log(WLMLogLevel.FINEST, "Activated AutoActions module successfully");
    }

    /**
     * This method stops the AutoActions worker task.
     * @see oracle.cluster.wlm.container.framework.WLMComponent#deactivateTasks()
     */
    @Override
    protected void deactivateTasks()
    {
        //FIXME: Some better exception handling here not just rethrowing.
        try
        {

            m_WLMLogger.log(WLMLogLevel.FINEST, "Attempting to deactivate AutoActions task now");

            assert m_AutoActionsResult != null :
              "Attempting to deactivate AutoActions task when its not activated.";

            // STOP is queued before shutdown because shutdown does not interrupt the running loop.
            // Only STOP makes it return; without it awaitTermination would run out its full
            // timeout.
            m_ActionEventSub.putLocalEvent(new AutoActionEvent(EventType.STOP));
            m_WLMLogger.log(WLMLogLevel.FINEST, "Put a STOP event to end the AutoAction component thread");

            if(m_AutoActionsScheduler != null)
            {
                // Note that the below guarantees that the invoking thread waits for the AutoAction thread to
                // terminate before it can exit from here. That thread in turn guarantees that all the events
                // etc have been processed. When that thread can take long time to terminate, the
                // invoker should handle it in a separate thread.
            m_AutoActionsScheduler.shutdown();
            if (!m_AutoActionsScheduler.awaitTermination(SCHEDULER_AWAIT_TERMINATION_TIME, TimeUnit.SECONDS))
            {
                throw new WLMUncheckedInternalErrorException("Wlmd-2018", "AutoActions Task", null);
            }
            // The state is cleared only after the thread has ended, so a running cycle never sees
            // these fields set to null.
            m_AutoActionsScheduler = null;

                m_alertedRedServers = null;
                m_alertedRedServersSPs = null;
                m_alertedRedServerPools = null;
                m_alertedViolations = null;
                m_WLMLogger.log(WLMLogLevel.FINER, "The AutoActions Task has been terminated");
            }
        }
        catch (InterruptedException ie)
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
        }
        m_WLMLogger.log(WLMLogLevel.FINEST, "Deactivated AutoActions module successfully");
    }

    @Override
    protected void unRegister()
    {
        m_ActionEventSub.deregister();
        m_WLMLogger.log(WLMLogLevel.FINEST, "Unregistered AutoActions module successfully");
    }

    @Override
    protected void destroy()
    {
        m_WLMLogger.log(WLMLogLevel.FINEST, "Destroyed AutoActions module successfully");
    }

    @Override
    public void assertStillOK()
    {
        // Checked only while activated. A finished Future means the task has ended; get() rethrows
        // the task's failure as an ExecutionException, whose cause is laundered.
        if (m_Status == ComponentStatus.ACTIVATED)
        {
            try
            {
                assert m_AutoActionsResult != null : "AutoActions Task not started";
                if (m_AutoActionsResult.isDone())
                    m_AutoActionsResult.get();
            }
            catch (ExecutionException ee)
            {
                ExceptionHelper.launderThrowable(ee.getCause());
            }
            catch (Exception e)
            {
                throw new WLMUncheckedInternalErrorException("Wlmf-3016", e);
            }
        }
    }


    /**
     * This is the task that waits for AutoActionEvents, then carries out the automatic
     * proposals and reports risk and violation changes.
     */
    private final Runnable m_AutoActionsTask = new Runnable() {

        public void run() {

            m_WLMLogger.log(WLMLogLevel.FINER, "AutoActions Task is going to run...");

            while (true)
            {
                List<AutoActionEvent> eventList;
                try
                {
                    // Can block and be interrupted. One batch of events yields at most one cycle,
                    // however many ACTION events it holds.
                    eventList = m_ActionEventSub.getAllQueuedEvents();
                }
                catch (InterruptedException ie)
                {
                    throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
                }

                AutoActionEvent curEvent = null;
                // A STOP anywhere in the batch ends the task at once, and no cycle runs for ACTION
                // events queued with it.
                for (AutoActionEvent e : eventList)
                {
                    curEvent = e;
                    if (curEvent.getEventType() == EventType.STOP)
                    {
                        m_WLMLogger.log(WLMLogLevel.FINER, "AutoActions module received a STOP event");
                        return;
                    }
                }

                assert curEvent.getEventType() == EventType.ACTION;

                m_WLMLogger.log(WLMLogLevel.FINER, "AutoActions module received an ACTION event");

                /* Carry out the automatic proposals if automatic actions are enabled */
                if (m_automaticActionsEnabled)
                {
                    // Proposals are applied only when the parameter is true; the risk and
                    // violation reporting below runs either way.
                    Analysis a = m_WLMMediator.getAnalysis();
                    Set<ProposalCommon> autoProps = a.getAutomaticPropSet();
                    for (ProposalCommon prop : autoProps)
                    {
                        prop.makeItSo(m_WLMMediator);
                    }
                }

                // ******* LOG RISK and VIOLATION INFO *******
                Set<String> alertedServers = new HashSet<String>();
                // Built fresh each cycle from the current status. These are compared with the
                // saved sets from the previous cycle: entries missing from the saved sets are
                // alerted, and saved entries missing now are reported cleared.
                Map<String, String> alertedServersSPs = new HashMap<String, String>();
                Set<String> alertedServerPools = new HashSet<String>();;
                HashMap<String, List<ServerPoolViolation>> alertedViolations = new HashMap<String, List<ServerPoolViolation>>();
                for (ServerPoolFound spf : m_WLMMediator.getServerPoolStatus().getSystemPools())
                {
                    // At most one non-compliance event is posted per pool per cycle, even with
                    // several new violations; each new violation is still logged.
                    boolean spViolationEvtSent = false;

                    // Log any outstanding violation
                    for (ServerPoolViolation spv : spf.getViolations())
                    {
                        // check if this ServerPoolViolation is newly occurred:
                        boolean newViolation = m_alertedViolations.get(spf.getSpName()) == null ? true : false;
                        if (!newViolation)
                        {
                            boolean alreadyAlerted = false;
                            // Violations are matched with isSameViolation, not by identity, since
                            // each cycle's status holds new objects.
                            for (ServerPoolViolation ksvp : m_alertedViolations.get(spf.getSpName()))
                            {
                                if (spv.isSameViolation(ksvp))
                                {
                                    alreadyAlerted = true;
                                    break;
                                }
                            }
                            newViolation = !alreadyAlerted;
                        }
                        // log new violations in std format
                        if (newViolation)
                        {
                            GOMLoggingHelper.log(WLMLogLevel.INFO, "Wlmg-1013", new Object[]{spf.getSpName(), spv.getCause(), spv.getAction()});

                            // send new violation event only for the very first violation we detect in a cycle
                            if (!spViolationEvtSent)
                            {
                                m_WLMMediator.postAlertEvent(EventHelper.newComplianceEvent(spf.getSpName(), false));
                                spViolationEvtSent = true;
                            }
                        }
                        // keep track of the violations
                        if (alertedViolations.get(spf.getSpName()) == null) {alertedViolations.put(spf.getSpName(), new ArrayList<ServerPoolViolation>());};
                        // Every current violation is kept, new or already alerted, so the next
                        // cycle can tell which ones cleared.
                        alertedViolations.get(spf.getSpName()).add(spv);
                    }

                    // Server pool is red: alert only if it was not red before
                    if (spf.getRisk().equals(Risk.RED))
                    {
                        // A red pool is logged only when it turns red. No alert event is posted
                        // for pools.
                        if (!m_alertedRedServerPools.contains(spf.getSpName()))
                        {
                            // Log risk info in the standard format
                            GOMLoggingHelper.log(WLMLogLevel.INFO, "Wlmg-1014", new Object[]{spf.getSpName(), spf.getRisk()});
                        }
                        alertedServerPools.add(spf.getSpName());
                    }

                    // Log any egregious server risk
                    for (ServerRisk sr : spf.getServerRisks())
                    {
                        if (sr.getRisk().equals(Risk.RED))
                        {
                            // egregious servers new alert
                            if (!m_alertedRedServers.contains(sr.getServerName()))
                            {
                                // Log risk info in the standard format
                                GOMLoggingHelper.log(WLMLogLevel.INFO, "Wlmg-1015", new Object[]{sr.getServerName(), sr.getRisk()});
                                // The MPA event is posted once, when a server turns red; it is not
                                // posted again while the server stays red.
                                m_WLMMediator.postAlertEvent(EventHelper.newMPAEvent(spf.getSpName(), sr.getServerName(),
                                    sr.getRisk()));
                                m_testHookDispatcher.invoke(TestHookLocation.AutoActions_MPARisk, this);
                            }
                            alertedServers.add(sr.getServerName());
                            alertedServersSPs.put(sr.getServerName(), sr.getSpName());
                        }
                    }
                }

                // Were there any cleared violations? (i.e. were any in the hold list but are no
                // longer reported by the Rules engine? Compare the saved list to the current list
                // of outstanding violations...)
                for (String spName : m_alertedViolations.keySet())
                {
                    boolean clearEventSent = false;
                    // If the pool now has no violations at all, one compliance event is posted for
                    // it and every saved violation is logged as cleared. Otherwise only the saved
                    // violations with no current match are logged.
                    for (ServerPoolViolation kspv: m_alertedViolations.get(spName))
                    {
                        boolean cleared = true;
                        if (alertedViolations.get(spName) != null)
                        {
                            for (ServerPoolViolation spv: alertedViolations.get(spName))
                            {
                                if (spv.isSameViolation(kspv))
                                {
                                    cleared = false;
                                    break;
                                }
                            }
                        }
                        else
                        {
                            // the whole policy is compliant, send compliance event and log this cause as well
                            if (!clearEventSent)
                            {
                                m_WLMMediator.postAlertEvent(EventHelper.newComplianceEvent(spName, true));
                                clearEventSent = true;
                            }
                        }
                        // Log in the standard way
                        if (cleared) GOMLoggingHelper.log(WLMLogLevel.INFO, "Wlmg-1018", new Object[]{spName, kspv.getCause()});
                    }
                }

                // Were there any cleared server pools? (i.e. were any in the hold list but are no
                // longer reported by the Rules engine? Check the list of previously alerted server pools
                // with the current list.
                Set<String> clearedServerPools = new HashSet<String>(m_alertedRedServerPools);
                // Example: saved {A, B} and now {B, C} leave {A} to be reported as cleared.
                clearedServerPools.removeAll(alertedServerPools);
                for (String sp: clearedServerPools)
                {
                    GOMLoggingHelper.log(WLMLogLevel.INFO, "Wlmg-1016", new Object[]{sp});
                }

                // Were there any servers whose risk went from red to not red? (gone red servers - alerted red servers):
                Set<String> clearedServers = new HashSet<String>(m_alertedRedServers);
                clearedServers.removeAll(alertedServers);
                for (String svr: clearedServers)
                {
                    GOMLoggingHelper.log(WLMLogLevel.INFO, "Wlmg-1017", new Object[]{svr});
                    // The pool comes from the previous cycle's map, because the cleared server is
                    // absent from the current one.
                    m_WLMMediator.postAlertEvent(EventHelper.newMPAEvent(m_alertedRedServersSPs.get(svr),
                            svr, Risk.GREEN));
                    m_testHookDispatcher.invoke(TestHookLocation.AutoActions_MPARiskCleared, this);
                }

                // Replaced only after all comparisons. Replacing them earlier would compare the
                // cycle with itself, and nothing would be reported cleared.
                m_alertedRedServers = alertedServers;
                m_alertedRedServersSPs = alertedServersSPs;
                m_alertedRedServerPools = alertedServerPools;
                m_alertedViolations = alertedViolations;
                                m_testHookDispatcher.invoke(TestHookLocation.AutoActions_CycleComplete, this);
            }
        }
    };
}
