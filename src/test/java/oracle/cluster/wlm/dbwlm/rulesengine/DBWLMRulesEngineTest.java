/*
 * Drives the rules engine in single-step mode over a FixedMediator. Its topology, resource plan
 * and runtime metrics are fixed in setup, and its memory metrics can be swapped by a test. Setup
 * runs init, cross-register, activate and one runTask, so every test starts with one analysis
 * cycle done. Tests then read recommendations, pool status and what-if results, or run more
 * cycles. A test hook moves each cycle's time stamp forward, which the what-if and expiry tests
 * rely on.
 */
package oracle.cluster.wlm.dbwlm.rulesengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMRuntimeException;
import oracle.cluster.wlm.dbruntime.PCMetrics;
import oracle.cluster.wlm.dbruntime.ResourceSettings;
import oracle.cluster.wlm.dbruntime.SPSliceMetrics;
import oracle.cluster.wlm.dbruntime.WLMInternalMetrics;
import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.cluster.wlm.dbwlm.FixedMediator;
import oracle.cluster.wlm.util.TestHookDispatcherImpl;
import oracle.cluster.wlm.util.TestHookLocation;
import oracle.wlm.rulefacts.DbRuntimeData;
import oracle.wlm.rulefacts.MemoryMetrics;
import oracle.wlm.rulefacts.Risk;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.schemas.whatifinput.DemandType;
import oracle.wlm.schemas.whatifinput.WhatIfInput;
import oracle.wlm.schemas.wlmcommon.AllocationSetType;
import oracle.wlm.schemas.wlmcommon.AllocationType;
import oracle.wlm.schemas.wlmcommon.SvrPoolSizeType;

/**
 * The rules engine in single-step mode: sales_pc (objective 1000) measures 2000 in sp1 (1 server);
 * sp2 has two servers and a minimum of 0.
 */
public class DBWLMRulesEngineTest
{
    /**
     * measureOnly='false' with value 1000 gives sales_pc an objective that the measured 2000
     * breaks. sp2 has minimum 0 and importance 1, against 1 and 5 for sp1.
     */
    private static final String PS = "<WLMPolicySet xmlns='urn:wlm:schemas:policyset' version='1.0' name='ps'>"
        + "<GeneratedType timeStamp='2026-01-01T00:00:00Z' byUser='u'/>"
        + "<SysStructure name='c'><CRSCluster name='c'><SvrPool name='sp1'/><SvrPool name='sp2'/></CRSCluster></SysStructure>"
        + "<DBTier name='c'><SPDirective spRef='sp1' minSize='1' maxSize='3' importance='5'/>"
        + "<SPDirective spRef='sp2' minSize='0' maxSize='3' importance='1'/></DBTier>"
        + "<PerfClass name='sales_pc'><WorkReqClass name='sales_pc'><DBClassifier order='1'>"
        + "<DBExpression paramName='SERVICE_NAME' operator='INSET'><ParamValue>db1:sales</ParamValue>"
        + "</DBExpression></DBClassifier></WorkReqClass></PerfClass>"
        + "<PerfPolicy name='day'><PerfObjective pcRef='sales_pc' mode='AvgResp' rank='High' measureOnly='false' value='1000'/>"
        + "</PerfPolicy></WLMPolicySet>";

    private DBWLMRulesEngine m_Engine;
    /**
     * Seconds the hook adds, raised before each use, so the offsets are 1, 2, 3 and so on and
     * never repeat within a test.
     */
    private int m_Seconds = 0;
    /**
     * Volatile so that a replacement made by a test is seen by whichever thread the engine reads
     * memory metrics on. It starts with no servers.
     */
    private volatile MemoryMetrics m_Memory = new MemoryMetrics(new String[0], new double[0], new double[0]);

    @Before
    public void start() throws Exception
    {
        // The pool values match each pool's SPDirective. sp1 holds srv1, and sp2 holds srv2 and
        // srv3.
        TopologySnapshot topo = new TopologySnapshot("c", Arrays.asList(
            new ServerPoolFound("sp1", 1, 3, 5, Arrays.asList("srv1")),
            new ServerPoolFound("sp2", 0, 3, 1, Arrays.asList("srv2", "srv3"))),
            Collections.emptyMap(), Collections.emptyList());
        // One slice of sales_pc in sp1 on db1: 100 successful calls/s at response time 2000, twice
        // the objective.
        SPSliceMetrics slice = new SPSliceMetrics("sp1", "db1");
        slice.setReqRateSuccess(100);
        slice.setRespTime(2000);
        DbRuntimeData data = new DbRuntimeData(new WLMInternalMetrics("c", new Date(), new Date(),
            Collections.singletonList(new PCMetrics("sales_pc", slice))), Collections.emptySet());
        ResourceSettings plan = new ResourceSettings();
        plan.addMapping("sales_pc", "2");
        // Each cycle's time stamp is one second later, so every cycle gets its own what-if index.
        TestHookDispatcherImpl<Object> hooks = new TestHookDispatcherImpl<Object>();
        // The hook's second argument is the cycle's Calendar, and it is moved forward in place.
        hooks.register(TestHookLocation.DBWLMRulesEngineRecTask_2,
            a -> ((Calendar) a[1]).add(Calendar.SECOND, ++m_Seconds));
        WLMInstanceContext ctx = FixedMediator.context(Collections.emptyMap(), hooks);
        DBWLMMediator mediator = new FixedMediator(ctx, topo, PS, "day")
        {
            @Override
            public ResourceSettings getCurrentResourcePlan()
            {
                return plan;
            }

            @Override
            public DbRuntimeData getDbRuntimeData()
            {
                return data;
            }

            @Override
            public MemoryMetrics getCurrentMemoryMetrics()
            {
                return m_Memory;
            }

            @Override
            public boolean isMPAEnabled()
            {
                return true;
            }

            @Override
            public boolean isMPADataAvailable()
            {
                return true;
            }
        };
        // The life cycle calls run in this order. The runTask then performs the first cycle, since
        // single-step mode holds periodic work until a task is run.
        m_Engine = new DBWLMRulesEngine(mediator, ctx);
        m_Engine.initComponent();
        m_Engine.crossRegisterComponent();
        m_Engine.activateComponent();
        m_Engine.runTask();
    }

