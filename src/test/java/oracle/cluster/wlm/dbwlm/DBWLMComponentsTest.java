/*
 * Assembles DBWLM on a real DBWLMMediator, with a persistence store and password file in a
 * temporary folder and the initial configuration overlaid with per-test settings. A test-hook
 * dispatcher is passed in so tests can wait on points inside the components. start clears and
 * seeds the instances' databases, registers the runtime, rules engine, loader and automatic
 * actions with the mediator, and enables MANAGE with PS. It then single-steps metric collection.
 * stop shuts the mediator down, moves node2 and node3 back into sp_batch and restarts the database
 * services on node2.
 */
package oracle.cluster.wlm.dbwlm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.cluster.wlm.container.framework.WLMBaseContextImpl;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMServiceCommon.WLMDeployment;
import oracle.cluster.wlm.container.persistence.WLMInstanceStatusInfo;
import oracle.cluster.wlm.dbruntime.DBRuntime;
import oracle.cluster.wlm.dbwlm.config.ConfigHelper;
import oracle.cluster.wlm.dbwlm.persistence.DBWLMPersistenceMgr;
import oracle.cluster.wlm.dbwlm.rulesengine.AutoActions;
import oracle.cluster.wlm.dbwlm.rulesengine.DBWLMRulesEngine;
import oracle.cluster.wlm.dbwlm.servicemgmt.DBWLMServiceMgr;
import oracle.cluster.wlm.event.EventHelper;
import oracle.cluster.wlm.mpa.MPALoader;
import oracle.cluster.wlm.util.TestHookDispatcherImpl;
import oracle.cluster.wlm.util.TestHookLocation;
import oracle.jdbc.pool.OracleDataSource;
import oracle.ops.mgmt.cluster.Version;

/**
 * The components joined as DBWLM joins them, in single-step mode, over the sample cluster
 * (stubs/cluster.properties) and its instances' databases; online_pc (objective 1000) measures 2000
 * in sp_online. The cluster model is left as it was found.
 */
public class DBWLMComponentsTest
{
    /**
     * Two pools of 1 to 2 servers each, sp_online with importance 10 and sp_batch with 5;
     * online_pc classifies service orcl:online. Against the objective of 1000, the seeded average
     * of 2000 is twice the target.
     */
    private static final String PS = "<WLMPolicySet xmlns='urn:wlm:schemas:policyset' version='1.0' name='ps'>"
        + "<GeneratedType timeStamp='2026-01-01T00:00:00Z' byUser='u'/>"
        + "<SysStructure name='cluster1'><CRSCluster name='cluster1'><SvrPool name='sp_online'/><SvrPool name='sp_batch'/>"
        + "</CRSCluster></SysStructure><DBTier name='cluster1'>"
        + "<SPDirective spRef='sp_online' minSize='1' maxSize='2' importance='10'/>"
        + "<SPDirective spRef='sp_batch' minSize='1' maxSize='2' importance='5'/></DBTier>"
        + "<PerfClass name='online_pc'><WorkReqClass name='online_pc'><DBClassifier order='1'>"
        + "<DBExpression paramName='SERVICE_NAME' operator='INSET'><ParamValue>orcl:online</ParamValue>"
        + "</DBExpression></DBClassifier></WorkReqClass></PerfClass>"
        + "<PerfPolicy name='day'><PerfObjective pcRef='online_pc' mode='AvgResp' rank='High' measureOnly='false' value='1000'/>"
        + "</PerfPolicy></WLMPolicySet>";
    /**
     * Each name is a database under ORACLE_HOME/data, and queryAll joins their rows in this order.
     */
    private static final String[] INSTANCES = { "orcl_1", "orcl_2" };

    @Rule
    public TemporaryFolder m_Tmp = new TemporaryFolder();
    private DBWLMMediator m_Mediator;
    private WLMInstanceContext m_Ctx;
    /**
     * This dispatcher goes into the instance context, so hooks registered here fire inside the
     * components.
     */
    private final TestHookDispatcherImpl<Object> m_Hooks = new TestHookDispatcherImpl<Object>();

