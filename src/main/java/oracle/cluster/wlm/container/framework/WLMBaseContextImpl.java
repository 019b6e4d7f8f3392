/*
 * Holds the version and the two loggers given at construction and returns them unchanged. The
 * fields are final, so a context never changes its version or loggers once built.
 */
package oracle.cluster.wlm.container.framework;

import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.ops.mgmt.cluster.Version;

/**
 * Holds the version and the loggers of a WLM manager.
 */
public class WLMBaseContextImpl implements WLMBaseContext
{
    private final Version m_Version;
    private final WLMLogger m_Logger;
    private final WLMLogger m_GOMLogger;

    /**
     * No argument is checked, so a null passed here comes back as null from the matching getter.
     */
    public WLMBaseContextImpl(Version version, WLMLogger logger, WLMLogger gomLogger)
    {
        m_Version = version;
        m_Logger = logger;
        m_GOMLogger = gomLogger;
    }

    public Version getVersion()
    {
        return m_Version;
    }

    public WLMLogger getLogger()
    {
        return m_Logger;
    }

    public WLMLogger getGOMLogger()
    {
        return m_GOMLogger;
    }
}
