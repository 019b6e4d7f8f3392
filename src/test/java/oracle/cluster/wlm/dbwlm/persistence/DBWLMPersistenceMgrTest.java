/*
 * Exercises the persistence manager over a "persistence" subfolder of a fresh temporary folder for
 * each test. A system never stored fails with the unchecked stable-store error. A stored policy
 * set file that is altered on disk is refused on load with key Wlmf-3009. A database password is
 * looked up in a properties file in that folder. setUp only names the subfolder and does not
 * create it.
 */
package oracle.cluster.wlm.dbwlm.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.cluster.wlm.container.framework.WLMBaseContextImpl;
import oracle.cluster.wlm.container.framework.WLMUncheckedStableStoreException;
import oracle.cluster.wlm.dbwlm.DBWLMLogger;
import oracle.ops.mgmt.cluster.Version;

public class DBWLMPersistenceMgrTest
{
    /**
     * A minimal policy set for system cl: one pool sp1 and one measure-only class keyed by service
     * db:sales.
     */
    static final String PS = "<WLMPolicySet xmlns='urn:wlm:schemas:policyset' version='1.0' name='ps'>"
        + "<GeneratedType timeStamp='2026-01-01T00:00:00Z' byUser='u'/>"
        + "<SysStructure name='cl'><CRSCluster name='cl'><SvrPool name='sp1'/></CRSCluster></SysStructure>"
        + "<DBTier name='cl'><SPDirective spRef='sp1' minSize='1' maxSize='3' importance='5'/></DBTier>"
        + "<PerfClass name='sales_pc'><WorkReqClass name='sales_pc'><DBClassifier order='1'>"
        + "<DBExpression paramName='SERVICE_NAME' operator='INSET'><ParamValue>db:sales</ParamValue>"
        + "</DBExpression></DBClassifier></WorkReqClass></PerfClass>"
        + "<PerfPolicy name='day'><PerfObjective pcRef='sales_pc' mode='AvgResp' rank='High' measureOnly='true'/>"
        + "</PerfPolicy></WLMPolicySet>";

    @Rule
    public TemporaryFolder m_Tmp = new TemporaryFolder();

    private File m_Dir;

    @Before
    public void setUp()
    {
        m_Dir = new File(m_Tmp.getRoot(), "persistence");
    }

    private DBWLMPersistenceMgr newMgr()
    {
        return new DBWLMPersistenceMgr(new WLMBaseContextImpl(new Version(), DBWLMLogger.getDBWLMLogger(),
                                                              DBWLMLogger.getGOMLogger()), m_Dir);
    }

    @Test(expected = WLMUncheckedStableStoreException.class)
    public void missingSystemIsAStableStoreError()
    {
        newMgr().loadManagedSystemInfo("cl");
    }

    @Test
    public void corruptStoredPolicySetIsRefusedOnLoad() throws Exception
    {
        DBWLMPersistenceMgr pm = newMgr();
        pm.storePolicySetAndPolicy("cl", "day", PS);
        // Overwrites the file the store call is expected to have written, using the same document
        // with a non-numeric minSize.
        Files.write(new File(m_Dir, "cl.policyset.xml").toPath(), PS.replace("minSize='1'", "minSize='one'").getBytes("UTF-8"));
        try
        {
            // A second manager does the load, so the result does not depend on any state kept by
            // pm.
            newMgr().getPolicySetObj("cl");
            fail("corrupt policy set loaded");
        }
        catch (WLMUncheckedStableStoreException e)
        {
            assertEquals("Wlmf-3009", e.getKey());
        }
    }

    @Test
    public void databasePasswordComesFromTheFolder() throws Exception
    {
        DBWLMPersistenceMgr pm = newMgr();
        try
        {
            pm.getDBPassword("db");
            fail("password without a file");
        }
        catch (DBWLMPersistenceMgrException e)
        {
            // expected
        }
        // The file is written after the manager was created and is still found, so the lookup
        // reads the folder when it is called.
        Files.write(new File(m_Dir, "dbpasswd.properties").toPath(), "db=secret\n".getBytes("UTF-8"));
        assertEquals("secret", pm.getDBPassword("db"));
    }
}
