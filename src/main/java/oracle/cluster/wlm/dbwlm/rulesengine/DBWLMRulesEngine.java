/*
 * Drives a rules session that turns workload facts into recommendations, server pool status and
 * what-if analyses. A fixed-delay task, or runTask in single-step mode, advances the global step
 * held by the second fact source and reasserts every source's dynamic facts plus a fresh Analysis
 * and ServerPoolStatus. It then runs the session's runRecommend function, publishes both results
 * through atomic references and fires an ACTION AutoActionEvent. Callers read the published
 * results directly, while resets, what-if requests and the fallback status computation are
 * submitted to the task scheduler and awaited. getRecommendations records each analysis's
 * millisecond time against its rules time so later what-if requests can address it, and both it
 * and what-if analyses cache validated actions by ID for getAction.
 */
package oracle.cluster.wlm.dbwlm.rulesengine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

import oracle.cluster.wlm.container.framework.WLMComponent;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.container.framework.WLMSingleStep;
import oracle.cluster.wlm.container.framework.WLMUncheckedIncorrectStateException;
import oracle.cluster.wlm.container.framework.WLMUncheckedInstallProblemException;
import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;
import oracle.cluster.wlm.container.log.LogHelper;
import oracle.cluster.wlm.container.log.LogTags;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.cluster.wlm.util.ExceptionHelper;
import oracle.cluster.wlm.util.TestHookDispatcher;
import oracle.cluster.wlm.util.TestHookLocation;
import oracle.cluster.wlm.util.WLMMixedThreadPoolExecutor;
import oracle.rules.rl.RLClass;
import oracle.rules.rl.RLObject;
import oracle.rules.rl.RLProperty;
import oracle.rules.rl.RuleSession;
import oracle.rules.rl.exceptions.RLIllegalArgumentException;
import oracle.rules.rl.exceptions.UndefinedException;
import oracle.wlm.event.WLMEventPublisher;
import oracle.wlm.event.WLMEventRegistrator;
import oracle.wlm.rulefacts.Analysis;
import oracle.wlm.rulefacts.CachedAction;
import oracle.wlm.rulefacts.Jts;
import oracle.wlm.rulefacts.ServerPoolStatus;
import oracle.wlm.rulefacts.SpType;
import oracle.wlm.rulefacts.WhatIfObj;
import oracle.wlm.rulefacts.WhatIfOutAnalysis;
import oracle.wlm.rules.RulesDebugCtl;
import oracle.wlm.rules.RulesMailBox;
import oracle.wlm.schemas.whatifinput.WhatIfInput;

/**
 * The container drives the lifecycle: init builds the session and fact sources, activateTasks
 * creates the scheduler and starts cycles, deactivateTasks stops it, and unRegister and destroy
 * drop references.
 */
public class DBWLMRulesEngine extends WLMComponent implements WLMSingleStep {

	/**
	 * Created in init and used by cycles, resets, what-if and status tasks on the scheduler's
	 * threads; the fact-logging methods read it from whatever thread calls them.
	 */
	private RulesEngineSession m_RulesEngineSession = null;

	/**
	 * Holds the latest complete Analysis, replaced only after runRecommend marks it complete; it
	 * is null until the first cycle finishes.
	 */
	private AtomicReference<Analysis> m_currAnalysis = new AtomicReference<Analysis>();
	/**
	 * Holds the latest complete ServerPoolStatus; it is null before the first cycle and after
	 * unRegister, and then getServerPoolStatus computes one on demand.
	 */
	private AtomicReference<ServerPoolStatus> m_currSPStatus = new AtomicReference<ServerPoolStatus>();
	private WLMLogger m_WLMLogger;

	/* Fact sources asserted into the rules session */
	private List<WLMFacts> m_WLMFacts= new ArrayList<WLMFacts>();

	/**
	 * Scheduling uses a fixed delay, so this many seconds pass between the end of one cycle and
	 * the start of the next; the first cycle starts at once.
	 */
	private final long REC_GENERATOR_INTERVAL = 60;
	private final long REC_GENERATOR_DELAY_START = 0;
	/**
	 * Seconds deactivateTasks waits for tasks to end before failing with Wlmd-2018.
	 */
	private final int REC_GENERATOR_AWAIT_TERMINATION_TIME = 600;

	/**
	 * Set only when a periodic cycle is scheduled; assertStillOK inspects it to find out whether
	 * the cycle died.
	 */
	private ScheduledFuture<?> m_RulesEngineTaskResult;