    /** Joins and enables the components with the initial config and the settings given; one metrics row in orcl_1. */
    private void start(String... settings) throws Exception
    {
        // The instance databases live under ORACLE_HOME rather than the temporary folder, so their
        // tables are emptied first, or rows from an earlier test would remain.
        for (String inst : INSTANCES)
        {
            for (String table : new String[] { "v$wlm_pcmetric", "wlm_classifier_rows", "DBA_RSRC_GROUP_MAPPINGS" })
                query(inst, "DELETE FROM " + table);
        }
        // Only orcl_1 gets a row: online_pc with 100 and 2000 in the columns read back as request
        // rate and average value.
        query("orcl_1", "INSERT INTO v$wlm_pcmetric VALUES (?, 100, 0, 2000, 500, 0, 0, 0, 0, 0)", "online_pc");
        // A stored status for cluster1 with deployment NONE exists before the context is built on
        // this store.
        DBWLMPersistenceMgr pm = new DBWLMPersistenceMgr(new WLMBaseContextImpl(new Version(),
            DBWLMLogger.getDBWLMLogger(), DBWLMLogger.getGOMLogger()), m_Tmp.getRoot());
        pm.storeManagedSystemInfo(new WLMInstanceStatusInfo("cluster1", WLMDeployment.NONE, false, new Version(),
            new String[0], null));
        // The password file in the store maps orcl to pw, the password the instances' databases
        // accept in query.
        Files.write(new File(m_Tmp.getRoot(), "dbpasswd.properties").toPath(), "orcl=pw\n".getBytes());
        Map<String, String> config = new HashMap<String, String>(ConfigHelper.getInitialConfigMap());
        // Settings are read as key and value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < settings.length; i += 2)
            config.put(settings[i], settings[i + 1]);
        m_Ctx = new DBWLMInstanceContextImpl("cluster1", new Version(), pm, DBWLMLogger.getDBWLMLogger(),
            DBWLMLogger.getGOMLogger(), config, true, false, m_Hooks);
        m_Mediator = new DBWLMMediator(m_Ctx, new DBWLMServiceMgr(m_Ctx), new EventHelper(m_Ctx));
        // The component objects are not kept here; after construction the test reaches them only
        // through the mediator.
        new DBRuntime(m_Mediator, m_Ctx);
        new DBWLMRulesEngine(m_Mediator, m_Ctx);
        new MPALoader(m_Mediator, m_Ctx);
        new AutoActions(m_Mediator, m_Ctx);
        // The mediator is initialized before the policy set and policy are stored, and both come
        // before start with MANAGE.
        m_Mediator.init();
        m_Mediator.storePolicySetAndPolicy(PS, "day");
        m_Mediator.start(WLMDeployment.MANAGE);
        // Each instance has its own database here: the plan goes to one per step, and an instance
        // without it sends the pool back to setup, so the fourth step collects from both.
        for (int i = 0; i < 4; i++)
            m_Mediator.collectDbMetrics();
    }

    @After
    public void stop() throws Exception
    {
        // The mediator is shut down first; a fresh service manager then moves node2 and node3 into
        // sp_batch and restarts services on node2.
        m_Mediator.shutdown();
        DBWLMServiceMgr mgr = new DBWLMServiceMgr(m_Ctx);
        mgr.moveServersToSP(Arrays.asList("node2", "node3"), "sp_batch");
        mgr.startDBServicesOnServer("node2");
    }

