/*
 * Builds a PolicyInfo from a three-class policy set and the policy day, then checks what it
 * derives. These are class names in document order, classifiers ordered by classifier order and
 * numbered by class position, work request class strings, and service sets per class. It also
 * checks objectives, including a measure-only one for a class without one, and pool importance.
 */
package oracle.wlm.rulefacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import oracle.wlm.schemas.policyset.WLMPolicySet;
import oracle.wlm.util.WLMSchemaHelper;

public class PolicyInfoTest
{
    private static final String PS = "<WLMPolicySet xmlns='urn:wlm:schemas:policyset' version='1.0' name='ps'>"
        + "<GeneratedType timeStamp='2026-01-01T00:00:00Z' byUser='u'/>"
        + "<SysStructure name='c'><CRSCluster name='c'><SvrPool name='sp1'/></CRSCluster></SysStructure>"
        + "<DBTier name='c'><SPDirective spRef='sp1' minSize='1' maxSize='3' importance='5'/></DBTier>"
        + pc("sales_pc", 2, "INSET", "db:sales") + pc("Default_pc", 3, "NOTINSET", "SYS$BACKGROUND")
        + pc("hr_pc", 1, "INSET", "db:hr")
        + "<PerfPolicy name='day'><PerfObjective pcRef='sales_pc' mode='AvgResp' rank='High' measureOnly='false' value='0.5'/>"
        + "<PerfObjective pcRef='hr_pc' mode='AvgResp' rank='Top' measureOnly='true'/></PerfPolicy>"
        + "</WLMPolicySet>";

    /**
     * Builds a performance class holding one work request class of the same name, with a single
     * SERVICE_NAME classifier.
     */
    private static String pc(String name, int order, String op, String value)
    {
        return "<PerfClass name='" + name + "'><WorkReqClass name='" + name + "'><DBClassifier order='" + order
            + "'><DBExpression paramName='SERVICE_NAME' operator='" + op + "'><ParamValue>" + value
            + "</ParamValue></DBExpression></DBClassifier></WorkReqClass></PerfClass>";
    }

    private static WLMPolicySet policySet() throws Exception
    {
        return (WLMPolicySet)WLMSchemaHelper.toObj(WLMSchemaHelper.WLMSchemaType.POLICYSET, PS);
    }

    @Test
    public void buildsClassesClassifiersAndObjectives() throws Exception
    {
        PolicyInfo pi = new PolicyInfo(policySet(), "day");
        // Names come back in the order the classes appear in PS, not by classifier order.
        assertEquals(Arrays.asList("sales_pc", "Default_pc", "hr_pc"), Arrays.asList(pi.getPCNames().toArray()));
        // by classifier order, numbered by the class's position in the set
        assertEquals("[SERVICE_NAME INSET (db:hr)=3, SERVICE_NAME INSET (db:sales)=1, "
            + "SERVICE_NAME NOTINSET (SYS$BACKGROUND)=2]", pi.getClassifiers().entrySet().toString());
        // Each string is class position, class name and work request class name, joined by colons.
        assertEquals(Arrays.asList("1:sales_pc:sales_pc", "2:Default_pc:Default_pc", "3:hr_pc:hr_pc"), pi.getPcWRCs());
        assertEquals(Collections.singleton("db:sales"), pi.getPcServiceMap().get("sales_pc"));
        // Default_pc's only classifier is NOTINSET, and its service set is empty, while the INSET
        // value of sales_pc is collected.
        assertTrue(pi.getPcServiceMap().get("Default_pc").isEmpty());
        PerfObj sales = pi.getPerfObjectives().get("sales_pc");
        assertEquals(Rank.High, sales.getPoRank());
        assertEquals(0.5, sales.getValue(), 0);
        assertEquals("AvgResp", sales.getPoType().getPoMode().getPoMode());
        PerfObj hr = pi.getPerfObjectives().get("hr_pc");
        assertTrue(hr.getPoType().getMeasureOnly());
        assertNull(hr.getPoRank());
        // a class the policy gives no objective is only measured
        assertTrue(pi.getPerfObjectives().get("Default_pc").getPoType().getMeasureOnly());
        // The importance comes from sp1's SPDirective.
        assertEquals(5, pi.getServerPoolValues().get("sp1").getImportance());
    }
}
