/*
 * Builds a pool status by hand: one pool with a consumer-group violation and a RED server risk. It
 * renders the status through StatusDoc.toString and checks the XML text for the root element, the
 * pool size, the violation message filled from its parameters and the risk element.
 */
package oracle.wlm.schemas.helpers;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.wlm.rulefacts.MsgPart;
import oracle.wlm.rulefacts.Risk;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.ServerPoolStatus;
import oracle.wlm.rulefacts.ServerPoolViolation;
import oracle.wlm.rulefacts.ServerRisk;

public class StatusDocTest
{
    @Test
    public void printsPoolsWithViolationsAndRisks()
    {
        ServerPoolFound sp = new ServerPoolFound("sp1", 1, 3, 5, Arrays.asList("n1", "n2"));
        MsgPart cause = new MsgPart("PC_Violation");
        cause.addParam("hr_pc");
        // The two numbers fill the expected text "average response time of 2, above its objective
        // of 1", in the order they are added.
        cause.addParam(2);
        cause.addParam(1);
        sp.getViolations().add(new ServerPoolViolation("hr_pc", cause, new MsgPart("Review_Recommendations")));
        sp.getServerRisks().add(new ServerRisk("n2", "sp1", Risk.RED));
        ServerPoolStatus sps = new ServerPoolStatus();
        sps.setSystemPools(Collections.singleton(sp));
        // Every logger call returns null, so anything StatusDoc logs is dropped.
        WLMLogger log = (WLMLogger)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {WLMLogger.class}, (p, m, a) -> null);

        String doc = new StatusDoc("c", true, "MEASURE_ONLY", 1, 1, null, new String[] {"hr_pc"}, null, sps, log)
            .toString();
        // currSize is 2 because sp holds n1 and n2. The whole document is the failure message, and
        // with these arguments no policy attribute may appear.
        assertTrue(doc, doc.contains("<oracle.wlm.rules.WLMStatus") && doc.contains("currSize=\"2\"")
            && doc.contains("average response time of 2, above its objective of 1")
            && doc.contains("<ServerRisk risk=\"RED\" server=\"n2\"/>") && !doc.contains("policy="));
    }
}
