/*
 * Stand-in for the cluster manager API's entry point: hands out the cluster read from the cluster
 * description file named by the system property wlm.cluster.description.
 */
package oracle.cluster.common;

/**
 * Entry point of the cluster manager API; the cluster is read once and then kept in memory.
 */
public class CommonFactory
{
    /** System property naming the cluster description file. */
    public static final String s_DescriptionProperty = "wlm.cluster.description";

    private static final CommonFactory s_Instance = new CommonFactory();

    private Cluster m_Cluster;

    public static CommonFactory getInstance()
    {
        return s_Instance;
    }

    /**
     * @return the cluster of this machine, read from the description file on the first call
     */
    public synchronized Cluster getCluster() throws ManageableEntityException
    {
        if (m_Cluster == null)
        {
            String file = System.getProperty(s_DescriptionProperty);
            if (file == null)
            {
                throw new ManageableEntityException("System property " + s_DescriptionProperty + " is not set");
            }
            m_Cluster = new Cluster(file);
        }
        return m_Cluster;
    }
}
