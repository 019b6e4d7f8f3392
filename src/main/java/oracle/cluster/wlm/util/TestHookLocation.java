package oracle.cluster.wlm.util;

/**
 * The places in the code where a test can hook in (see TestHookDispatcher).
 */
public enum TestHookLocation
{
    AutoActions_MPARisk,
    AutoActions_MPARiskCleared,
    AutoActions_CycleComplete,
    DBWLMRulesEngineRecTask_1,
    DBWLMRulesEngineRecTask_2,
    DBWLMRulesEngineException_1,
    DBWLMRulesEngineException_2,
    DBWLMRulesEngineLogging_1,
    EMAlertTask_1,
    DBTask_1
}
