package oracle.cluster.wlm.dbwlm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import oracle.cluster.wlm.container.framework.WLMCommonInstance;
import oracle.cluster.wlm.container.framework.WLMFactoryCommonImplBase;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.dbruntime.DBRuntimeProperties;
import oracle.cluster.wlm.util.TestHookLocation;

/**
 * The API as a JMX client reaches it: the listener starts the program once, and the client calls
 * the controller, the service MBean and the test MBean through the connector. Runs against the
 * sample cluster (cluster1) with the test settings (single-step mode, the test MBean).
 */
public class DBWLMApiTest
{
    private static final String PEAK = "<PerfPolicy name='Peak'>"
        + "<PerfObjective pcRef='online_pc' mode='AvgResp' rank='High' measureOnly='false' value='1000'/>"
        + "<PerfObjective pcRef='batch_pc' mode='AvgResp' rank='Low' measureOnly='true'/>"
        + "<PerfObjective pcRef='Default_pc' mode='AvgResp' rank='Low' measureOnly='true'/></PerfPolicy>";
    static final File s_Home = new File(System.getenv("ORACLE_HOME"));
    private static final DBWLMWebLifeCycleCallBack s_App = new DBWLMWebLifeCycleCallBack();
    private static JMXConnector s_Client;
    private static MBeanServerConnection s_Conn;
    static ObjectName s_Service;

    /** Starts on empty databases and storage (database password "pw"), with the version exchanged. */
    @BeforeClass
    public static void start() throws Exception
    {
        for (String dir : new String[] { "data", "work/persistence" })
        {
            File[] files = new File(s_Home, dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++)
                files[i].delete();
        }
        File pw = new File(s_Home, "work/persistence/dbpasswd.properties");
        pw.getParentFile().mkdirs();
        Files.write(pw.toPath(), "orcl=pw\n".getBytes("UTF-8"));
        startApp();
        assertEquals(1, call(s_Service, "exchangeAPIVersionInfo", 1, 3));
    }

