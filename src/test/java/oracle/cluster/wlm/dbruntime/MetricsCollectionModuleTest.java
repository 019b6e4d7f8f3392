/*
 * Each test seeds the instance database with two v$wlm_pcmetric rows and builds DBRuntime over a
 * FixedMediator that supplies a one-instance topology, the policy set PS and its policy day. It
 * then drives the component through init, cross registration and activation. The tests step it
 * with runTask and check the collected PC metrics and the metrics history. They also check the
 * stream table written by EMAlertTask, a prompt shutdown in free-running mode, and the missing
 * metrics left by a refused login. stop runs after every test and tears down a runtime only if one
 * is still set.
 */
package oracle.cluster.wlm.dbruntime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.dbwlm.FixedMediator;
import oracle.cluster.wlm.util.TestHookDispatcherImpl;
import oracle.jdbc.pool.OracleDataSource;
import oracle.wlm.rulefacts.DbInstConf;
import oracle.wlm.rulefacts.TopologySnapshot;

/**
 * DBRuntime in single-step mode over one H2 database instance.
 */
public class MetricsCollectionModuleTest
{
    /**
     * One pool sp1 holding 1 to 3 servers. sales_pc classifies service db1:sales and Default_pc
     * service names not in SYS$BACKGROUND. Policy day gives sales_pc an average-response objective
     * of 1000 and makes Default_pc measure-only.
     */
    private static final String PS = "<WLMPolicySet xmlns='urn:wlm:schemas:policyset' version='1.0' name='ps'>"
        + "<GeneratedType timeStamp='2026-01-01T00:00:00Z' byUser='u'/>"
        + "<SysStructure name='c'><CRSCluster name='c'><SvrPool name='sp1'/></CRSCluster></SysStructure>"
        + "<DBTier name='c'><SPDirective spRef='sp1' minSize='1' maxSize='3' importance='5'/></DBTier>"
        + pc("sales_pc", 1, "INSET", "db1:sales") + pc("Default_pc", 2, "NOTINSET", "SYS$BACKGROUND")
        + "<PerfPolicy name='day'><PerfObjective pcRef='sales_pc' mode='AvgResp' rank='High' measureOnly='false' value='1000'/>"
        + "<PerfObjective pcRef='Default_pc' mode='AvgResp' rank='Low' measureOnly='true'/></PerfPolicy>"
        + "</WLMPolicySet>";

    @Rule
    public TemporaryFolder m_Tmp = new TemporaryFolder();
    private DBRuntime m_Runtime;
    private WLMInstanceContext m_Ctx;
    private String m_URL;

    /**
     * Builds one PerfClass whose single classifier compares SERVICE_NAME with the operator against
     * one value; order goes into the DBClassifier order attribute.
     */
    private static String pc(String name, int order, String op, String value)
    {
        return "<PerfClass name='" + name + "'><WorkReqClass name='" + name + "'><DBClassifier order='" + order
            + "'><DBExpression paramName='SERVICE_NAME' operator='" + op + "'><ParamValue>" + value
            + "</ParamValue></DBExpression></DBClassifier></WorkReqClass></PerfClass>";
    }

    /** Creates the instance's database (password pw) and starts DBRuntime, which connects with passwd. */
    private void start(String passwd) throws Exception
    {
        // The database sits in the per-test temporary folder, so every test starts from an empty
        // instance. The same URL goes into the DbInstConf below, so DBRuntime reads this database.
        m_URL = "jdbc:h2:" + m_Tmp.getRoot().getPath() + "/inst1";
        // Eight values for the eight placeholders, four per row in column order. sales_pc's 100
        // and 2000 come back below as its success request rate and average value; the other
        // columns are fixed at 0 in the SQL.
        Object[] rows = { "sales_pc", 100, 2000, 500, "Default_pc", 10, 400, 100 };
        try (Connection c = connect(); PreparedStatement s = c.prepareStatement(
                 "INSERT INTO v$wlm_pcmetric VALUES (?, ?, 0, ?, ?, 0, 0, 0, 0, 0), (?, ?, 0, ?, ?, 0, 0, 0, 0, 0)"))
        {
            // JDBC parameter indexes start at 1, hence i + 1.
            for (int i = 0; i < rows.length; i++)
                s.setObject(i + 1, rows[i]);
            s.execute();
        }
        // The topology holds one instance, inst1 of db1 on server srv1 in pool sp1, pointing at
        // the seeded database.
        TopologySnapshot topo = new TopologySnapshot("c", Collections.emptyList(), Collections.emptyMap(),
            Collections.singletonList(new DbInstConf("db1", "inst1", "srv1", "sp1", m_URL, "db1svc")));
        // The default collection interval (30 s): single steps collect at once all the same.
        m_Ctx = FixedMediator.context(Collections.emptyMap(), new TestHookDispatcherImpl<Object>());
        // The wallet password comes from start's argument: pw matches the database, while any
        // other value, such as wrong, makes DBRuntime's login fail.
        m_Runtime = new DBRuntime(new FixedMediator(m_Ctx, topo, PS, "day")
        {
            @Override
            public String getDBWalletPasswd(String dbID)
            {
                return passwd;
            }
        }, m_Ctx);
        // The lifecycle must run in this order, because WLMComponent refuses an activation before
        // cross registration.
        m_Runtime.initComponent();
        m_Runtime.crossRegisterComponent();
        m_Runtime.activateComponent();
    }

