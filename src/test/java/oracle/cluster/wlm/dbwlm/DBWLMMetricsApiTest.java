package oracle.cluster.wlm.dbwlm;

import static oracle.cluster.wlm.dbwlm.DBWLMApiTest.attr;
import static oracle.cluster.wlm.dbwlm.DBWLMApiTest.call;
import static oracle.cluster.wlm.dbwlm.DBWLMApiTest.enableDefaultPolicySet;
import static oracle.cluster.wlm.dbwlm.DBWLMApiTest.refused;
import static oracle.cluster.wlm.dbwlm.DBWLMApiTest.s_Service;
import static oracle.cluster.wlm.dbwlm.DBWLMApiTest.svc;
import static oracle.cluster.wlm.dbwlm.DBWLMApiTest.test;
import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import oracle.jdbc.pool.OracleDataSource;

/**
 * The jobs that read the collected metrics, through the API as DBWLMApiTest reaches it: online_pc
 * answers in 2000 against its objective of 1000 in both pools. The cycles run once for all.
 */
public class DBWLMMetricsApiTest
{
    private static long s_Start;
    private static String s_Rec;

    /** Puts metric rows (PC, calls/s, response time) into an instance's database. */
    private static void feed(String instance, Object... rows) throws Exception
    {
        OracleDataSource ods = new OracleDataSource();
        ods.setUser("APPQOSSYS");
        ods.setPassword("pw");
        ods.setURL("jdbc:h2:" + DBWLMApiTest.s_Home.getPath() + "/data/" + instance);
        try (Connection c = ods.getConnection(); PreparedStatement ins =
                 c.prepareStatement("INSERT INTO v$wlm_pcmetric VALUES (?, ?, 0, ?, 0, 0, 0, 0, 0, 0)"))
        {
            for (int i = 0; i < rows.length; i += 3)
            {
                ins.setString(1, (String) rows[i]);
                ins.setInt(2, (Integer) rows[i + 1]);
                ins.setInt(3, (Integer) rows[i + 2]);
                ins.execute();
            }
        }
    }

    /** Starts the program, enables the policy Peak, collects the metric rows and runs the analysis. */
    @BeforeClass
    public static void cycles() throws Exception
    {
        DBWLMApiTest.start();
        enableDefaultPolicySet();
        call(s_Service, "activatePolicy", "Peak");
        call(s_Service, "enable", "MANAGE");
        feed("orcl_1", "online_pc", 100, 2000, "batch_pc", 0, 0, "Default_pc", 10, 400);
        feed("orcl_2", "online_pc", 100, 2000, "batch_pc", 50, 300, "Default_pc", 10, 400);
        s_Start = System.currentTimeMillis();
        // Each instance has its own database here, so each gets the classifier plan in a setup
        // cycle of its own before its metrics are collected.
        for (int i = 0; i < 4; i++)
            test("collectDbMetrics");
        test("runRecommend");
        s_Rec = svc("fetchRecommendations");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        DBWLMApiTest.stop();
    }

    @Test
    public void currentMetrics() throws Exception
    {
        assertEquals("2000.0", attr(svc("fetchMetrics"), "PCMetrics name=\"online_pc\">(?s).*?AV=\"([^\"]+)\""));
    }

    @Test
    public void historicalMetrics() throws Exception
    {
        attr(svc("fetchHistoricalData", s_Start, System.currentTimeMillis(), 1),
             "keyRef=\"online_pc\">\\s*<SM RCS=\"100.0\" RCO=\"0.0\" (AV=\"2000.0\")");
    }

    /** Pool sizes and, in one mapping, consumer groups (the group of online_pc is the one makeItSo changes). */
    @Test
    public void resourceAllocationSettings() throws Exception
    {
        String settings = svc("fetchResourceAllocationSettings");
        assertEquals("1.0", attr(settings, "appliesTo=\"sp_online\"[^>]*>\\s*<Allocation setting=\"([^\"]+)\""));
        attr(settings, "name=\"online_pc\" (setting)=");
        assertEquals(settings.indexOf("<ns2:CGMapping "), settings.lastIndexOf("<ns2:CGMapping "));
    }

    /** The analysis recommends a higher consumer group for online_pc. */
    @Test
    public void recommendations() throws Exception
    {
        attr(s_Rec, "(PC_Violation)");
        assertEquals("online_pc", attr(s_Rec, "Change_CG\">\\s*<Param>(\\w+)<"));
    }

    /** online_pc has slices in both pools (3 servers); with 4 its time scales by 3/4. */
    @Test
    public void whatIf() throws Exception
    {
        String whatIf = svc("performWhatIf", "<WhatIfInput xmlns='urn:wlm:schemas:whatifinput'"
            + " xmlns:c='urn:wlm:schemas:wlmcommon' timeStamp='" + attr(s_Rec, "timeStamp=\"([^\"]+)\"") + "'>"
            + "<SvrPoolSize appliesTo='sp_online'><c:Allocation setting='2'/></SvrPoolSize>"
            + "<SvrPoolSize appliesTo='sp_batch'><c:Allocation setting='2'/></SvrPoolSize></WhatIfInput>");
        assertEquals("1500.0", attr(whatIf, "PCN=\"online_pc\" AV=\"([^\"]+)\""));
    }

    /** Making the action so changes the consumer group of online_pc; one action at a time. */
    @Test
    public void makeItSo() throws Exception
    {
        String id = attr(s_Rec, "Action id=\"([^\"]+)\"");
        call(s_Service, "makeItSo", id);
        assertEquals("3.0", attr(svc("fetchResourceAllocationSettings"), "name=\"online_pc\" setting=\"([^\"]+)\""));
        assertEquals(id, attr(svc("fetchRecommendations"), "InProgAction id=\"([^\"]+)\""));
        refused("Wlmf-3015", s_Service, "makeItSo", id);
    }
}
