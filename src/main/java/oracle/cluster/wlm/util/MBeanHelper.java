package oracle.cluster.wlm.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.modelmbean.InvalidTargetObjectTypeException;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.management.modelmbean.ModelMBeanInfoSupport;
import javax.management.modelmbean.ModelMBeanOperationInfo;
import javax.management.modelmbean.RequiredModelMBean;

import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;
import oracle.ops.mgmt.cluster.Version;

/**
 * Builds, names, registers and finds the model MBeans of the WLM services. A JMX failure is the
 * internal error Wlmf-3016.
 */
public final class MBeanHelper
{
    private MBeanHelper()
    {
    }

    /**
     * The MBean info of an implementation object: one operation per public method of its class
     * (those of Object left out).
     */
    public static ModelMBeanInfo createModelMBeanInfo(String description, Object impl)
    {
        List<ModelMBeanOperationInfo> ops = new ArrayList<ModelMBeanOperationInfo>();
        for (Method m : impl.getClass().getMethods())
        {
            if (m.getDeclaringClass() != Object.class)
                ops.add(new ModelMBeanOperationInfo(m.getName(), m));
        }
        return new ModelMBeanInfoSupport(impl.getClass().getName(), description, null, null,
                                         ops.toArray(new ModelMBeanOperationInfo[ops.size()]), null);
    }

    /** The name of the service MBean of a system and version. */
    public static ObjectName createWLMServiceMBeanName(String systemID, String version, String domain)
    {
        return createName("WLMService", systemID, version, domain);
    }

    /** The name of the test service MBean of a system and version. */
    public static ObjectName createWLMTestServiceMBeanName(String systemID, String version, String domain)
    {
        return createName("WLMTestService", systemID, version, domain);
    }

    /** Registers a model MBean that invokes its operations on impl. */
    public static void createAndRegisterModelMBean(MBeanServer server, ModelMBeanInfo info,
                                                   Object impl, ObjectName name)
    {
        try
        {
            RequiredModelMBean mbean = new RequiredModelMBean(info);
            mbean.setManagedResource(impl, "ObjectReference");
            server.registerMBean(mbean, name);
        }
        catch (JMException | InvalidTargetObjectTypeException e)
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", e);
        }
    }

    public static void unregisterWLMMBean(MBeanServer server, ObjectName name)
    {
        try
        {
            server.unregisterMBean(name);
        }
        catch (JMException e)
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", e);
        }
    }

    /** The registered service MBean of a system and version, or null. */
    public static ObjectInstance findServiceMBean(MBeanServer server, String systemID, Version version)
    {
        Set<ObjectInstance> found = server.queryMBeans(
            createWLMServiceMBeanName(systemID, version.toString(), server.getDefaultDomain()), null);
        return found.isEmpty() ? null : found.iterator().next();
    }

    private static ObjectName createName(String type, String systemID, String version, String domain)
    {
        Hashtable<String, String> keys = new Hashtable<String, String>();
        keys.put("type", type);
        keys.put("systemID", systemID);
        keys.put("version", version);
        try
        {
            return new ObjectName(domain, keys);
        }
        catch (JMException e)
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", e);
        }
    }
}
