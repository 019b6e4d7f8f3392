/*
 * Adds a persistence manager and a test-hook dispatcher to the base context. The four-argument
 * constructor hands a new TestHookDispatcherImpl to the five-argument one, so each context built
 * that way gets a dispatcher of its own, not a shared one.
 */
package oracle.cluster.wlm.container.framework;

import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.cluster.wlm.util.TestHookDispatcher;
import oracle.cluster.wlm.util.TestHookDispatcherImpl;
import oracle.cluster.wlm.util.TestHookLocation;
import oracle.ops.mgmt.cluster.Version;

/**
 * The factory context: the base context plus the persistence manager and a test-hook dispatcher
 * (a fresh TestHookDispatcherImpl unless one is passed).
 */
public class WLMFactoryContextImpl extends WLMBaseContextImpl implements WLMFactoryContext
{
    private final WLMPersistenceMgr m_PersistenceMgr;
    private final TestHookDispatcher<TestHookLocation> m_TestHookDispatcher;

    public WLMFactoryContextImpl(Version version, WLMPersistenceMgr persistenceMgr,
                                 WLMLogger logger, WLMLogger gomLogger)
    {
        // Delegating keeps all field assignment in one constructor. A caller that must share a
        // dispatcher with other code uses the five-argument form instead.
        this(version, persistenceMgr, logger, gomLogger, new TestHookDispatcherImpl<TestHookLocation>());
    }

    public WLMFactoryContextImpl(Version version, WLMPersistenceMgr persistenceMgr,
                                 WLMLogger logger, WLMLogger gomLogger,
                                 TestHookDispatcher<TestHookLocation> testHookDispatcher)
    {
        // The base constructor stores the version and loggers, and the inherited getters return
        // them as given.
        super(version, logger, gomLogger);
        m_PersistenceMgr = persistenceMgr;
        m_TestHookDispatcher = testHookDispatcher;
    }

    public WLMPersistenceMgr getPersistenceMgr()
    {
        return m_PersistenceMgr;
    }

    public TestHookDispatcher<TestHookLocation> getTestHookDispatcher()
    {
        return m_TestHookDispatcher;
    }
}
