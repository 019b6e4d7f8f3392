package oracle.cluster.wlm.container.framework;

import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.cluster.wlm.util.TestHookDispatcher;
import oracle.cluster.wlm.util.TestHookLocation;

/**
 * The context of the WLM factory: the base context plus the persistence manager and the
 * test-hook dispatcher.
 */
public interface WLMFactoryContext extends WLMBaseContext
{
    /** The persistence manager that stores the managed systems. */
    WLMPersistenceMgr getPersistenceMgr();

    /** The dispatcher of the test hooks. */
    TestHookDispatcher<TestHookLocation> getTestHookDispatcher();
}
