package oracle.cluster.wlm.dbwlm.persistence;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

import oracle.cluster.wlm.container.framework.WLMBaseContext;
import oracle.cluster.wlm.container.framework.WLMServiceCommon;
import oracle.cluster.wlm.container.framework.WLMUncheckedClientErrorException;
import oracle.cluster.wlm.container.framework.WLMUncheckedStableStoreException;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.container.persistence.WLMInstanceStatusInfo;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.ops.mgmt.cluster.Version;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.schemas.policyset.PerfPolicyType;
import oracle.wlm.schemas.policyset.WLMPolicySet;
import oracle.wlm.util.WLMSchemaHelper;
import oracle.wlm.util.WLMValidationException;
import oracle.wlm.util.WLMValidator;

/**
 * File-backed persistence of the managed systems, in one folder:
 * <ul>
 * <li>{@code <system>.status}: the system's WLMInstanceStatusInfo as properties;</li>
 * <li>{@code <system>.policyset.xml}: its policy set (a policy set is stored under the name of its
 * system), validated against the schema when stored and when loaded;</li>
 * <li>{@code dbpasswd.properties}: database name = password, written by the administrator.</li>
 * </ul>
 * A missing record is a WLMUncheckedStableStoreException. The accessors answer for the system
 * last loaded by loadInstanceInfo; the policy infos are those of the set last built.
 */
public class DBWLMPersistenceMgr implements WLMPersistenceMgr
{
    private static final String STATUS = ".status";
    private static final String POLICY_SET = ".policyset.xml";
    private static final String PASSWORDS = "dbpasswd.properties";

    private final WLMLogger m_Logger;
    private final File m_Folder;
    private WLMInstanceStatusInfo m_Info = null;
    private final Map<String, WLMPolicySet> m_PolicySets = new HashMap<String, WLMPolicySet>();
    private final Map<String, PolicyInfo> m_PolicyInfos = new HashMap<String, PolicyInfo>();

    public DBWLMPersistenceMgr(WLMBaseContext ctx, File folder)
    {
        m_Logger = ctx.getLogger();
        m_Folder = folder;
        if (!folder.isDirectory() && !folder.mkdirs())
            throw new WLMUncheckedStableStoreException("Wlmf-3023");
        m_Logger.log(WLMLogger.WLMLogLevel.FINE, "Persistent storage is in " + folder);
    }

    public synchronized Set<String> getManagedSystems()
    {
        Set<String> systems = new TreeSet<String>();
        for (String name : m_Folder.list())
        {
            if (name.endsWith(STATUS))
                systems.add(URLDecoder.decode(name.substring(0, name.length() - STATUS.length()),
                                              StandardCharsets.UTF_8));
        }
        return systems;
    }

    public synchronized void storeManagedSystemInfo(WLMInstanceStatusInfo info)
    {
        Properties p = new Properties();
        p.setProperty("deployment", info.getWLMDeployment().name());
        p.setProperty("enabled", String.valueOf(Boolean.TRUE.equals(info.isEnabled())));
        if (info.getWLMReleaseVersion() != null)
            p.setProperty("version", info.getWLMReleaseVersion().toString());
        if (info.getEnabledPCNames() != null)
            p.setProperty("enabledPCNames", String.join(",", info.getEnabledPCNames()));
        if (info.getCurrentPolicy() != null)
            p.setProperty("currentPolicy", info.getCurrentPolicy());
        try
        {
            Writer w = Files.newBufferedWriter(file(info.getSystemID(), STATUS).toPath());
            try
            {
                p.store(w, "status of " + info.getSystemID());
            }
            finally
            {
                w.close();
            }
        }
        catch (IOException e)
        {
            throw new WLMUncheckedStableStoreException("Wlmf-3016", e);
        }
        if (m_Info != null && m_Info.getSystemID().equals(info.getSystemID()))
            m_Info = info;
    }

    public synchronized WLMInstanceStatusInfo loadManagedSystemInfo(String systemID)
    {
        Properties p = read(file(systemID, STATUS));
        if (p == null)
            throw new WLMUncheckedStableStoreException("Wlmf-3023");
        try
        {
            String pcs = p.getProperty("enabledPCNames");
            String version = p.getProperty("version");
            return new WLMInstanceStatusInfo(systemID,
                WLMServiceCommon.WLMDeployment.valueOf(p.getProperty("deployment")),
                Boolean.valueOf(p.getProperty("enabled")),
                version == null ? null : new Version(version),
                pcs == null ? null : pcs.isEmpty() ? new String[0] : pcs.split(","),
                p.getProperty("currentPolicy"));
        }
        catch (RuntimeException e)
        {
            // Only the deployment can be invalid: the other values are taken as they were stored.
            throw new WLMUncheckedStableStoreException("Wlmf-3021", "deployment", e);
        }
    }

    public synchronized void loadInstanceInfo(String systemID)
    {
        m_Info = loadManagedSystemInfo(systemID);
        if (file(systemID, POLICY_SET).exists())
        {
            try
            {
                buildPolicyInfo(systemID);
            }
            catch (WLMValidationException e)
            {
                throw new WLMUncheckedStableStoreException("Wlmf-3009", e);
            }
        }
    }

    public synchronized void destroyAllManagedSystemInfo(String systemID)
    {
        file(systemID, STATUS).delete();
        file(systemID, POLICY_SET).delete();
        m_PolicySets.remove(systemID);
        if (m_Info != null && m_Info.getSystemID().equals(systemID))
        {
            m_Info = null;
            m_PolicyInfos.clear();
        }
    }

