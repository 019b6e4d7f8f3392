package oracle.cluster.wlm.dbwlm.rulesengine;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.util.ExceptionHelper;
import oracle.rules.rl.RuleSession;
import oracle.rules.rl.exceptions.JavaException;
import oracle.rules.rl.exceptions.RLException;
import oracle.wlm.rules.RulesLoader;

/**
 * 
 * Rules engine session.
 * 
 */
public final class RulesEngineSession {
    
    /**
     * @param ctxt WLMInstanceContext Object
     * @param fileName name of the rule set file
     */
    public RulesEngineSession(WLMInstanceContext ctxt, String fileName) {
        
        // The session must load its rule set before any function or ruleset is run on it.
        try {
            m_RuleSession = new RuleSession();
            RulesLoader ldr = new RulesLoader(m_RuleSession);
            ldr.load(fileName);    
        }
        catch (JavaException je) {
            // JavaException wraps an exception raised by Java code during loading; its cause, not
            // the wrapper, is passed to launderThrowable.
            ExceptionHelper.launderThrowable(je.getCause());
        } catch (RLException re) {
            // Rule-language errors become the unchecked internal error Wlmf-3016, so callers need
            // not declare RLException.
            throw new WLMUncheckedInternalErrorException (
                                    "Wlmf-3016", re);
        }

        // The logger is set after the load; the wrappers below log before each call, so they
        // depend on it being set.
        m_WLMLogger = ctxt.getLogger();
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST,
            "Loaded rules sets for file " + fileName +
            " in the RulesEngineSession constructor.");
    }
    
    /**
     * 
     * Stub for calling functions in case the engine throws a Java
     * Exception that we should launder
     * 
     * @param funcName Name of the function
     */
    @SuppressWarnings("unused")
    void callFunctionWrapper(String funcName) 
    {
        try {
            m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Rules engine session "
                        + "calling function "+ funcName);
            // Same error mapping as in the constructor: JavaException causes are laundered and
            // RLException becomes Wlmf-3016.
            m_RuleSession.callFunction(funcName);
        } catch (JavaException je) {
            ExceptionHelper.launderThrowable(je.getCause());
        } catch (RLException re) {
            throw new WLMUncheckedInternalErrorException (
                                "Wlmf-3016", re);
        }
    }

    /*
     * Stub for calling functions, with an argument, that may throw a Java
     * Exception that we should launder
     * 
     * @param funcName     Name of the function
     * @param arg          Function argument
     * 
     */
    private void callFunctionWrapperWithArgument(String funcName, Object arg)
    {
        try {
            m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Rules engine session "
                            + "calling function  with argument "+ funcName);
            // Passes arg as the single argument to the named rule-language function.
            m_RuleSession.callFunctionWithArgument(funcName, arg);
        } catch (JavaException je) {
            ExceptionHelper.launderThrowable (je.getCause());
        } catch (RLException re) {
            throw new WLMUncheckedInternalErrorException (
                                "Wlmf-3016", re);
        }
    }
    
    /**
     * Reset the rule session by calling its "reset" function.
     */ 
    void reset()
    {
        /* Reset the rules session */
        this.callFunctionWrapper("reset");
    }

    /**
     * Return the underlying rule session
     * @return RuleSession 
     */
    RuleSession getRuleSession()
    {
        return m_RuleSession;
    }

    /**
     * Asserts a fact into the rules engine.
     *
     * @param fact Fact to be asserted
     */
    void assertFact(Object fact)
    {
        // Facts enter the session through the rule-language assert function, so their errors get
        // the same mapping as other calls.
        this.callFunctionWrapperWithArgument("assert", fact);
    }
    
    /**
     * Execute the given rule set in this session.
     * @param ruleset the ruleset to execute
     */
    void executeRuleset(String ruleset)
    {
        try {
            // Unlike the function wrappers, this call is not logged before it runs.
            m_RuleSession.executeRuleset(ruleset);    
        }  catch (JavaException je) {
            ExceptionHelper.launderThrowable (je.getCause());
        } catch (RLException re) {
            throw new WLMUncheckedInternalErrorException (
                                "Wlmf-3016", re);
        }
    }

    /** 
     * Rules engine session. This is where all of the real work is done.
     */
    private RuleSession m_RuleSession;
    private WLMLogger m_WLMLogger;
}