	private WLMMixedThreadPoolExecutor m_RulesEngineTaskScheduler;

	/**
	 * True once single-step mode has switched to free running; assertStillOK then treats the
	 * component as scheduled.
	 */
	private boolean m_setFreeRunningCalled = false;

	// To cache actions which met validation criteria
	private volatile Map<String, CachedAction> m_validActions = null;

	/**
	 * The same cap applies to the action cache and to the what-if index.
	 */
	private static final int VALID_ACTIONS_SIZE = 20;

	// To cache whatIf indexes for Query
	private Map<Long, Integer> m_whatifIndex = null;

	private final TestHookDispatcher<TestHookLocation> m_testHookDispatcher;
	private final WLMInstanceContext m_ctxt;
	/**
	 * One recommendation cycle, run periodically by the scheduler or once per runTask call.
	 */
	private Runnable m_recGenerator = null;
	/**
	 * Receives an ACTION event at the end of each successful cycle; listeners subscribe through
	 * getAutoActionEventRegistrator.
	 */
	private final WLMEventPublisher<AutoActionEvent> m_ActionEventPub;
	private final RulesDebugCtl m_rulesDebugCtl;

	public DBWLMRulesEngine(WLMMediator mediator, WLMInstanceContext ctxt) {
		super(mediator, ctxt);
		// Insertion-ordered, so the 21st distinct put evicts the entry inserted first, whether or
		// not it was read since. Synchronized, as callers' threads and the scheduler thread use it.
		m_validActions = Collections.synchronizedMap(new LinkedHashMap<String, CachedAction>() {
			@Override
			protected boolean removeEldestEntry(Map.Entry<String,CachedAction> eldest) {
				// removeEldestEntry is consulted after each insertion, so the map reaches 21
				// entries only momentarily before settling back to 20.
				return (size() > VALID_ACTIONS_SIZE);
			}
		});

		// A timestamp falls out once 20 newer recommendations have been indexed, and getRulesTime
		// then rejects it with Wlmf-3014. Synchronized like m_validActions.
		m_whatifIndex = Collections.synchronizedMap(new LinkedHashMap<Long, Integer>() {
			@Override
			protected boolean removeEldestEntry(Map.Entry<Long,Integer> eldest) {
				// Re-putting a timestamp already present keeps its original position, so repeated
				// getRecommendations calls for one analysis do not extend its life in the index.
				return (size() > VALID_ACTIONS_SIZE);
			}
		});

		m_WLMLogger = ctxt.getLogger();

		m_testHookDispatcher = ctxt.getTestHookDispatcher();
		this.m_ctxt = ctxt;
		this.m_ActionEventPub = new WLMEventPublisher<AutoActionEvent>(m_WLMLogger);

		/* To set debugging flags in RulesMailBox */		
		this.m_rulesDebugCtl = new RulesDebugCtl(ctxt.getInitialConfig()); 

		m_recGenerator = new Runnable() {
			@Override
			public void run() {
				m_WLMLogger.log(WLMLogger.WLMLogLevel.FINER, "recommendation cycle starting");

				// The second fact source holds the step counter, and it is advanced first. The
				// facts generated below, the Analysis and ServerPoolStatus built here and the
				// filter in logInputFacts therefore all use the new step.
				m_WLMFacts.get(1).increaseTimeStamp();
				// update the time stamp
				setTimeStamp(m_WLMFacts.get(1).getTimeStamp());

				// update facts
				clearCurrentFacts();
				// Every source is cleared before any of them regenerates; each then generates and
				// asserts its facts in list order.
				generateDynamicFacts();

				Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				// The hook receives the UTC time before its milliseconds are zeroed, so a test can
				// substitute the cycle's wall time.
				m_testHookDispatcher.invoke(TestHookLocation.DBWLMRulesEngineRecTask_2, this, time);
				time.set(Calendar.MILLISECOND, 0);
				time.get(Calendar.DAY_OF_WEEK);

				// Its truncated wall time becomes the millisecond key that getRecommendations
				// stores in the what-if index, so a what-if request must quote exactly this time.
				Analysis currAnalysis = new Analysis(m_WLMFacts.get(1).getTimeStamp(), time, (Logger)m_WLMLogger);

				m_RulesEngineSession.assertFact(currAnalysis);

				// assert ServerPoolState at the new timestamp
				ServerPoolStatus currSPS = new ServerPoolStatus();
				currSPS.setTime(m_WLMFacts.get(1).getTimeStamp());
				m_RulesEngineSession.assertFact(currSPS);

				//log all the input facts
				logInputFacts();

				// call run recommend
				m_RulesEngineSession.callFunctionWrapper("runRecommend");

				//check if compute recommendations is correct
				if (!currAnalysis.getComplete()) {
					// An analysis that runRecommend left incomplete is dumped with every fact and
					// fails the cycle, and the previously published analysis stays in place.
					logAllFacts();
					throw new WLMUncheckedInternalErrorException("Wlmf-3016");
				}

				// update the recommendations
				m_currAnalysis.set(currAnalysis);

				m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST,
						"New recommendations at Time <" + m_WLMFacts.get(1).getTimeStamp() + "> have been generated.");

				// The new analysis is already published at this point, so an incomplete status
				// fails the cycle with this analysis visible but the old status kept.
				if (!currSPS.getComplete()) {
					logAllFacts();
					throw new WLMUncheckedInternalErrorException("Wlmf-3016");
				}

				// update the current SPStatus
				m_currSPStatus.set(currSPS);

				m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST,
						"New status at Time <" + m_WLMFacts.get(1).getTimeStamp() + "> has been generated.");

				//Send an AutoActionEvent to execute actions

				try {
					// Both results are published before this event is sent, so a listener that
					// reads them sees this cycle's outputs.
					m_ActionEventPub.publish(new AutoActionEvent(AutoActionEvent.EventType.ACTION));
					m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Sent an ACTION event from RulesEngine component");
				} catch (InterruptedException ie) {
					// An interrupted publish becomes an internal error that ends this cycle.
					throw new WLMUncheckedInternalErrorException("Wlmf-3016");
				}

                m_testHookDispatcher.invoke(TestHookLocation.DBWLMRulesEngineRecTask_1, this);
                m_WLMLogger.log(WLMLogger.WLMLogLevel.FINER, "recommendation cycle finished");
			}
		};
	}
	
	public RulesDebugCtl getRulesDebugCtl() {
		return this.m_rulesDebugCtl;
	}

	@Override
	public void assertStillOK() {
		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "entering assertStillOK");

		if (m_Status == ComponentStatus.ACTIVATED) {
			// The check applies only when activated and a periodic task exists, that is, outside
			// single-step mode or after setFreeRunning.
			if (!m_WLMInstanceContext.singleStepEnabled() || m_setFreeRunningCalled) {
				// check if the task scheduler is still running
				// check if the rec generator thread is still up and running
				assert (m_RulesEngineTaskResult != null) : m_RulesEngineTaskResult;
				// A fixed-delay task never completes normally, so a done future means the cycle
				// has stopped. get() then yields the cause, which is rethrown through
				// launderThrowable after the facts are dumped.
				if (m_RulesEngineTaskResult.isDone()) {
					try {
						m_RulesEngineTaskResult.get();
					} catch (ExecutionException ee) {
						logAllFacts();
						ExceptionHelper.launderThrowable(ee.getCause());
					} catch (Exception e) {
						logAllFacts();
						throw new WLMUncheckedInternalErrorException("Wlmf-3016", e);
					}
				}
			}
		}

		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "exiting assertStillOK");
	}

	/**
	 * Returns null for an ID that was never cached, was pushed out by 20 newer entries, or was
	 * cleared by a reset.
	 */
	public CachedAction getAction(String actionID) {
		return m_validActions.get(actionID);
	}

	/**
	 * Runs on the scheduler at activation, on policy change and on switching to free running. It
	 * empties both caches, so timestamps and action IDs from before the reset are no longer found.
	 */
	class ResetAtStartOrConfigChange implements Callable<Object> {
		@Override
		public Object call() {
			// The debug settings are placed in RulesMailBox on this thread before the session is
			// reset.
			RulesMailBox.set(m_rulesDebugCtl);
			m_RulesEngineSession.reset();
			m_whatifIndex.clear();
			m_validActions.clear();
			clearCurrentFacts();
			// Static facts are asserted after the reset, so they belong to the fresh session that
			// every later cycle uses.
			assertStaticFacts(); // assert the static facts which are part of all the metric facts
			// The first cycle after this increases the step from 0.
			setTimeStamp(0);
			m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Reset the timestamp to  <0> after policy set or policy change");
			return null;
		}
	}

	/**
	 * Blocks the caller until the reset has run. On interrupt it restores the flag and returns
	 * without waiting, so the reset may still be pending.
	 */
	private void submitResetTask() {
		try {
			m_RulesEngineTaskScheduler.submit(new ResetAtStartOrConfigChange()).get();
		} catch (InterruptedException ie) {
			Thread.currentThread().interrupt();
		} catch (ExecutionException ee) {
			logAllFacts();
			ExceptionHelper.launderThrowable(ee.getCause());
		}
	}

	/**
	 * Maps an analysis's truncated UTC millisecond time to the rules time that getRecommendations
	 * recorded for it. If T was stored with index 7, a request quoting T gets 7, and any unstored
	 * time throws Wlmf-3014.
	 */
	protected Integer getRulesTime(Long timeStampInMillis) {
		Integer rulesBaseTime = m_whatifIndex.get(timeStampInMillis);

		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "WLMService performing whatIf request for the time " +
				"= " + timeStampInMillis +
				" the recommendation index = " + rulesBaseTime);

		// Null means the time was never published through getRecommendations, was evicted, or was
		// cleared by a reset.
		if (rulesBaseTime == null) {
			m_WLMLogger.log(WLMLogger.WLMLogLevel.INFO,
					"WLMService unable to perform whatIf request because its timestamp is invalid or expired.");

			throw new WLMUncheckedIncorrectStateException("Wlmf-3014");
		}

		return rulesBaseTime;
	}

	/**
	 * The rules time is looked up on the calling thread while the task is being built, so an
	 * unknown timestamp throws before anything is submitted.
	 */
	private WhatIfObj getWhatIfObj(WhatIfInput whatifInputObj) {
		Long baseMillisTime = whatifInputObj.getTimeStamp().getTimeInMillis();
		WhatIfObj whatIfObj = null;

		try {
			// Blocks until GenWhatIfTask has run on the scheduler against the session, the input
			// and the current policy info.
			whatIfObj = m_RulesEngineTaskScheduler.submit(
					new GenWhatIfTask(m_WLMLogger,
							m_RulesEngineSession, whatifInputObj,
							m_WLMMediator.getPolicyInfo(),
							getRulesTime(baseMillisTime))).get();
		} catch (InterruptedException ie) {
			Thread.currentThread().interrupt();
			throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
		} catch (ExecutionException ee) {
			logAllFacts();
			ExceptionHelper.launderThrowable(ee.getCause());
		} catch (Throwable t) {
			m_WLMLogger.log(WLMLogger.WLMLogLevel.SEVERE, "Unexpected Throwable from Future.get()", t);
			m_testHookDispatcher.invoke(TestHookLocation.DBWLMRulesEngineException_1, this);
			logAllFacts();
			ExceptionHelper.launderThrowable(t);
		}

		return whatIfObj;
	}

	private String getWhatIfStrFromOutAnalysis(WhatIfOutAnalysis outWhatIf) {
		String wiaStr = null;

		// A what-if result that the rules did not mark complete is treated as an internal error
		// after all facts are dumped.
		if (outWhatIf.getComplete()) {
			m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "whatIfOutAnalysis is complete");
			wiaStr = outWhatIf.genWhatIfOutput();
		} else {
			logAllFacts();
			throw new WLMUncheckedInternalErrorException("Wlmf-3016");
		}

		return wiaStr;
	}

	public String getWhatIfAnalysis(WhatIfInput whatifInputObj) {
		WhatIfObj whatIfObj = getWhatIfObj(whatifInputObj);

		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE,
				"The whatIf request obj " + whatIfObj.getModWhatIf() +
				" was processed and the whatIf output obj is " + whatIfObj.getOutWhatIf());

		WhatIfOutAnalysis outWhatIf = whatIfObj.getOutWhatIf();
		// Validated actions are cached only after the output string has been produced, so an
		// incomplete analysis adds nothing to the cache.
		String wiaStr = getWhatIfStrFromOutAnalysis(outWhatIf);

		// Cache actions that met validation criteria.
		m_validActions.putAll(outWhatIf.getCurrValidAction());
		return wiaStr;
	}

	/**
	 * Prefers the status published by the last cycle. Before the first cycle, or after unRegister,
	 * it computes one on the scheduler from the current fact sources and does not store the
	 * result.
	 */
	public ServerPoolStatus getServerPoolStatus() {
		ServerPoolStatus sps = m_currSPStatus.get();
		if (sps != null)
			return sps;

		try {
			sps = m_RulesEngineTaskScheduler.submit(
					new GenStatusTask(m_RulesEngineSession, m_WLMFacts)).get();
		} catch (InterruptedException ie) {
			Thread.currentThread().interrupt();
			throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
		} catch (ExecutionException ee) {
			logAllFacts();
			ExceptionHelper.launderThrowable(ee.getCause());
		} catch (Throwable t) {
			m_WLMLogger.log(WLMLogger.WLMLogLevel.SEVERE, "Unexpected Throwable from Future.get()", t);
			m_testHookDispatcher.invoke(TestHookLocation.DBWLMRulesEngineException_2, this);
			logAllFacts();
			ExceptionHelper.launderThrowable(t);
		}

		return sps;
	}

	/**
	 * Requires at least one completed cycle, because the analysis is read without a null check.
	 * Reading it once means the text, the cached actions and the indexed time all come from one
	 * cycle, even if a newer analysis is published meanwhile.
	 */
	public String getRecommendations() {
		String result = null;
		Analysis currAnalysis = m_currAnalysis.get(); // save in local variable for read

		result = currAnalysis.genRecommendation();
		// Cache actions that met validation criteria
		m_validActions.putAll(currAnalysis.getCurrValidAction());

		// Recording the time here is what lets a later what-if request address this analysis; up
		// to 20 distinct times are kept.
		long baseMillisTime = currAnalysis.getTimeStamp().getTimeInMillis();
		Integer baseTime = currAnalysis.getTime();
		m_whatifIndex.put(baseMillisTime, baseTime);
		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINER, "WLMService caching whatIf index for the time " +
				"= " + baseMillisTime +
				" the recommendation index = " + baseTime);

		return result;
	}

	public Analysis getAnalysis() {
		return m_currAnalysis.get();
	}

	/**
	 * Runs only at FINE. It logs Rts rule objects and Jts objects whose time equals the current
	 * step, plus every other fact, whether it is a rule object or a Java object.
	 */
	private void logInputFacts() {
		if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINE)) {
			try {
				StringBuilder logMsg = new StringBuilder(LogTags.getTag("LogTags.BeginFactBlock")).append("\n");
				String bf = LogTags.getTag("LogTags.BeginFact");
				String rd = LogTags.getTag("LogTags.ReprDelim");
				String ef = LogTags.getTag("LogTags.EndFact");
				RuleSession rl = m_RulesEngineSession.getRuleSession();
				// If looking up main.Rts or its time property throws UndefinedException or
				// RLIllegalArgumentException, it is reported as install problem Wlmf-3005.
				RLClass rtsClass = RLClass.forName("main.Rts", rl);
				RLProperty rtsTime = rtsClass.getProperty("time");
				int currTimeStep = m_WLMFacts.get(1).getTimeStamp();

				for (Iterator<?> iter = rl.getFactObjects(); iter.hasNext();) {
					Object fact = iter.next();
					boolean logFact = false;

					if ((fact instanceof RLObject) &&
							(rtsClass.isInstance((RLObject)fact))) {
						if (rtsTime.getInt((RLObject)fact) == currTimeStep)
							logFact = true;
					} else if (fact instanceof RLObject) {
						// Static facts like SMF facts to be logged always
						logFact = true;
					} else if (fact instanceof Jts) {
						if (((Jts)fact).getTime() == currTimeStep)
							logFact = true;
					} else {
						logFact = true;
					}

					if (logFact)
						logMsg.append(bf).append(fact.toString()).append(rd).append(LogHelper.toRepr(fact)).append(ef).append("\n");
				}

				logMsg.append(LogTags.getTag("LogTags.EndFactBlock"));
				m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE, logMsg.toString());
			} catch (UndefinedException ue) {
				throw new WLMUncheckedInstallProblemException("Wlmf-3005", ue);
			} catch (RLIllegalArgumentException iae) {
				throw new WLMUncheckedInstallProblemException("Wlmf-3005", iae);
			}
		}
	}

	/**
	 * Dumps every fact in the session at SEVERE, whatever the log level; error paths call it
	 * before raising, so the failing state is captured.
	 */
	private void logAllFacts() {
		m_testHookDispatcher.invoke(TestHookLocation.DBWLMRulesEngineLogging_1, this);
		m_WLMLogger.log(WLMLogger.WLMLogLevel.SEVERE, "Entering logAllFacts()");
		StringBuilder logMsg = new StringBuilder(LogTags.getTag("LogTags.BeginFactDump")).append("\n");
		String bf = LogTags.getTag("LogTags.BeginFact");
		String rd = LogTags.getTag("LogTags.ReprDelim");
		String ef = LogTags.getTag("LogTags.EndFact");
		RuleSession rl = m_RulesEngineSession.getRuleSession();

		for (Iterator<?> iter = rl.getFactObjects(); iter.hasNext();) {
			Object fact = iter.next();
			logMsg.append(bf).append(fact.toString()).append(rd).append(LogHelper.toRepr(fact)).append(ef).append("\n");
		}

		logMsg.append(LogTags.getTag("LogTags.EndFactDump"));
		m_WLMLogger.log(WLMLogger.WLMLogLevel.SEVERE, logMsg.toString());
	}

	/**
	 * The step lives on the second fact source, the same one each cycle advances; this sets it
	 * outright and logs the new value at INFO.
	 */
	private void setTimeStamp(int timeStamp) {
		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Enter setTimeStamp with the timeStamp " + timeStamp);
		// Global timeStamp.
		m_WLMFacts.get(1).setTimeStamp(timeStamp);
		m_WLMLogger.log(WLMLogger.WLMLogLevel.INFO, "Updated the timestamp to <" + timeStamp + ">");
	}

	@Override
	public void updatePolicySetOrPolicy() {
		m_WLMLogger.log(WLMLogger.WLMLogLevel.INFO, "PolicySet or Policy change is seen by the RulesEngine");

		if (m_RulesEngineTaskScheduler != null) {
			// the task scheduler only exists once activateTasks has created it
			submitResetTask();
		}
	}

	// assertStaticFacts At Start and whenever PolicySet or Policy changes
	private void assertStaticFacts() {
		// call assertStaticFacts of each WLMFacts
		for (int i = 0; i < m_WLMFacts.size(); i++) {
			m_WLMFacts.get(i).assertStaticFacts();
		}
	}

	/**
	 * Clear current facts that are being asserted every time
	 */
	void clearCurrentFacts(){
		for (int i = 0; i < m_WLMFacts.size(); i++) {
			m_WLMFacts.get(i).clear();
		}
	}

	private void generateDynamicFacts() {
		//generates the facts of each WLMFacts in list order
		for (int i = 0; i < m_WLMFacts.size(); i++) {
			m_WLMFacts.get(i).generateAssertFacts();
		}

		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Exiting generateDynamicFacts()");
	}

	@Override
	public void init() {

		// Builds the session and the fact sources with the thread's context class loader switched
		// to the one that loaded SpType. Afterward it restores the saved loader, even when that
		// loader is null.
		ClassLoader cl = null;

		// save the current classloader
		cl = Thread.currentThread().getContextClassLoader();

		if (cl != null)
			m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Context classloader is : " +
					cl.getClass() + "\n" + "Parent is : " + cl.getParent());

		// Now set the thread's context associated classloader to the one that
		// loaded the SpType class.
		Thread.currentThread().setContextClassLoader(SpType.class.getClassLoader());

		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Substituted context classloader is : " +
				Thread.currentThread().getContextClassLoader() + "\n" + "Parent is : " +
				Thread.currentThread().getContextClassLoader().getParent());


		// The debug settings sit in RulesMailBox only while the session is constructed, and are
		// emptied right after.
		RulesMailBox.set(m_rulesDebugCtl);
		m_RulesEngineSession = new RulesEngineSession(m_WLMInstanceContext, m_rulesDebugCtl.getRulesFileName());
		RulesMailBox.empty();

		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Constructed new rules engine session in the DBWLM RulesEngine initialization.");

		// List order matters: the second entry holds the step used by cycles, setTimeStamp and
		// logInputFacts, and each cycle generates facts in this order.
		m_WLMFacts.add(new MiscellaneousFacts((DBWLMMediator)m_WLMMediator, m_WLMInstanceContext, m_RulesEngineSession));
		m_WLMFacts.add(new MetricsFacts((DBWLMMediator)m_WLMMediator, m_WLMInstanceContext, m_RulesEngineSession));
		m_WLMFacts.add(new PolicyConfigFacts((DBWLMMediator)m_WLMMediator, m_WLMInstanceContext, m_RulesEngineSession));
		m_WLMFacts.add(new MPAFacts((DBWLMMediator)m_WLMMediator, m_WLMInstanceContext, m_RulesEngineSession));

		// reset the classloader to the original context associated classloader
		Thread.currentThread().setContextClassLoader(cl);
		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Successfully initialized the DBWLM RulesEngine.");
	}

	@Override
	public void crossRegister() {
	}

	@Override
	public void activateTasks() {
		m_RulesEngineTaskScheduler = new WLMMixedThreadPoolExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				// Now set the thread's context associated classloader to the one that
				// loaded the SpType class.
				Thread.currentThread().setContextClassLoader(SpType.class.getClassLoader());
				// Each worker thread's name ends with its creation time in milliseconds.
				return new Thread(r, "Rules Engine Task Thread" + new Date().getTime());
			}
		}, m_ctxt);

		// The reset is awaited before any cycle is scheduled, so the first cycle sees the static
		// facts and a step of 0.
		submitResetTask();

		// In single-step mode nothing is scheduled, and cycles run only through runTask until
		// setFreeRunning is called.
		if (m_WLMInstanceContext.singleStepEnabled() && !m_setFreeRunningCalled)
			m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Rules Engine in single-step mode");
		else
			m_RulesEngineTaskResult = m_RulesEngineTaskScheduler.scheduleWithFixedDelay(m_recGenerator,
					REC_GENERATOR_DELAY_START, REC_GENERATOR_INTERVAL, TimeUnit.SECONDS);

		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Rules Engine  exiting activateTasks()");
	}

	@Override
	public void deactivateTasks() {
		// No new tasks are accepted after this; queued and running tasks get up to 600 seconds to
		// end.
		m_RulesEngineTaskScheduler.shutdown();

		try {
			if (!m_RulesEngineTaskScheduler.awaitTermination(REC_GENERATOR_AWAIT_TERMINATION_TIME, TimeUnit.SECONDS)) {
				throw new WLMUncheckedInternalErrorException(
						"Wlmd-2018", "Rules Engine Task Scheduler", null);
			}
		} catch (InterruptedException ie) {
			Thread.currentThread().interrupt();
			m_WLMLogger.log(WLMLogger.WLMLogLevel.WARNING,
					"Caught InterruptedException while waiting for the rules engine thread to die", ie);
		}
	}

	public WLMEventRegistrator<AutoActionEvent> getAutoActionEventRegistrator() {
		return m_ActionEventPub;
	}

	/**
	 * Clearing the status sends the next getServerPoolStatus call down the on-demand path;
	 * activateTasks creates a new scheduler.
	 */
	@Override
	public void unRegister() {
		// drop the reference to the task scheduler
		m_RulesEngineTaskScheduler = null;

		// null the ref to the current server pool status too
		m_currSPStatus.set(null);
	}

	/**
	 * Drops the caches, the fact sources and the session, so the methods that use them cannot run
	 * afterward.
	 */
	@Override
	public void destroy() {
		m_currAnalysis = null;
		m_whatifIndex = null;
		m_validActions = null;
		m_WLMFacts = null;
		m_RulesEngineSession = null;

		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "The DBWLM RulesEngine has been destroyed.");
	}

	/**
	 * Runs exactly one cycle on the scheduler and waits for it. A cycle failure is rethrown
	 * through launderThrowable without the extra fact dump other callers perform, and an interrupt
	 * only restores the flag.
	 */
	public void runTask() {
		assert m_WLMInstanceContext.singleStepEnabled();
		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Running task");

		// execute the task
		try {
			m_RulesEngineTaskScheduler.submit(m_recGenerator).get();
		} catch (InterruptedException ie) {
			Thread.currentThread().interrupt();
		} catch (ExecutionException ee) {
			ExceptionHelper.launderThrowable(ee.getCause());
		}
	}

	/**
	 * Resets the session first so free running starts from step 0. It then schedules cycles as
	 * activateTasks does and sets the flag that assertStillOK consults.
	 */
	public void setFreeRunning() {
		assert m_WLMInstanceContext.singleStepEnabled();
		this.submitResetTask();
		m_RulesEngineTaskResult = m_RulesEngineTaskScheduler.scheduleWithFixedDelay(m_recGenerator,
				REC_GENERATOR_DELAY_START, REC_GENERATOR_INTERVAL, TimeUnit.SECONDS);
		m_setFreeRunningCalled = true;
		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Switched to free-running mode - RE task scheduled.");
	}
}