    /** The stored policy set, or null when none is stored. */
    public synchronized WLMPolicySet getPolicySetObj(String policySetName)
    {
        if (!m_PolicySets.containsKey(policySetName) && file(policySetName, POLICY_SET).exists())
            loadAndValidatePolicySet(policySetName);
        return m_PolicySets.get(policySetName);
    }

    public synchronized WLMServiceCommon.WLMDeployment getWLMDeployment()
    {
        return loaded().getWLMDeployment();
    }

    public synchronized String getSystemIdentifier()
    {
        return loaded().getSystemID();
    }

    public synchronized boolean getEnabledStatus()
    {
        return Boolean.TRUE.equals(loaded().isEnabled());
    }

    public synchronized String[] getEnabledPCNames()
    {
        return loaded().getEnabledPCNames();
    }

    public synchronized String getCurrentPolicy()
    {
        return loaded().getCurrentPolicy();
    }

    /**
     * Reads the stored policy set: missing is Wlmf-3010, one that fails the schema Wlmf-3009.
     */
    public synchronized void loadAndValidatePolicySet(String policySetName)
    {
        try
        {
            m_PolicySets.put(policySetName, readPolicySet(policySetName));
        }
        catch (WLMValidationException e)
        {
            throw new WLMUncheckedStableStoreException("Wlmf-3009", e);
        }
    }

    /**
     * Stores a policy set that matches the schema (else the client error Wlmf-3008), builds its
     * policy infos and makes the policy the current one of the system the set belongs to, when
     * that system is stored.
     */
    public synchronized void storePolicySetAndPolicy(String policySetName, String policyName, String policyContent)
    {
        WLMPolicySet ps;
        try
        {
            ps = parse(policyContent);
        }
        catch (WLMValidationException e)
        {
            throw new WLMUncheckedClientErrorException("Wlmf-3008", new Object[] { "policySet", e.getMessage() });
        }
        try
        {
            Files.write(file(policySetName, POLICY_SET).toPath(), policyContent.getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            throw new WLMUncheckedStableStoreException("Wlmf-3016", e);
        }
        buildPolicyInfos(policySetName, ps);
        if (file(policySetName, STATUS).exists())
        {
            WLMInstanceStatusInfo info = loadManagedSystemInfo(policySetName);
            info.setCurrentPolicy(policyName);
            storeManagedSystemInfo(info);
        }
    }

    /** The policy info of a policy of the set last built; an unknown policy is Wlmf-3008. */
    public synchronized PolicyInfo getPolicyInfo(String policyName)
    {
        PolicyInfo pi = m_PolicyInfos.get(policyName);
        if (pi == null)
            throw new WLMUncheckedClientErrorException("Wlmf-3008", new Object[] { "policyName", policyName });
        return pi;
    }

    /**
     * Builds the policy info of every policy of the stored set (missing set: Wlmf-3010).
     */
    public synchronized void buildPolicyInfo(String policySetName) throws WLMValidationException
    {
        buildPolicyInfos(policySetName, readPolicySet(policySetName));
    }

    /** Keeps the set and the policy info of each of its policies. */
    private void buildPolicyInfos(String policySetName, WLMPolicySet ps)
    {
        m_PolicySets.put(policySetName, ps);
        m_PolicyInfos.clear();
        for (PerfPolicyType pp : ps.getPerfPolicy())
            m_PolicyInfos.put(pp.getName(), new PolicyInfo(ps, pp.getName()));
    }

    /**
     * The password of a database, from dbpasswd.properties in the persistence folder.
     *
     * @throws DBWLMPersistenceMgrException when the file or the database's entry is missing
     */
    public String getDBPassword(String dbID) throws DBWLMPersistenceMgrException
    {
        Properties p = read(new File(m_Folder, PASSWORDS));
        String passwd = p == null ? null : p.getProperty(dbID);
        if (passwd == null)
            throw new DBWLMPersistenceMgrException("No password for the database " + dbID + " in " + PASSWORDS);
        return passwd;
    }

    private WLMInstanceStatusInfo loaded()
    {
        if (m_Info == null)
            throw new WLMUncheckedStableStoreException("Wlmf-3023");
        return m_Info;
    }

    private WLMPolicySet readPolicySet(String policySetName) throws WLMValidationException
    {
        File f = file(policySetName, POLICY_SET);
        if (!f.exists())
            throw new WLMUncheckedStableStoreException("Wlmf-3010");
        try
        {
            return parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            throw new WLMUncheckedStableStoreException("Wlmf-3016", e);
        }
    }

    /** Validates a policy set document against its schema and parses it. */
    private WLMPolicySet parse(String xml) throws WLMValidationException
    {
        WLMValidator.validate(xml, WLMSchemaHelper.WLMSchemaLocation.POLICYSET_KEY.value(),
                              WLMSchemaHelper.WLMSchemaType.POLICYSET, (Logger) m_Logger);
        try
        {
            return (WLMPolicySet) WLMSchemaHelper.toObj(WLMSchemaHelper.WLMSchemaType.POLICYSET, xml);
        }
        catch (JAXBException e)
        {
            throw new WLMValidationException(e.getMessage(), e);
        }
    }

    /** The properties of a file, or null when it does not exist. */
    private static Properties read(File f)
    {
        if (!f.exists())
            return null;
        Properties p = new Properties();
        try
        {
            Reader r = Files.newBufferedReader(f.toPath());
            try
            {
                p.load(r);
            }
            finally
            {
                r.close();
            }
        }
        catch (IOException e)
        {
            throw new WLMUncheckedStableStoreException("Wlmf-3016", e);
        }
        return p;
    }

    private File file(String name, String suffix)
    {
        return new File(m_Folder, URLEncoder.encode(name, StandardCharsets.UTF_8) + suffix);
    }
}
