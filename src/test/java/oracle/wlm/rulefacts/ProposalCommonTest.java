/*
 * Checks two kinds of ProposalCommon against a mediator faked with a dynamic proxy. Each proposal
 * re-checks itself against the snapshot and plan that the mediator returns, and then makeItSo is
 * expected to make exactly one recorded mediator call. The plan and the call log are instance
 * fields, and JUnit 4 builds a new test object for each test method, so every test starts with an
 * empty log and an empty plan.
 */
package oracle.wlm.rulefacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.dbruntime.ResourceSettings;

public class ProposalCommonTest
{
    /**
     * Each mediator call other than the two getters, written as the method name followed by its
     * argument list, for example "moveServersToSP[[n2], Free]".
     */
    private final List<String> m_Calls = new ArrayList<String>();
    private final ResourceSettings m_Plan = new ResourceSettings();
    private final TopologySnapshot m_Topo = new TopologySnapshot("c",
        Arrays.asList(new ServerPoolFound("Free", 0, 5, 0, Arrays.asList("n1")),
            new ServerPoolFound("sp1", 1, 2, 5, Arrays.asList("n2", "n3"))),
        Collections.<String, java.util.Set<String>>emptyMap(), Collections.<DbInstConf>emptyList());

    /** A mediator answering the snapshot and plan above and recording the actions. */
    private final WLMMediator m_Mediator = (WLMMediator)Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {WLMMediator.class}, (proxy, m, args) -> {
            // Calls are told apart by method name only, so both getters always hand back these
            // same shared objects, and changes to m_Plan show in later checks.
            if (m.getName().equals("getTopologySnapshot"))
                return m_Topo;
            if (m.getName().equals("getCurrentResourcePlan"))
                return m_Plan;
            // Arrays.asList(args) prints in brackets, so a single map argument {sales_pc=1} is
            // recorded as updateResourcePlan[{sales_pc=1}].
            m_Calls.add(m.getName() + Arrays.asList(args));
            return null;
        });

    @Test
    public void consumerGroupChangeNeedsTheGroupItWasComputedFrom()
    {
        ProposalCommon p = ProposalCommon.changeCg("sales_pc", 2, 1);
        // The proposal was computed from group 2, so a plan that maps sales_pc to 3 must make it
        // stale; re-mapping to 2 below makes the same proposal valid again.
        m_Plan.addMapping("sales_pc", "3");
        assertFalse(p.verifyActionStillValid(m_Mediator));
        m_Plan.addMapping("sales_pc", "2");
        assertTrue(p.verifyActionStillValid(m_Mediator));
        // Expected to send only the new group 1 for sales_pc, with no other mediator call.
        p.makeItSo(m_Mediator);
        assertEquals(Collections.singletonList("updateResourcePlan[{sales_pc=1}]"), m_Calls);
    }

    @Test
    public void moveNeedsTheServerInItsPoolAndRoomInTheOther()
    {
        // Refused although n1 is in Free, so by the test's name the refusal comes from sp1, which
        // already holds two servers.
        assertFalse(ProposalCommon.moveServer("n1", "Free", "sp1").verifyActionStillValid(m_Mediator));
        // Refused because n1 is not in sp1, whatever room Free has.
        assertFalse(ProposalCommon.moveServer("n1", "sp1", "Free").verifyActionStillValid(m_Mediator));
        ProposalCommon p = ProposalCommon.moveServer("n2", "sp1", "Free");
        assertTrue(p.verifyActionStillValid(m_Mediator));
        p.makeItSo(m_Mediator);
        assertEquals(Collections.singletonList("moveServersToSP[[n2], Free]"), m_Calls);
    }
}
