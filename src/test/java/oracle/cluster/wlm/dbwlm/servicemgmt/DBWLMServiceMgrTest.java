package oracle.cluster.wlm.dbwlm.servicemgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMUncheckedIncorrectStateException;
import oracle.cluster.wlm.dbwlm.DBWLMLogger;
import oracle.wlm.rulefacts.TopologySnapshot;

/**
 * Runs against the sample cluster (stubs/cluster.properties) and leaves it as it found it.
 */
public class DBWLMServiceMgrTest
{
    /**
     * The moved server's instance runs in its new pool, with that pool's services; stopped
     * services leave the instance's pool; a move to a missing pool gives Wlmf-3020.
     */
    @Test
    public void movingAServerChangesTheTopology() throws Exception
    {
        WLMInstanceContext ctx = (WLMInstanceContext) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { WLMInstanceContext.class },
            (p, m, a) -> m.getName().equals("getLogger") ? DBWLMLogger.getDBWLMLogger() : null);
        DBWLMServiceMgr mgr = new DBWLMServiceMgr(ctx);
        try
        {
            // orcl_2's server is the only one of sp_batch with an orcl instance
            mgr.stopDBServicesOnServer("node2");
            assertEquals(Collections.emptySet(), mgr.getTopologySnapshot().getAllServiceNames("orcl_2"));
            mgr.startDBServicesOnServer("node2");
            mgr.moveServersToSP(Collections.singletonList("node2"), "sp_online");
            TopologySnapshot topo = mgr.getTopologySnapshot();
            assertEquals(Arrays.asList("node1", "node2"), topo.getSPFoundForSPName("sp_online").getServers());
            assertEquals("sp_online", topo.getDbInstConfFromInst("orcl_2").getSpName());
            assertEquals(Collections.singleton("orcl:online"), topo.getAllServiceNames("orcl_2"));
            try
            {
                mgr.moveServersToSP(Collections.singletonList("node2"), "sp_gone");
                fail();
            }
            catch (WLMUncheckedIncorrectStateException e)
            {
                assertEquals("Wlmf-3020", e.getKey());
            }
        }
        finally
        {
            mgr.startDBServicesOnServer("node2");
            mgr.moveServersToSP(Collections.singletonList("node2"), "sp_batch");
        }
    }
}