    @After
    public void stop()
    {
        m_Engine.deactivateComponent();
    }

    /**
     * Builds a what-if input for the given analysis time stamp, with sp1 and sp2 set to the given
     * sizes. The expiry test shows that an expired time stamp is refused.
     */
    private WhatIfInput whatIf(Calendar time, int sp1, int sp2)
    {
        WhatIfInput in = new WhatIfInput();
        in.setTimeStamp(time);
        for (int i = 1; i <= 2; i++)
        {
            SvrPoolSizeType size = new SvrPoolSizeType();
            size.setAppliesTo("sp" + i);
            size.setAllocation(new AllocationType());
            size.getAllocation().setSetting(i == 1 ? sp1 : sp2);
            in.getSvrPoolSize().add(size);
        }
        return in;
    }

    private static double avg(String doc)
    {
        // The two attributes may come in either order, so the pattern has two alternatives. The
        // value is in group 1 or group 2, whichever one matched.
        Matcher m = Pattern.compile("PCN=\"sales_pc\"[^>]*AV=\"([^\"]+)\"|AV=\"([^\"]+)\"[^>]*PCN=\"sales_pc\"").matcher(doc);
        assertTrue(doc, m.find());
        return Double.parseDouble(m.group(1) != null ? m.group(1) : m.group(2));
    }

    @Test
    public void violationGivesServerMove()
    {
        String rec = m_Engine.getRecommendations();
        assertTrue(rec, rec.contains("PC_Violation"));
        // The expected action moves srv3 out of sp2 into sp1, where sales_pc is in violation. The
        // parameters are server, source pool and target pool, in that order.
        Matcher m = Pattern.compile("Action id=\"([^\"]+)\">\\s*<Msg key=\"Move_Server\">\\s*"
            + "<Param>srv3</Param>\\s*<Param>sp2</Param>\\s*<Param>sp1</Param>").matcher(rec);
        assertTrue(rec, m.find());
        assertNotNull(m_Engine.getAction(m.group(1)));
        // The first system pool iterated is expected to be sp1, the pool holding the violating
        // slice.
        ServerPoolFound sp1 = m_Engine.getServerPoolStatus().getSystemPools().iterator().next();
        assertEquals("sales_pc", sp1.getViolations().get(0).getPcName());
    }

    /** srv1 has 5% of its memory free: a red server, and a red pool. */
    @Test
    public void lowMemoryGivesRedRisk()
    {
        // srv1 has 50 free of 1000, which is 5%. srv2 has 500 free of 1000.
        m_Memory = new MemoryMetrics(new String[] { "srv1", "srv2" }, new double[] { 50, 500 },
            new double[] { 1000, 1000 });
        // A new cycle is needed before the engine sees the replaced memory metrics.
        m_Engine.runTask();
        ServerPoolFound sp1 = m_Engine.getServerPoolStatus().getSystemPools().iterator().next();
        assertEquals(Risk.RED, sp1.getServerRisks().get(0).getRisk());
        assertEquals(Risk.RED, sp1.getRisk());
    }

    /** A demand of 50.5 calls/s against the measured 100 scales the estimate by 0.505. */
    @Test
    public void demandScalesEstimate()
    {
        // Fetching recommendations first makes the analysis whose time stamp the what-if names.
        m_Engine.getRecommendations();
        WhatIfInput in = whatIf(m_Engine.getAnalysis().getTimeStamp(), 2, 1);
        AllocationType demand = new AllocationType();
        demand.setName("sales_pc");
        demand.setSetting(50.5);
        in.getDemand().add(new DemandType());
        in.getDemand().get(0).setAllocationSet(new AllocationSetType());
        in.getDemand().get(0).getAllocationSet().getAllocation().add(demand);
        // 505 = 2000 × 1/2, for sp1 going from 1 to 2 servers, × 50.5/100, for the demand against
        // the measured rate.
        assertEquals(505.0, avg(m_Engine.getWhatIfAnalysis(in)), 1e-9);
    }

    /** Eleven cycles later the base time's facts are retracted although its index is still known. */
    @Test
    public void expiredTimeStampIsRefused()
    {
        m_Engine.getRecommendations();
        Calendar base = m_Engine.getAnalysis().getTimeStamp();
        // Each pass runs one more cycle and fetches its recommendations, so eleven newer analyses
        // exist when the base time stamp is tried.
        for (int i = 0; i < 11; i++)
        {
            m_Engine.runTask();
            m_Engine.getRecommendations();
        }
        try
        {
            m_Engine.getWhatIfAnalysis(whatIf(base, 2, 1));
            fail();
        }
        catch (WLMRuntimeException e)
        {
            assertEquals("Wlmf-3014", e.getKey());
        }
    }
}
