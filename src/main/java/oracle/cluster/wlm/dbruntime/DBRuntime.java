/*
 * Runs database runtime monitoring as a WLM component that owns the connection manager, the
 * metrics collection module, the EM alert task and the resource plan created in init.
 * activateTasks starts two scheduled executors: one reruns the collection module back to back, and
 * the other runs the EM alert task every 30 seconds. deactivateTasks shuts both down, and
 * assertStillOK rethrows any failure either task ended with. The remaining methods expose
 * collected metrics, the cached policy info and the PC-to-CG mappings to other components, and in
 * single-step mode they let a caller drive the collection scheduler by hand.
 */
package oracle.cluster.wlm.dbruntime;

import java.util.Date;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import oracle.cluster.wlm.container.framework.WLMComponent;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.container.framework.WLMSingleStep;
import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.cluster.wlm.dbwlm.persistence.DBWLMPersistenceMgrException;
import oracle.cluster.wlm.util.ExceptionHelper;
import oracle.cluster.wlm.util.WLMScheduledThreadPoolExecutor;
import oracle.wlm.event.WLMEventRegistrator;
import oracle.wlm.rulefacts.DbRuntimeData;
import oracle.wlm.rulefacts.PolicyInfo;

public class DBRuntime extends WLMComponent implements WLMSingleStep,PasswdFetcher {
    
    /**
     * Fixed delay between EM alert runs, in milliseconds: 30 * 1000 gives 30 seconds.
     */
    private final int EM_ALERT_TASK_DELAY = 30 * 1000;
    /* 
      Timeout in seconds to wait for the scheduler to terminate.
    */
    private final int SCHEDULER_AWAIT_TERMINATION_TIME = 60;
    private ScheduledExecutorService m_EMAlertScheduler;
    private ScheduledFuture<?> m_EMAlertTaskFuture = null;
    private  DBConnectionMgr m_DBConnMgr;
    private MetricsCollectionModule m_CollectionModule;
    private ScheduledExecutorService m_CollectionModuleScheduler;
    private ScheduledFuture<?> m_CollectionModuleResult;
    private EMAlertTask m_EMAlertTask;
    private ResourcePlan m_RscPlan;
    /**
     * Field initializers run after the superclass constructor, so this reads the context as the
     * superclass left it.
     */
    private final WLMLogger m_WLMLogger = m_WLMInstanceContext.getLogger();
    private PolicyInfo m_PolicyInfo;

    public DBRuntime(WLMMediator mediator, WLMInstanceContext ctxt) {
        super(mediator, ctxt);
        m_WLMMediator = mediator;
    }

    @Override
    protected void init() {
        // Each collaborator gets this runtime as a back-reference; crossRegister and activateTasks
        // call into them, so init must come before both.
        m_DBConnMgr = new DBConnectionMgr(this);
        m_CollectionModule = new MetricsCollectionModule(this, m_WLMInstanceContext);
        m_EMAlertTask = new EMAlertTask(this, m_WLMInstanceContext);
        m_RscPlan = new ResourcePlan();
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Initialized dbruntime successfully");
    }

