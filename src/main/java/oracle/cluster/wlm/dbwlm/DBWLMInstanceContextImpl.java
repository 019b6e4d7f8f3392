package oracle.cluster.wlm.dbwlm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.cluster.wlm.container.framework.WLMFactoryContextImpl;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.cluster.wlm.util.TestHookDispatcher;
import oracle.ops.mgmt.cluster.Version;

/*
 * Concrete implementation of the WLMInstanceContext interface for the DBWLM service.
 */
public class DBWLMInstanceContextImpl
        extends WLMFactoryContextImpl
        implements WLMInstanceContext
{
    /**
     * The system identifier for which this service instance is running.
     */
    private final String m_SystemID;

    /**
     * Always an unmodifiable view, so callers of getInitialConfig cannot change it.
     */
    private final Map<String, String> m_initialConfig;

    /**
     * Not final, but assigned only in the constructors shown here.
     */
    private boolean m_singleStepEnabled;

    private boolean m_testMBeanEnabled;

    /**
     * Constructor that creates a WLM instance context for the specified version,
     * system identifer and persistence manager.
     *
     * @param systemID        The system identifier for the service instance.
     * @param version         The version for the service instance.
     * @param persistenceMgr  The persistence manager for the service instance.
     * @param dbwlmlogger     Logger for public MBeans.
     * @param gomlogger       Logger for private MBeans.
     * @param initialConfig   map containing the initial configuration properties.
     * @param singleStepEnabled whether SINGLE STEP has been set for this service instance.
     * @param testMBeanEnabled whether test mbean has been enabled or not
     */
    public DBWLMInstanceContextImpl(final String systemID,
                                    final Version version,
                                    final WLMPersistenceMgr persistenceMgr,
                                    final WLMLogger dbwlmlogger,
                                    final WLMLogger gomlogger,
                                    final Map<String, String> initialConfig,
                                    final boolean singleStepEnabled,
                                    final boolean testMBeanEnabled)
    {
        super(version, persistenceMgr, dbwlmlogger, gomlogger);

        m_SystemID = systemID;
        // The map is copied before wrapping, so later changes to the caller's map are not seen. A
        // null map throws NullPointerException from the HashMap copy.
        m_initialConfig = Collections.unmodifiableMap(new HashMap<String, String>(initialConfig));
        m_singleStepEnabled = singleStepEnabled;
        m_testMBeanEnabled = testMBeanEnabled;
    }

    /**
     * Constructor that creates a WLM instance context for the specified version,
     * system identifer and persistence manager.
     *
     * @param systemID        The system identifier for the service instance.
     * @param version         The version for the service instance.
     * @param persistenceMgr  The persistence manager for the service instance.
     * @param dbwlmlogger     Logger for public MBeans.
     * @param gomlogger       Logger for private MBeans
     * @param singleStepEnabled whether SINGLE STEP has been set for this service instance.
     * @param testMBeanEnabled whether test mbean has been enabled or not
     */
    @Deprecated
    public DBWLMInstanceContextImpl(final String systemID,
                                    final Version version,
                                    final WLMPersistenceMgr persistenceMgr,
                                    final WLMLogger dbwlmlogger,
                                    final WLMLogger gomlogger,
                                    final boolean singleStepEnabled,
                                    final boolean testMBeanEnabled)
    {
        super(version, persistenceMgr, dbwlmlogger, gomlogger);

        m_SystemID = systemID;
        // The deprecated constructors always start with an empty, read-only configuration.
        m_initialConfig = Collections.unmodifiableMap(new HashMap<String, String>());
        m_singleStepEnabled = singleStepEnabled;
        m_testMBeanEnabled = testMBeanEnabled;
    }

    /**
     * Constructor that creates a WLM instance context for the specified version,
     * system identifer and persistence manager.
     *
     * @param systemID        The system identifier for the service instance.
     * @param version         The version for the service instance.
     * @param persistenceMgr  The persistence manager for the service instance.
     * @param dbwlmlogger     Logger for public MBeans.
     * @param gomlogger       Logger for private MBeans
     * @param singleStepEnabled whether SINGLE STEP has been set for this service instance.
     * @param testMBeanEnabled whether test mbean has been enabled or not
     * @param testHookDispatcher the brand new instance of the dispatcher for the test.
     */
    @Deprecated
    public DBWLMInstanceContextImpl(final String systemID,
                                    final Version version,
                                    final WLMPersistenceMgr persistenceMgr,
                                    final WLMLogger dbwlmlogger,
                                    final WLMLogger gomlogger,
                                    final boolean singleStepEnabled,
                                    final boolean testMBeanEnabled,
                                    final TestHookDispatcher testHookDispatcher)
    {
        // This variant hands the caller's dispatcher to the base context instead of leaving the
        // base to supply one.
        super(version, persistenceMgr, dbwlmlogger, gomlogger, testHookDispatcher);

        m_SystemID = systemID;
        m_initialConfig = Collections.unmodifiableMap(new HashMap<String, String>());
        m_singleStepEnabled = singleStepEnabled;
        m_testMBeanEnabled = testMBeanEnabled;
    }

    /**
     * Constructor that creates a WLM instance context for the specified version,
     * system identifer and persistence manager.
     *
     * @param systemID           The system identifier for the service instance.
     * @param version            The version for the service instance.
     * @param persistenceMgr     The persistence manager for the service instance.
     * @param dbwlmlogger        Logger for public MBeans.
     * @param gomlogger          Logger for private MBeans
     * @param initialConfig      map containing the initial configuration properties.
     * @param singleStepEnabled  whether SINGLE STEP has been set for this service instance.
     * @param testMBeanEnabled   whether test mbean has been enabled or not
     * @param testHookDispatcher the brand new instance of the dispatcher for the test.
     */
    public DBWLMInstanceContextImpl(final String systemID,
                                    final Version version,
                                    final WLMPersistenceMgr persistenceMgr,
                                    final WLMLogger dbwlmlogger,
                                    final WLMLogger gomlogger,
                                    final Map<String, String> initialConfig,
                                    final boolean singleStepEnabled,
                                    final boolean testMBeanEnabled,
                                    final TestHookDispatcher testHookDispatcher)
    {
        super(version, persistenceMgr, dbwlmlogger, gomlogger, testHookDispatcher);

        m_SystemID = systemID;
        // Unlike the first constructor, this one wraps the caller's map without copying it. Later
        // changes made through the caller's reference are visible through getInitialConfig. A null
        // map throws NullPointerException.
        m_initialConfig = Collections.unmodifiableMap(initialConfig);

        m_singleStepEnabled = singleStepEnabled;
        m_testMBeanEnabled = testMBeanEnabled;
    }

    /**
     * Returns the system identifier for the DBWLM service instance
     *
     * @return the system identifier.
     */
    public String getSystemID()
    {
        // For contexts built by DBWLMFactoryCommonImpl, this equals the cluster's user-assigned
        // name.
        return m_SystemID;
    }

    /**
     * Returns the initial configuration parameters for the DBWLM service instance.
     *
     * @return the initial configuration
     */
    public Map<String, String> getInitialConfig()
    {
        // The returned map is read-only, so put or remove throws UnsupportedOperationException.
        return m_initialConfig;
    }

    /**
     * Returns whether SINGLE STEP has been enabled or not
     *
     * @return whether SINGLE STEP is enabled or disabled
     */
    public boolean singleStepEnabled()
    {
        return m_singleStepEnabled;
    }

    /**
     * Returns whether test mbean is enabled or not
     *
     * @return whether test mbean is enabled or disabled
     */
    public boolean testMBeanEnabled()
    {
        return m_testMBeanEnabled;
    }
}