    /** Runs the statement in the instance's database; a query gives its rows, each as one string. */
    private static List<String> query(String inst, String sql, Object... params) throws Exception
    {
        // The same fixed credentials as seeding; the URL names the instance's database under
        // ORACLE_HOME/data.
        OracleDataSource ods = new OracleDataSource();
        ods.setUser("APPQOSSYS");
        ods.setPassword("pw");
        ods.setURL("jdbc:h2:" + System.getenv("ORACLE_HOME") + "/data/" + inst);
        List<String> rows = new ArrayList<String>();
        try (Connection c = ods.getConnection(); PreparedStatement s = c.prepareStatement(sql))
        {
            for (int i = 0; i < params.length; i++)
                s.setObject(i + 1, params[i]);
            // execute returns true only when the statement yields a result set, so DELETE and
            // INSERT return an empty list.
            if (s.execute())
            {
                try (ResultSet rs = s.getResultSet())
                {
                    while (rs.next())
                    {
                        StringBuilder row = new StringBuilder();
                        // Columns are joined with single spaces and a SQL NULL shows as null,
                        // giving rows such as online_pc ORA$APPQOS_2.
                        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                            row.append(i > 1 ? " " : "").append(rs.getString(i));
                        rows.add(row.toString());
                    }
                }
            }
        }
        return rows;
    }

    private static List<String> queryAll(String sql) throws Exception
    {
        List<String> rows = new ArrayList<String>();
        for (String inst : INSTANCES)
            rows.addAll(query(inst, sql));
        return rows;
    }

    private List<String> onlineServers()
    {
        // Reads sp_online's servers from the mediator's current topology snapshot.
        return m_Mediator.getTopologySnapshot().getSPFoundForSPName("sp_online").getServers();
    }

    /** Every instance's database gets the classifier plan; one of them takes the PC's default consumer group. */
    @Test
    public void classifiersAndMappingsReachTheDatabase() throws Exception
    {
        start();
        // Two plan rows in all: one in each instance's database.
        List<String> plan = queryAll("SELECT CLASSIFIER, PC_NO FROM wlm_classifier_plan");
        assertEquals(plan.toString(), 2, plan.size());
        assertTrue(plan.get(0), plan.get(0).contains("orcl:online"));
        // Only one mapping row exists across both databases, naming online_pc and consumer group
        // ORA$APPQOS_2.
        assertEquals(Arrays.asList("online_pc ORA$APPQOS_2"),
            queryAll("SELECT VALUE, CONSUMER_GROUP FROM DBA_RSRC_GROUP_MAPPINGS"));
    }

    /** With automatic actions on, a cycle moves the server and posts the pool's non-compliance. */
    @Test
    public void automaticActionIsCarriedOutAndPosted() throws Exception
    {
        start("oracle.cluster.wlm.dbwlm.rulesengine.automatic_actions_enabled", "true",
            "oracle.cluster.wlm.dbwlm.post_regular_events", "true");
        File log = Paths.get(System.getenv("ORACLE_HOME"), "work", "evmpost.log").toFile();
        // Only text appended to the shared event log after this offset is examined, so earlier
        // tests' events cannot satisfy the check.
        long before = log.length();
        CountDownLatch cycle = new CountDownLatch(1);
        // The hook counts the latch down when an automatic-actions cycle completes; the test waits
        // on it for up to 20 s before checking the pool.
        m_Hooks.register(TestHookLocation.AutoActions_CycleComplete, a -> cycle.countDown());
        m_Mediator.runRecommend();
        assertTrue(cycle.await(20, TimeUnit.SECONDS));
        // The cycle's move leaves sp_online holding node1 and node3.
        assertEquals(Arrays.asList("node1", "node3"), onlineServers());
        String posted = "";
        // Polls up to 100 times at 100 ms, about 10 s, for NOT_COMPLIANT in the newly posted text.
        for (int i = 0; i < 100 && !posted.contains("NOT_COMPLIANT"); i++)
        {
            Thread.sleep(100);
            // The whole log is read with the platform charset, then cut at the byte offset taken
            // before the cycle.
            posted = log.length() > before ? new String(Files.readAllBytes(log.toPath())).substring((int) before) : "";
        }
        assertTrue(posted, posted.contains("QOSM_COMPLIANCE") && posted.contains("SERVER_POOL='sp_online'"));
    }
}