    @Override
    protected void crossRegister() {
        // Policy info is cached here and refreshed only by updatePolicySetOrPolicy;
        // getCurrentResourcePlan and updateResourcePlan read PC names from it.
        m_PolicyInfo = m_WLMMediator.getPolicyInfo();
        m_CollectionModule.genSampleMetrics();
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "crossRegistered dbruntime successfully");
    }

    @Override
    protected void activateTasks() {
        // Called before scheduling, so its setup is done before the first collection run.
        m_CollectionModule.initMonitorTaskVars();
        m_CollectionModuleScheduler =
            new WLMScheduledThreadPoolExecutor(
                new ThreadFactory() {
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "Monitor Thread " + (new Date()).getTime());
                    }
                }, m_WLMInstanceContext, true, "DBRuntime Monitor");
        // Initial delay 0 and fixed delay 1 nanosecond, so each collection run starts as soon as
        // the previous one ends. If a run throws, later runs are suppressed and the future
        // completes, which assertStillOK detects.
        m_CollectionModuleResult =
            m_CollectionModuleScheduler.scheduleWithFixedDelay(
                    m_CollectionModule,
                    0,
                    1,
                    TimeUnit.NANOSECONDS);
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINER, "The Monitor Task has been started");
        
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINER, "m_EMAlertTaskFuture=" + m_EMAlertTaskFuture + " isDone()=" + 
                                                       ((m_EMAlertTaskFuture != null) ? m_EMAlertTaskFuture.isDone() : "nil"));
        m_EMAlertScheduler = new WLMScheduledThreadPoolExecutor(new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    return new Thread(r, "EM Alert Thread " + (new Date()).getTime());
                }
            }, m_WLMInstanceContext, true, "DBRuntime EM Alert");
        // Starts immediately, then waits EM_ALERT_TASK_DELAY (30000 ms) after each run finishes.
        m_EMAlertTaskFuture = m_EMAlertScheduler.scheduleWithFixedDelay(m_EMAlertTask, 0,
                                                                        EM_ALERT_TASK_DELAY, TimeUnit.MILLISECONDS);
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINER, "EM Alert Task has been started");
    }

    @Override
    protected void deactivateTasks() {
        
        // Collection is stopped first, with a wait of up to 60 seconds. On timeout, the EM alert
        // scheduler is only shut down, not awaited, before the error is thrown, and neither
        // scheduler field is cleared.
        try {
            m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Attempting to deactivate Monitor task now");
            assert m_CollectionModuleResult != null : "Attempting to deactivate Monitor task when its not activated."; 
            if (m_CollectionModuleScheduler != null) {
                m_CollectionModuleScheduler.shutdown();
                if (!m_CollectionModuleScheduler.awaitTermination(SCHEDULER_AWAIT_TERMINATION_TIME, TimeUnit.SECONDS)) {
                    // The EM alert scheduler stops pushing alerts all the same.
                    m_EMAlertScheduler.shutdown();
                    throw new WLMUncheckedInternalErrorException("Wlmd-2018", "Collection Task",null);
                }
                m_CollectionModuleScheduler = null;
                // Runs only after the collection scheduler has terminated, so no collection run is
                // still in progress when this is called.
                m_CollectionModule.destroyDBMetricsTaskScheduler();
                m_WLMLogger.log(WLMLogger.WLMLogLevel.FINER, "The Monitor Task has been terminated");
            }
            
            assert m_EMAlertTaskFuture != null : "Attempting to deactivate EM Alert task when its not activated."; 
            if (m_EMAlertScheduler != null) {
                m_EMAlertScheduler.shutdown();
                if (!m_EMAlertScheduler.awaitTermination(SCHEDULER_AWAIT_TERMINATION_TIME, TimeUnit.SECONDS)) {
                    throw new WLMUncheckedInternalErrorException("Wlmd-2018", "EM Alert Task",null);
                }
                m_EMAlertScheduler = null;
                m_WLMLogger.log(WLMLogger.WLMLogLevel.FINER, "EM Alert Task has been terminated");
            }

        } catch (InterruptedException ie) {
            // An interrupt during either wait surfaces as an unchecked internal error.
            throw new WLMUncheckedInternalErrorException("Wlmf-3016",ie);
        }
    }

    @Override
    protected void unRegister() {
        
        m_RscPlan.deleteResourceSettings();
        m_DBConnMgr.removeAllDBConnections();
        m_WLMLogger.log(WLMLogger.WLMLogLevel.INFO,
                        "Unregistered dbruntime successfully");
    }

    @Override
    protected void destroy() {
        
        m_WLMLogger.log(WLMLogger.WLMLogLevel.INFO,
                        "Destroyed dbruntime successfully");
    }

    @Override
    public void assertStillOK() {
        
        // Checks only while activated. A periodic future is done only if its task threw or was
        // cancelled. In the first case get() throws ExecutionException, whose cause goes to
        // launderThrowable; in the second it throws CancellationException, which the generic catch
        // wraps.
        if (m_Status == ComponentStatus.ACTIVATED) {
            try {    
                assert m_CollectionModuleResult != null : "Metrics Collection Task not started";
                if (m_CollectionModuleResult.isDone())
                    m_CollectionModuleResult.get();
                    
                assert m_EMAlertTaskFuture != null : "EM Alert Task not started";
                if (m_EMAlertTaskFuture.isDone())
                    m_EMAlertTaskFuture.get();
                    
            } catch (ExecutionException ee) {
                ExceptionHelper.launderThrowable(ee.getCause());
            } catch (Exception e) {
                throw new WLMUncheckedInternalErrorException("Wlmf-3016", e);
            }
        }
    }
    
    /* Used in single step mode to drive one step of the monitoring task
       through the collection scheduler.
    */
    public void runTask() {
        
        // Precondition: single-step mode is on and activateTasks has run, since the scheduler is
        // cast to WLMScheduledThreadPoolExecutor and is null before that.
        assert(m_WLMInstanceContext.singleStepEnabled());
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST,
                        "Running collection task");
        ((WLMScheduledThreadPoolExecutor)m_CollectionModuleScheduler).runTask();
    }
    
    public void setFreeRunning() {
        
        // Releases both the collection and the EM alert schedulers from single-step control.
        assert(m_WLMInstanceContext.singleStepEnabled());
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST,
                        "Switching to free-running mode");
        ((WLMScheduledThreadPoolExecutor) m_CollectionModuleScheduler).setFreeRunning();
        ((WLMScheduledThreadPoolExecutor)m_EMAlertScheduler).setFreeRunning();
    }

    PolicyInfo getPolicyInfo() {
        return m_PolicyInfo;
    }
    
    public void updateResourcePlan(ResourceSettings diffSettings) {
        
        // Upserts the diff and bumps the plan's PC-to-CG version. The log line below reads the
        // mappings back, which for an empty plan first fills in the default mapping.
        m_RscPlan.updateOcrResourceSettings(diffSettings);
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST,
                        "DBWLM finished updating the CG mappings successfully");
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST,
                        "CG mappings in OCR are " +
                        m_RscPlan.getOcrResourceSettings(m_PolicyInfo.getPCNames()));
    }

    public ResourceSettings getCurrentResourcePlan() {
        
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST,
                        "DBWLM started to query the current CG mappings");
        // If the plan is empty, every PC from the policy gets the default mapping "2" and the
        // version becomes 1. The caller gets a clone, so changes to it don't reach the plan.
        ResourceSettings rsrc = m_RscPlan.getOcrResourceSettings(m_PolicyInfo.getPCNames());
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "CG mappings in OCR are " + rsrc);
        return rsrc;
    }
    
    int getOCRPcToCgVersion() {
        return m_RscPlan.getPcToCgVersion();
    }
    
    public DbRuntimeData getDbRuntimeData() {
        return m_CollectionModule.getDbRuntimeData();
    }

    public int[] getMinMaxCG() {
        
        m_WLMLogger.log(WLMLogger.WLMLogLevel.INFO,
                        "DBWLM started to query the Min/Max CG mappings");        

        // Always the fixed pair {0, 7} from ResourcePlan.
        return m_RscPlan.getMinMaxCG();
    }
    
    DBConnectionMgr getDBConnectionMgr() {
        return m_DBConnMgr;
    }
    
    WLMMediator getWLMMediator() {
        return m_WLMMediator;
    } 
    
    MetricsCollectionModule getMetricsCollectMod() {
        return m_CollectionModule;
    } 

    public List<WLMInternalMetrics> getMetrics(Date startTime, Date endTime) {
        return m_CollectionModule.getMetrics(startTime, endTime);
    }
    
    public WLMInternalMetrics getCurrentMetrics() {
        return m_CollectionModule.getCurrentMetrics();
    }
    
    public void addMetricsObserver(Observer obj) {
        m_CollectionModule.addMetricsObserver(obj);
    }
    
    /** {@inheritDoc} */ 
    @Override public synchronized void updatePolicySetOrPolicy() {

        // Ignored unless activated. Otherwise the new policy is cached and the CG mappings are
        // cleared with the version reset to 0, so the next read rebuilds defaults for the new PC
        // names.
        if (m_Status != ComponentStatus.ACTIVATED) return;
        
        m_PolicyInfo = m_WLMMediator.getPolicyInfo();
        
        m_RscPlan.deleteResourceSettings();
    }
    
    public WLMEventRegistrator<EMAlertEvent> getEMAlertEventRegistrator() {
        // The EM alert task itself acts as the registrator, so subscribers receive the events it
        // publishes after a successful push.
        return m_EMAlertTask;
    }

    WLMInstanceContext getContext() {
        return m_WLMInstanceContext;
    }
    
    PCNegativePSMTimestamp getNegPsmTimestamps(){
        return m_CollectionModule.getNegPsmTimestamps();
    }

    public String getPasswd(String dbID) throws DBWLMPersistenceMgrException{
        // Requires the mediator to be a DBWLMMediator; any other type fails here with
        // ClassCastException.
        return ((DBWLMMediator)m_WLMMediator).getDBWalletPasswd(dbID);
    }

 
}
