package oracle.cluster.wlm.dbwlm;

import static oracle.cluster.wlm.dbwlm.mbeanimpl.DBWLMExceptionMsgLocalization.runForClient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import oracle.cluster.wlm.container.framework.WLMController;
import oracle.cluster.wlm.container.framework.WLMException;
import oracle.cluster.wlm.container.framework.WLMFactoryContext;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.dbruntime.DBRuntimeProperties;
import oracle.cluster.wlm.dbwlm.mbeanimpl.DBWLMExceptionMsgLocalization;
import oracle.cluster.wlm.util.MBeanHelper;

/**
 * The controller of the DBWLM application: it creates the factory, registers the controller MBean
 * that exposes the factory operations, and opens a JMX connector server on the same MBeanServer,
 * bound to loopback, so that JMX clients reach the MBeans.
 */
public class DBWLMController extends WLMController
{
    /** The property of dbruntime.properties holding the RMI registry port of the JMX connector. */
    private static final String JMX_PORT = "dbwlm.jmx.port";

    /**
     * The server socket factory of the registry and the connector. One instance per JVM: RMI then
     * finds the endpoint of an earlier start again instead of opening a second one on the port.
     */
    private static final RMIServerSocketFactory LOOPBACK = new RMIServerSocketFactory()
    {
        public ServerSocket createServerSocket(int p) throws IOException
        {
            return new ServerSocket(p, 0, InetAddress.getLoopbackAddress());
        }
    };

    private final WLMFactoryContext m_WLMFactoryContext;
    private final MBeanServer m_MBeanServer;
    private DBWLMFactoryCommonImpl m_Factory = null;
    private ObjectName m_ControllerMBean = null;
    private Registry m_Registry = null;
    private JMXConnectorServer m_Connector = null;

    public DBWLMController(WLMFactoryContext ctx, MBeanServer mbs)
    {
        m_WLMFactoryContext = ctx;
        m_MBeanServer = mbs;
    }

    /**
     * Creates the factory, registers the controller MBean and starts the JMX connector server.
     */
    public synchronized void initialize() throws WLMException
    {
        try
        {
            m_Factory = new DBWLMFactoryCommonImpl(m_WLMFactoryContext, m_MBeanServer, this);
            Operations ops = new Operations();
            ObjectName on = new ObjectName(m_MBeanServer.getDefaultDomain() + ":type=DBWLMController");
            MBeanHelper.createAndRegisterModelMBean(m_MBeanServer, MBeanHelper.createModelMBeanInfo(
                "DBWLM Controller MBean for version <" + m_WLMFactoryContext.getVersion() + ">", ops), ops, on);
            m_ControllerMBean = on;

            int port = Integer.parseInt(DBRuntimeProperties.getInstance().getProperty(JMX_PORT, "").trim());
            // The connector's stubs must name the address its sockets listen on.
            if (System.getProperty("java.rmi.server.hostname") == null)
            {
                System.setProperty("java.rmi.server.hostname", InetAddress.getLoopbackAddress().getHostAddress());
            }
            // After a shutdown in this JVM the old registry's port is freed a few milliseconds late.
            for (int tries = 1; m_Registry == null; tries++)
            {
                try
                {
                    m_Registry = LocateRegistry.createRegistry(port, null, LOOPBACK);
                }
                catch (ExportException ee)
                {
                    if (tries == 10)
                    {
                        throw ee;
                    }
                    Thread.sleep(100);
                }
            }
            Map<String, Object> env = new HashMap<String, Object>();
            env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, LOOPBACK);
            m_Connector = JMXConnectorServerFactory.newJMXConnectorServer(
                new JMXServiceURL("service:jmx:rmi:///jndi/rmi://"
                                  + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/jmxrmi"),
                env, m_MBeanServer);
            m_Connector.start();
            m_WLMFactoryContext.getLogger().log(WLMLogger.WLMLogLevel.FINE,
                "JMX connector server started at " + m_Connector.getAddress());
            GOMLoggingHelper.log(WLMLogger.WLMLogLevel.INFO, "Wlmg-1000", new Object[] {});
        }
        catch (Exception e)
        {
            handleException(e);
        }
    }

    /**
     * Refuses further starts, stops every instance, unregisters the controller MBean and closes the
     * JMX connector server.
     */
    public synchronized void shutdown() throws WLMException
    {
        closeGate();
        try
        {
            try
            {
                m_Factory.stopAllWLMInstances();
            }
            finally
            {
                // Also when an instance fails to stop: a later start needs the port again.
                if (m_ControllerMBean != null)
                {
                    MBeanHelper.unregisterWLMMBean(m_MBeanServer, m_ControllerMBean);
                    m_ControllerMBean = null;
                }
                if (m_Connector != null)
                {
                    m_Connector.stop();
                    m_Connector = null;
                }
                if (m_Registry != null)
                {
                    UnicastRemoteObject.unexportObject(m_Registry, true);
                    m_Registry = null;
                }
            }
            GOMLoggingHelper.log(WLMLogger.WLMLogLevel.INFO, "Wlmg-1002", new Object[] {});
        }
        catch (Exception e)
        {
            handleException(e);
        }
    }

    /**
     * Throws when a WLM instance of the factory is no longer working.
     */
    public void isWlmOK()
    {
        m_Factory.wlmInstancesOK();
    }

    /**
     * The object behind the controller MBean: one public method per factory operation, run for the
     * JMX client by runForClient.
     */
    public class Operations
    {
        public ObjectName startWLMInstance(final String systemID) throws Exception
        {
            return (ObjectName) runForClient(new DBWLMExceptionMsgLocalization.Operation()
            {
                public Object run() throws WLMException
                {
                    return m_Factory.startWLMInstance(systemID);
                }
            });
        }

        public void stopWLMInstance(final String systemID) throws Exception
        {
            runForClient(new DBWLMExceptionMsgLocalization.Operation()
            {
                public Object run() throws WLMException
                {
                    m_Factory.stopWLMInstance(systemID);
                    return null;
                }
            });
        }

        public void destroyWLMInstance(final String systemID) throws Exception
        {
            runForClient(new DBWLMExceptionMsgLocalization.Operation()
            {
                public Object run() throws WLMException
                {
                    m_Factory.destroyWLMInstance(systemID);
                    return null;
                }
            });
        }

        public void stopAllWLMInstances() throws Exception
        {
            runForClient(new DBWLMExceptionMsgLocalization.Operation()
            {
                public Object run() throws WLMException
                {
                    m_Factory.stopAllWLMInstances();
                    return null;
                }
            });
        }

        public String[] fetchWLMManagedSystems() throws Exception
        {
            return (String[]) runForClient(new DBWLMExceptionMsgLocalization.Operation()
            {
                public Object run() throws WLMException
                {
                    return m_Factory.fetchWLMManagedSystems();
                }
            });
        }

        public String getWLMVersion() throws Exception
        {
            return (String) runForClient(new DBWLMExceptionMsgLocalization.Operation()
            {
                public Object run() throws WLMException
                {
                    return m_Factory.getWLMVersion();
                }
            });
        }
    }
}
