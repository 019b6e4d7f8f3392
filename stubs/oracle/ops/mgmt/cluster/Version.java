/*
 * Stand-in for the cluster manager's release version class (oracle.ops.mgmt.cluster.Version):
 * the version of this program, read from the jar manifest when there is one (else 1.0).
 */
package oracle.ops.mgmt.cluster;

import java.io.Serializable;

/**
 * The release version of the running program.
 */
public class Version implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String m_Version;

    public Version()
    {
        String v = Version.class.getPackage().getImplementationVersion();
        m_Version = v == null ? "1.0" : v;
    }

    /** A version as its text was stored. */
    public Version(String version)
    {
        m_Version = version;
    }

    @Override
    public String toString()
    {
        return m_Version;
    }
}