    /** The listener starts the program; the client connects and starts the manager for cluster1. */
    private static void startApp() throws Exception
    {
        s_App.contextInitialized(null);
        s_Client = JMXConnectorFactory.connect(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:"
            + DBRuntimeProperties.getInstance().getIntProperty("dbwlm.jmx.port") + "/jmxrmi"));
        s_Conn = s_Client.getMBeanServerConnection();
        s_Service = (ObjectName) call(controller(), "startWLMInstance", "cluster1");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        s_Client.close();
        s_App.contextDestroyed(null);
    }

    private static ObjectName controller() throws Exception
    {
        return new ObjectName(s_Conn.getDefaultDomain() + ":type=DBWLMController");
    }

    static Object call(ObjectName on, String op, Object... args) throws Exception
    {
        String[] sig = new String[args.length];
        for (int i = 0; i < args.length; i++)
            sig[i] = args[i] instanceof Integer ? "int" : args[i] instanceof Long ? "long" : args[i].getClass().getName();
        return s_Conn.invoke(on, op, args, sig);
    }

    static String svc(String op, Object... args) throws Exception
    {
        return (String) call(s_Service, op, args);
    }

    static void test(String op) throws Exception
    {
        call(new ObjectName(s_Service.toString().replace("WLMService", "WLMTestService")), op);
    }

    /** The operation fails with the message of the key. */
    static void refused(String key, ObjectName on, String op, Object... args) throws Exception
    {
        try
        {
            call(on, op, args);
            fail(op);
        }
        catch (MBeanException e)
        {
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith(key + ":"));
        }
    }

    /** The first group of the pattern in the document. */
    static String attr(String doc, String regex)
    {
        Matcher m = Pattern.compile(regex).matcher(doc);
        assertTrue(regex + " in " + doc, m.find());
        return m.group(1);
    }

    /** The default set from the cluster's pools and services, with a second policy, enabled with its first. */
    static void enableDefaultPolicySet() throws Exception
    {
        String ps = svc("generateDefaultPolicySet");
        attr(ps, "(<SPDirective spRef=\"sp_batch\" minSize=\"1\" maxSize=\"2\" importance=\"5\"/>)");
        attr(ps, "<PerfClass name=\"online_pc\">\\s*<WorkReqClass name=\"online_pc\">\\s*<DBClassifier order=\"\\d\">\\s*"
             + "<DBExpression paramName=\"SERVICE_NAME\" operator=\"INSET\">\\s*<ParamValue>(orcl:online)<");
        call(s_Service, "enablePolicySet", ps.replace("</WLMPolicySet>", PEAK + "</WLMPolicySet>"), "DefaultPolicy");
    }

    /** Only the cluster's name starts a manager; a stopped one keeps its policy set, a destroyed one does not. */
    @Test
    public void managerIsStartedForTheClusterAndDestroyed() throws Exception
    {
        refused("Wlmf-3008", controller(), "startWLMInstance", "cluster2");
        assertEquals(s_Service.getKeyProperty("version"), call(controller(), "getWLMVersion"));
        enableDefaultPolicySet();
        for (String op : new String[] { "stopWLMInstance", "destroyWLMInstance" })
        {
            call(controller(), op, "cluster1");
            assertArrayEquals(new String[0], (String[]) call(controller(), "fetchWLMManagedSystems"));
            assertFalse(s_Conn.isRegistered(s_Service));
            s_Service = (ObjectName) call(controller(), "startWLMInstance", "cluster1");
            call(s_Service, "exchangeAPIVersionInfo", 1, 1);
            if (op.startsWith("stop"))
                attr(svc("fetchPolicySet"), "<PerfPolicy name=\"(Peak)\">");
        }
        assertArrayEquals(new String[] { "cluster1" }, (String[]) call(controller(), "fetchWLMManagedSystems"));
        refused("Wlmf-3007", s_Service, "fetchPolicySet");
    }

    @Test
    public void policySetIsEnabledFetchedAndActivated() throws Exception
    {
        enableDefaultPolicySet();
        attr(svc("fetchPolicySet"), "<PerfPolicy name=\"(Peak)\">");
        assertEquals("DefaultPolicy", attr(svc("fetchStatus"), "policy=\"(\\w+)\""));
        call(s_Service, "activatePolicy", "Peak");
        assertEquals("Peak", attr(svc("fetchStatus"), "policy=\"(\\w+)\""));
        refused("Wlmf-3008", s_Service, "activatePolicy", "Night");
    }

    /** Enabling and disabling post state events (posting is on in the test settings). */
    @Test
    public void enableAndDisable() throws Exception
    {
        enableDefaultPolicySet();
        refused("Wlmf-3011", s_Service, "fetchRecommendations");
        File log = new File(s_Home, "work/evmpost.log");
        int seen = (int) log.length();
        call(s_Service, "enable", "MANAGE");
        assertEquals("true", attr(svc("fetchStatus"), "enabled=\"(\\w+)\""));
        call(s_Service, "disable");
        assertEquals("NONE", attr(svc("fetchStatus"), "deployment=\"(\\w+)\""));
        // the state events reach the event poster's log
        String events = "";
        for (int i = 0; i < 50 && !events.contains("STATE='USER_DISABLED'"); i++, Thread.sleep(100))
            events = log.length() > seen ? new String(Files.readAllBytes(log.toPath()), "UTF-8").substring(seen) : "";
        attr(events, "STATE='ENABLED'(?s).*(STATE='USER_DISABLED')");
    }

    /** Destroys the manager with its stored state and starts a new one, with the version exchanged. */
    private static void destroyAndStart() throws Exception
    {
        call(controller(), "destroyWLMInstance", "cluster1");
        s_Service = (ObjectName) call(controller(), "startWLMInstance", "cluster1");
        call(s_Service, "exchangeAPIVersionInfo", 1, 1);
    }

    /**
     * A start fails while the stored current policy is missing from the stored set, or the stored
     * set is broken; destroying the stored state lets the manager start again.
     */
    @Test
    public void startFailsOverABrokenStoredState() throws Exception
    {
        enableDefaultPolicySet();
        call(controller(), "stopWLMInstance", "cluster1");
        File store = new File(s_Home, "work/persistence");
        try
        {
            Files.write(new File(store, "cluster1.status").toPath(), "currentPolicy=Gone\n".getBytes("UTF-8"),
                        StandardOpenOption.APPEND);
            refused("Wlmf-3008", controller(), "startWLMInstance", "cluster1");
            Files.write(new File(store, "cluster1.policyset.xml").toPath(), "<WLMPolicySet/>".getBytes("UTF-8"));
            refused("Wlmf-3009", controller(), "startWLMInstance", "cluster1");
            assertArrayEquals(new String[0], (String[]) call(controller(), "fetchWLMManagedSystems"));
        }
        finally
        {
            destroyAndStart();
        }
    }

    /** A private field of an object of the program (a static one when the object is null). */
    private static Object field(Object o, Class<?> c, String name) throws Exception
    {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * The web application's health check passes while the manager works; once the analysis cycle
     * of the enabled, free-running service has died, it fails and the service is disabled.
     */
    @Test
    public void healthCheckFindsADeadBackgroundTask() throws Exception
    {
        enableDefaultPolicySet();
        call(s_Service, "enable", "MANAGE");
        DBWLMWebLifeCycleCallBack.isWlmOK();
        Object factory = field(field(null, DBWLMWebLifeCycleCallBack.class, "s_DBWLMController"), DBWLMController.class, "m_Factory");
        Object instance = ((Map<?, ?>) field(factory, WLMFactoryCommonImplBase.class, "m_WLMInstances")).get("cluster1");
        ((WLMInstanceContext) field(instance, WLMCommonInstance.class, "m_WLMInstanceContext")).getTestHookDispatcher()
            .register(TestHookLocation.DBWLMRulesEngineRecTask_1, new Consumer<Object[]>() {
                public void accept(Object[] args)
                {
                    throw new IllegalStateException("the analysis cycle died");
                }
            });
        test("setFreeRunning");
        try
        {
            String failure = null;
            for (int i = 0; i < 50 && failure == null; i++, Thread.sleep(100))
            {
                try
                {
                    DBWLMWebLifeCycleCallBack.isWlmOK();
                }
                catch (RuntimeException e)
                {
                    failure = e.getMessage();
                }
            }
            assertTrue(failure, failure.startsWith("Wlmf-3016:"));
            refused("Wlmf-3018", s_Service, "fetchMetrics");
        }
        finally
        {
            destroyAndStart();
        }
    }

    /** After a restart the service wants the version exchange again, then finds the stored set. */
    @Test
    public void restartFindsTheStoredPolicySet() throws Exception
    {
        enableDefaultPolicySet();
        s_Client.close();
        s_App.contextDestroyed(null);
        startApp();
        refused("Wlmf-3004", s_Service, "fetchPolicySet");
        call(s_Service, "exchangeAPIVersionInfo", 1, 1);
        attr(svc("fetchPolicySet"), "<PerfPolicy name=\"(Peak)\">");
    }
}
