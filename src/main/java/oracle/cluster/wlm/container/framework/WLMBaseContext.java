package oracle.cluster.wlm.container.framework;

import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.ops.mgmt.cluster.Version;

/**
 * The context every WLM part starts from: the manager's version and its two loggers.
 */
public interface WLMBaseContext
{
    /** The version of this WLM manager. */
    Version getVersion();

    /** The service (trace) logger. */
    WLMLogger getLogger();

    /** The audit (GOM) logger. */
    WLMLogger getGOMLogger();
}
