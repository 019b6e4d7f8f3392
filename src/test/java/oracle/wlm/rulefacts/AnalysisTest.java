package oracle.wlm.rulefacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Collections;
import java.util.logging.Logger;

import org.junit.Test;

import oracle.wlm.util.WLMSchemaHelper;
import oracle.wlm.util.WLMValidator;

public class AnalysisTest
{
    @Test
    public void printsValidRecommendationsWithTheAction() throws Exception
    {
        Logger log = Logger.getLogger("AnalysisTest");
        Analysis a = new Analysis(3, Calendar.getInstance(), log);
        MsgPart cause = new MsgPart("PC_Violation");
        cause.addParam("sales_pc");
        cause.addParam(0.9);
        cause.addParam(0.5);
        a.addFinding("sales_pc", 0.9, cause);
        ProposalCommon move = ProposalCommon.moveServer("n2", "Free", "sp1");
        a.addProposal(move, true);

        String doc = a.genRecommendation();
        WLMValidator.validate(doc, WLMSchemaHelper.WLMSchemaLocation.RECOMMENDATIONS.value(),
            WLMSchemaHelper.WLMSchemaType.RECOMMENDATIONS, log);
        assertTrue(doc, doc.contains("id=\"" + move.getActionID() + "\"") && doc.contains("key=\"Move_Server\"")
            && doc.contains("PCN=\"sales_pc\""));
        assertEquals(Collections.singleton(move.getActionID()), a.getCurrValidAction().keySet());
        assertEquals(Collections.singleton(move), a.getAutomaticPropSet());
        assertEquals("Performance class sales_pc has an average response time of 0.9, above its objective of 0.5.",
            cause.toString());
    }
}
