package oracle.wlm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.logging.Logger;

import oracle.wlm.schemas.policyset.CRSClusterType;
import oracle.wlm.schemas.policyset.DBClassifierType;
import oracle.wlm.schemas.policyset.EntryPtSetType;
import oracle.wlm.schemas.policyset.GeneratedType;
import oracle.wlm.schemas.policyset.ObjectFactory;
import oracle.wlm.schemas.policyset.PerfClassType;
import oracle.wlm.schemas.policyset.PerfPolicyType;
import oracle.wlm.schemas.policyset.SPDirectiveType;
import oracle.wlm.schemas.policyset.SvrPoolType;
import oracle.wlm.schemas.policyset.SysStructureType;
import oracle.wlm.schemas.policyset.TierType;
import oracle.wlm.schemas.policyset.WLMPolicySet;
import oracle.wlm.schemas.policyset.WorkReqClassType;
import oracle.wlm.schemas.recommendations.WLMRecommendationsType;
import oracle.wlm.schemas.wlmcommon.ActionType;
import oracle.wlm.schemas.wlmcommon.MsgType;
import oracle.wlm.schemas.wlmcommon.PerfObjectiveType;
import oracle.wlm.util.WLMSchemaHelper.WLMSchemaLocation;
import oracle.wlm.util.WLMSchemaHelper.WLMSchemaType;

import org.junit.Test;

public class WLMSchemaHelperTest
{
   private static final Logger LOG = Logger.getLogger("WLMSchemaHelperTest");

   /** Built as DBWLMServiceCommonImpl.generateDefaultPolicySet builds one. */
   private static WLMPolicySet defaultPolicySet()
   {
      ObjectFactory of = new ObjectFactory();
      oracle.wlm.schemas.wlmcommon.ObjectFactory cf = new oracle.wlm.schemas.wlmcommon.ObjectFactory();
      WLMPolicySet pst = of.createWLMPolicySet();
      pst.setVersion("1.0");
      pst.setName("PolicySet");
      GeneratedType gt = of.createGeneratedType();
      gt.setTimeStamp(Calendar.getInstance());
      gt.setByUser("tester");
      pst.setGeneratedType(gt);
      SysStructureType sst = of.createSysStructureType();
      sst.setName("cl");
      CRSClusterType cct = of.createCRSClusterType();
      cct.setName("cl");
      TierType tier = of.createTierType();
      tier.setName("cl");
      for (String sp : new String[] {"Free", "sp1"})
      {
         SvrPoolType spt = of.createSvrPoolType();
         spt.setName(sp);
         cct.getSvrPool().add(spt);
         SPDirectiveType d = of.createSPDirectiveType();
         d.setSpRef(sp);
         d.setImportance(BigInteger.valueOf(sp.equals("Free") ? 1000 : 5));
         d.setMinSize(BigInteger.ZERO);
         d.setMaxSize(BigInteger.valueOf(2));
         tier.getSPDirective().add(d);
      }
      sst.getCRSCluster().add(cct);
      pst.setSysStructure(sst);
      pst.getDBTier().add(tier);
      PerfPolicyType ppt = of.createPerfPolicyType();
      ppt.setName("DefaultPolicy");
      ppt.setDescription("This is the Default Policy");
      pst.getPerfPolicy().add(ppt);
      int i = 0;
      for (String pc : new String[] {"sales_pc", "Default_pc"})
      {
         PerfObjectiveType pot = cf.createPerfObjectiveType();
         pot.setPcRef(pc);
         pot.setMode("AvgResp");
         pot.setMeasureOnly(true);
         pot.setRank("Medium");
         ppt.getPerfObjective().add(pot);
         PerfClassType pct = of.createPerfClassType();
         pct.setName(pc);
         WorkReqClassType wrc = of.createWorkReqClassType();
         wrc.setName(pc);
         DBClassifierType dbc = of.createDBClassifierType();
         dbc.setOrder(BigInteger.valueOf(++i));
         EntryPtSetType eps = of.createEntryPtSetType();
         eps.setParamName("SERVICE_NAME");
         eps.setOperator(i == 1 ? "INSET" : "NOTINSET");
         eps.getParamValue().add(i == 1 ? "db:sales" : "SYS$BACKGROUND");
         dbc.getDBExpression().add(eps);
         wrc.getDBClassifier().add(dbc);
         pct.getWorkReqClass().add(wrc);
         pst.getPerfClass().add(pct);
      }
      return pst;
   }

