package oracle.cluster.wlm.container.framework;

import javax.management.ObjectName;

/**
 * The operations of the WLM factory: start, stop and destroy the manager of a system, list the
 * managed systems, report the version.
 */
public interface WLMFactoryCommon
{
    /** Starts the manager of a system and returns the name of its service MBean. */
    ObjectName startWLMInstance(String systemID) throws WLMException;

    /** Stops the manager of a system. */
    void stopWLMInstance(String systemID) throws WLMException;

    /** Stops the manager of a system and deletes what is stored for it. */
    void destroyWLMInstance(String systemID) throws WLMException;

    /** Stops the managers of all systems. */
    void stopAllWLMInstances() throws WLMException;

    /** The systems that have a running manager. */
    String[] fetchWLMManagedSystems() throws WLMException;

    /** The version of this WLM manager. */
    String getWLMVersion() throws WLMException;
}
