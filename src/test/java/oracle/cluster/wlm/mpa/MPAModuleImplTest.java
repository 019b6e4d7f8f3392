/*
 * Tests the MPA module, with a proxy mediator and context, against a samples file named by a
 * system property. Only servers in the topology, n1 and n2, are sampled. The data-available flag
 * follows the file as it is written, deleted and written again.
 */
package oracle.cluster.wlm.mpa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.dbwlm.DBWLMLogger;
import oracle.evc.client.IPDOSFactoryImpl;
import oracle.wlm.rulefacts.DbInstConf;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.TopologySnapshot;

public class MPAModuleImplTest
{
    @Rule
    public TemporaryFolder m_Tmp = new TemporaryFolder();

    @After
    public void clear()
    {
        // The property is global to the JVM, so it is cleared to keep later tests from reading
        // this test's file.
        System.clearProperty(IPDOSFactoryImpl.SAMPLES_FILE);
    }

    /** Samples are of the topology's servers; a lost data source gives no servers until it is back. */
    @Test
    public void samplesTopologyServersAndFollowsTheDataSource() throws Exception
    {
        TopologySnapshot topo = new TopologySnapshot("c",
            Collections.singletonList(new ServerPoolFound("sp", 1, 2, 1, Arrays.asList("n1", "n2"))),
            Collections.emptyMap(), Collections.<DbInstConf>emptyList());
        // The mediator answers the fixed topology, true for every boolean method and null for
        // everything else.
        WLMMediator mediator = (WLMMediator) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { WLMMediator.class },
            (p, m, a) -> m.getName().equals("getTopologySnapshot") ? topo
                         : m.getReturnType() == boolean.class ? Boolean.TRUE : null);
        WLMInstanceContext ctx = (WLMInstanceContext) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { WLMInstanceContext.class },
            (p, m, a) -> m.getName().equals("getLogger") ? DBWLMLogger.getDBWLMLogger() : null);
        File f = new File(m_Tmp.getRoot(), "mem");
        System.setProperty(IPDOSFactoryImpl.SAMPLES_FILE, f.getPath());
        MPAModuleImpl mpa = new MPAModuleImpl(mediator, ctx);
        long mb = 1024 * 1024;

        // n3 is not in the topology, so only n1 is sampled. The sizes are written in bytes, as
        // multiples of one MB.
        Files.write(f.toPath(), ("n1 " + 400 * mb + " " + 1000 * mb + "\nn3 1 2\n").getBytes());
        assertArrayEquals(new String[] { "n1" }, mpa.getSample().getServers());
        assertTrue(mpa.isMPADataAvailable());

        // With the file gone, the sample has no servers and the data is reported unavailable.
        assertTrue(f.delete());
        assertEquals(0, mpa.getSample().getServers().length);
        assertFalse(mpa.isMPADataAvailable());

        // The new file lists only n2, so the sample follows the current file, not the n1 read
        // before.
        Files.write(f.toPath(), ("n2 " + 100 * mb + " " + 1000 * mb + "\n").getBytes());
        assertArrayEquals(new String[] { "n2" }, mpa.getSample().getServers());
        assertTrue(mpa.isMPADataAvailable());
    }
}