   @Test
   public void defaultPolicySetValidatesAndReadsBack() throws Exception
   {
      WLMPolicySet pst = defaultPolicySet();
      String loc = WLMSchemaLocation.POLICYSET_KEY.value();
      WLMValidator.validate(WLMSchemaHelper.getXMLNode(WLMSchemaType.POLICYSET, pst),
            loc, WLMSchemaType.POLICYSET, LOG);
      String xml = WLMSchemaHelper.toString(WLMSchemaType.POLICYSET, pst);
      WLMValidator.validate(xml, loc, WLMSchemaType.POLICYSET, LOG);

      WLMPolicySet back = (WLMPolicySet) WLMSchemaHelper.toObj(WLMSchemaType.POLICYSET, xml);
      TierType tier = back.getDBTier().get(0);
      assertEquals("sp1", back.getSysStructure().getCRSCluster().get(0).getSvrPool().get(1).getName());
      assertEquals(BigInteger.valueOf(1000), tier.getSPDirective().get(0).getImportance());
      assertEquals(BigInteger.valueOf(2), tier.getSPDirective().get(1).getMaxSize());
      assertEquals("Default_pc", back.getPerfClass().get(1).getName());
      EntryPtSetType eps = back.getPerfClass().get(0).getWorkReqClass().get(0)
            .getDBClassifier().get(0).getDBExpression().get(0);
      assertEquals("db:sales", eps.getParamValue().get(0));
      PerfObjectiveType pot = back.getPerfPolicy().get(0).getPerfObjective().get(1);
      assertEquals("Default_pc", pot.getPcRef());
      assertTrue(pot.isMeasureOnly());
      assertEquals(pst.getGeneratedType().getTimeStamp().getTimeInMillis(),
            back.getGeneratedType().getTimeStamp().getTimeInMillis());
   }

   /** The path performWhatIf turns into the client error Wlmf-3008. */
   @Test
   public void whatIfInputBreakingTheSchemaIsRefused()
   {
      String xml = "<WhatIfInput xmlns='urn:wlm:schemas:whatifinput'"
            + " xmlns:c='urn:wlm:schemas:wlmcommon' timeStamp='2024-01-01T00:00:00Z'>"
            + "<SvrPoolSize appliesTo='sp1'><c:Allocation setting='many'/></SvrPoolSize>"
            + "</WhatIfInput>";
      try
      {
         WLMValidator.validate(xml, WLMSchemaLocation.WHATIF_INPUT.value(),
               WLMSchemaType.WHATIF_INPUT, LOG);
         fail("invalid what-if input accepted");
      }
      catch (WLMValidationException e)
      {
         assertTrue(e.getMessage(), e.getMessage().contains("many"));
      }
   }

   /** The recommendations type is no root element: it is wrapped, and unwrapped on reading. */
   @Test
   public void recommendationsAreWrappedInTheirRootElement() throws Exception
   {
      WLMRecommendationsType rec =
            new oracle.wlm.schemas.recommendations.ObjectFactory().createWLMRecommendations();
      rec.setTimeStamp(Calendar.getInstance());
      rec.setResource("oracle.wlm.rules.WLMMessages");
      ActionType act = new ActionType();
      act.setId("1");
      act.setCompTime(Calendar.getInstance());
      act.setMsg(new MsgType());
      act.getMsg().setKey("Call_Support");
      rec.setInProgAction(act);
      String xml = WLMSchemaHelper.toString(WLMSchemaType.RECOMMENDATIONS, rec);
      WLMValidator.validate(xml, WLMSchemaLocation.RECOMMENDATIONS.value(),
            WLMSchemaType.RECOMMENDATIONS, LOG);
      WLMRecommendationsType back = (WLMRecommendationsType)
            WLMSchemaHelper.toObj(WLMSchemaType.RECOMMENDATIONS, xml);
      assertEquals("1", back.getInProgAction().getId());
   }
}