    @After
    public void stop()
    {
        // The check lets a test stop the runtime itself and null the field, so the teardown does
        // not run twice.
        if (m_Runtime != null)
        {
            m_Runtime.deactivateComponent();
            m_Runtime.unRegisterComponent();
        }
    }

    private Connection connect() throws Exception
    {
        OracleDataSource ods = new OracleDataSource();
        // The seeding connection always uses pw, whatever password start was given, so the rows
        // exist even in the refused-login test.
        ods.setUser("APPQOSSYS");
        ods.setPassword("pw");
        ods.setURL(m_URL);
        return ods.getConnection();
    }

    /**
     * Scans the current metrics for the named PC and fails the test with that name if it is
     * absent.
     */
    private static PCMetrics pcMetrics(WLMInternalMetrics metrics, String name)
    {
        for (PCMetrics pc : metrics.getPCMetrics())
            if (pc.getPCName().equals(name))
                return pc;
        throw new AssertionError(name);
    }

    /** The first step loads the classifiers, the second collects the rows of v$wlm_pcmetric. */
    @Test
    public void metricRowsComeBackForTheirInterval() throws Exception
    {
        start("pw");
        List<Object> notified = new ArrayList<Object>();
        // The observer records the argument of every notification, so two steps give two entries,
        // the second being the current metrics.
        m_Runtime.addMetricsObserver((o, arg) -> notified.add(arg));
        m_Runtime.runTask();
        m_Runtime.runTask();

        WLMInternalMetrics cur = m_Runtime.getCurrentMetrics();
        PCMetrics sales = pcMetrics(cur, "sales_pc");
        assertEquals(100.0, sales.getAllSpReqRateSucc(), 0);
        assertEquals(2000.0, sales.getAllSpAvgValue(), 0);
        // sales_pc measures 2000 against an objective of 1000, so its PSM comes out negative.
        assertTrue(sales.getPSM() < 0);
        assertEquals(2, notified.size());
        assertSame(cur, notified.get(1));
        assertSame(cur, m_Runtime.getDbRuntimeData().getWLMMetrics());

        List<WLMInternalMetrics> hist = m_Runtime.getMetrics(cur.getStartTimestamp(), cur.getEndTimestamp());
        assertSame(cur, hist.get(hist.size() - 1));
        // Ending the range one millisecond before the current interval's end leaves out the
        // current metrics, leaving only the single earlier entry.
        hist = m_Runtime.getMetrics(new Date(0), new Date(cur.getEndTimestamp().getTime() - 1));
        assertEquals(1, hist.size());
        assertFalse(hist.contains(cur));
    }

    /** A PC over its objective gets a row in WLM_METRICS_STREAM; the measure-only one does not. */
    @Test
    public void negativePSMWritesMetricsStream() throws Exception
    {
        start("pw");
        m_Runtime.runTask();
        m_Runtime.runTask();
        // The alert task runs synchronously after both steps, so sales_pc's negative PSM is
        // already in the current metrics when it writes the stream.
        new EMAlertTask(m_Runtime, m_Ctx).run();

        try (Connection c = connect(); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT PC_NAME, NEG_PSM_INTERVAL FROM WLM_METRICS_STREAM"))
        {
            assertTrue(rs.next());
            assertEquals("sales_pc", rs.getString(1));
            // NEG_PSM_INTERVAL is only checked to be non-negative, since its exact value depends
            // on timing.
            assertTrue(rs.getLong(2) >= 0);
            assertFalse(rs.next());
        }
    }

    /** Free running, a module waiting for the end of its interval stops at once. */
    @Test
    public void freeRunningModuleStopsPromptly() throws Exception
    {
        start("pw");
        m_Runtime.runTask();
        // After one step the runtime goes free running; the pause lets its background collection
        // start waiting on the 30 s interval, which stop must cut short well inside 5 s.
        m_Runtime.setFreeRunning();
        Thread.sleep(100);
        long t0 = System.currentTimeMillis();
        stop();
        // Clearing the field keeps the @After stop from tearing the runtime down a second time.
        m_Runtime = null;
        assertTrue(System.currentTimeMillis() - t0 < 5000);
    }

    /** A refused login gives the missing metrics, not a failed task. */
    @Test
    public void refusedConnectionGivesMissingMetrics() throws Exception
    {
        start("wrong");
        m_Runtime.runTask();

        // With the login refused, the single step still returns metrics: Default_pc's first pool
        // slice counts one missing sample and reports NaN for its success rate.
        SPSliceMetrics slice = pcMetrics(m_Runtime.getCurrentMetrics(), "Default_pc").getSPSlices().get(0);
        assertEquals(1, slice.getNumMissing());
        assertTrue(Double.isNaN(slice.getReqRateSuccess()));
    }
}
