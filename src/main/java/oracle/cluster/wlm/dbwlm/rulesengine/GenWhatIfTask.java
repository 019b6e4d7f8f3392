package oracle.cluster.wlm.dbwlm.rulesengine;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

import oracle.cluster.wlm.container.framework.WLMUncheckedClientErrorException;
import oracle.cluster.wlm.container.framework.WLMUncheckedIncorrectStateException;
import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.wlm.rulefacts.ModWhatIf;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.WhatIfObj;
import oracle.wlm.rulefacts.WhatIfOutAnalysis;
import oracle.wlm.schemas.whatifinput.DemandType;
import oracle.wlm.schemas.whatifinput.WhatIfInput;
import oracle.wlm.schemas.wlmcommon.AllocationSetType;
import oracle.wlm.schemas.wlmcommon.AllocationType;
import oracle.wlm.schemas.wlmcommon.CGMappingType;
import oracle.wlm.schemas.wlmcommon.SvrPoolSizeType;
import oracle.wlm.util.WLMSchemaHelper;

/**
 * Callable for a what-if  thread  
 */
class GenWhatIfTask implements Callable<WhatIfObj>
{
        private WLMLogger m_WLMLogger = null;

        /**
         * The rules engine session
         */
        private RulesEngineSession m_RulesEngineSession = null;
        private Integer m_basetime = null;
        private WhatIfInput m_whatifInputObj = null;
        private PolicyInfo m_policyInfo = null;


    /**
     * GenWhatIfTask Constructor
     *
     * @param logger Logger to use
     * @param RESession RulesEngineSession to use for running this task
     * @param whatifInputObj The what-if request
     * @param policyInfo Information on the current policy
     * @param bt Base time of the what-if request
     */
    public GenWhatIfTask ( WLMLogger logger,
                        RulesEngineSession RESession,
                        WhatIfInput whatifInputObj,
                        PolicyInfo policyInfo,
                        Integer bt)
    {
        this.m_WLMLogger = logger;
        this.m_RulesEngineSession = RESession;
        this.m_basetime = bt;
        this.m_whatifInputObj = whatifInputObj;
        this.m_policyInfo = policyInfo;
    }

    /**
     * Get the server pools' sizes from the WhatIfInput and check that all of these
     * server pools are in the policy.
     *
     * @return The new sizes of the given server pools, sorted by server pool name,
     *         or an empty array if none are given
     */

    private int[] checkSPSizeChg()
    {
        boolean matched = false;
        int [] spSizeReturn = new int[0];
    //check resource Allocations in the what-if wlm agent input exist 
        List srvList = m_whatifInputObj.getSvrPoolSize();
        if (srvList.size() > 0)
        {
            // The TreeMap orders entries by pool name, so index i of the result belongs to the
            // i-th name in sorted order. A repeated name keeps its last setting.
            Map<String, Double> spVal = new TreeMap<String, Double>();
            Set<String> svrPools = m_policyInfo.getDbSpNames();

            Iterator<SvrPoolSizeType> srvIter = srvList.iterator();

            matched = true;
            while (srvIter.hasNext())
            {
                SvrPoolSizeType srv = srvIter.next();
                // One pool missing from the policy stops the scan, and the whole request is
                // rejected as a client error.
                if (!svrPools.contains(srv.getAppliesTo()))
                {
                    matched = false;
                    break;
                }
                AllocationType alloc = srv.getAllocation();

                spVal.put(srv.getAppliesTo(), alloc.getSetting());
          }

          if (!matched)
          {
              try
              {
                  // Thrown inside try because rendering the request as XML for the message can
                  // fail; that failure becomes an internal error instead of the client error.
                  throw new WLMUncheckedClientErrorException("Wlmf-3008", new Object[]
                          {"resourceAllocationSettings", WLMSchemaHelper.toString(
                              WLMSchemaHelper.WLMSchemaType.WHATIF_INPUT, m_whatifInputObj)});
              } catch(JAXBException jaxb)
              {
                  throw new WLMUncheckedInternalErrorException("Wlmf-3016", jaxb);
              }
          }

          assert(spVal != null);
          int spNewVal[];
          spNewVal = new int[spVal.size()];
          int newValIndex = 0;

          for (String sp : spVal.keySet())
          {
              // Settings are truncated: {"b": 3.0, "a": 5.7} gives [5, 3].
              spNewVal[newValIndex++] = spVal.get(sp).intValue();
          }
          return spNewVal;
       }
       return spSizeReturn;
   }
    /**
     * Get the consumer group settings of the first CG mapping in the WhatIfInput and
     * check that all of them name performance classes of the policy.
     *
     * @return The new settings, sorted by performance class name, or an empty
     *         array if no CG mapping is given
     */

    private int[] checkCGMapChg()
    {
        int [] cgNewReturn = new int[0];
        boolean matched = false;


        List cgList = m_whatifInputObj.getCGMapping();
        if (cgList.size() > 0)
        {
            Set<String> pcNames = m_policyInfo.getPCNames();
            Map<String, Double> cgVal = new TreeMap<String, Double>();

            Iterator<CGMappingType> cgIter = cgList.iterator();
           // only the first CG mapping is used
            CGMappingType cg = cgIter.next();
            List<AllocationType> allocList = cg.getAllocation();

            Iterator<AllocationType> allocIter = allocList.iterator();
            matched = true;
            while (allocIter.hasNext())
            {
                AllocationType alloc = allocIter.next();
                if (!pcNames.contains(alloc.getName()))
                {
                    matched = false;
                    break;
                }
                // As with pool sizes, results are ordered by class name, a repeated name keeps its
                // last setting, and values are truncated, so 2.9 becomes 2.
                cgVal.put(alloc.getName(), (alloc.getSetting()));
            }

            if (!matched)
            {
                try
                {
                    throw new WLMUncheckedClientErrorException("Wlmf-3008", new Object[]
                            {"resourceAllocationSettings", WLMSchemaHelper.toString(
                             WLMSchemaHelper.WLMSchemaType.WHATIF_INPUT, m_whatifInputObj)});
                }
               catch (JAXBException jaxb)
               {
                   throw new WLMUncheckedInternalErrorException("Wlmf-3016", jaxb);
               }
            }

            int cgNewVal[];
            cgNewVal = new int[cgVal.size()];

            int newValIndex = 0;
            for (String pc : cgVal.keySet())
            {
                cgNewVal[newValIndex++] =  cgVal.get(pc).intValue();
            }
            return cgNewVal;
        }
        return cgNewReturn;
    }
    /**
     * Get the demands of the first demand entry in the WhatIfInput and check that
     * all of them name performance classes of the policy.
     *
     * @return The new demands, sorted by performance class name, or an empty
     *         array if no demand is given
     */
    private double[] checkDemandChg()
    {
        double [] demandNewReturn = new double[0];
        boolean matched = false;

        List demandList = m_whatifInputObj.getDemand();
        if (demandList.size() > 0)
        {
            Set<String> pcNames = m_policyInfo.getPCNames();
            Iterator<DemandType> deIter = demandList.iterator();
        // only the first demand entry is used
            DemandType de = deIter.next();
            AllocationSetType deAllocSet = de.getAllocationSet();
            List deAllocList = deAllocSet.getAllocation();
        // Get the allocList of demand
            Map<String, Double> deVal = new TreeMap<String, Double>();

            Iterator<AllocationType> deAllocIter = deAllocList.iterator();
            matched = true;
            while (deAllocIter.hasNext())
            {
                AllocationType deAlloc = deAllocIter.next();
                if (!pcNames.contains(deAlloc.getName()))
                {
                    matched = false;
                    break;
                }
                deVal.put(deAlloc.getName(), (deAlloc.getSetting()));
            }

            if (!matched)
            {
                try
                {
                    throw new WLMUncheckedClientErrorException("Wlmf-3008", new Object[]
                            {"resourceAllocationSettings", WLMSchemaHelper.toString(
                             WLMSchemaHelper.WLMSchemaType.WHATIF_INPUT, m_whatifInputObj)});
                }
                catch (JAXBException jaxb)
                {
                    throw new WLMUncheckedInternalErrorException("Wlmf-3016", jaxb);
                }
            }
            double deNewVal[];
            deNewVal = new double[deVal.size()];
          
            int newValIndex = 0;
            for (String pc : deVal.keySet())
            {
            deNewVal[newValIndex++] =  deVal.get(pc).doubleValue();
        }
        return deNewVal;
    }
    return demandNewReturn;
    }
    /**
     * Invokes this Callable object to do its task.
     * @return what if request information of  a rule set
     */
    public WhatIfObj call()
    {
        // The logger is cast to java.util.logging.Logger, so a logger of any other type fails
        // here.
        WhatIfObj whatifObj = new WhatIfObj(this.m_basetime,(java.util.logging.Logger)this.m_WLMLogger);
        ModWhatIf modWhatIf = whatifObj.getModWhatIf();
        // Set the requested changes after checking them against the policy
        modWhatIf.setNewSpSizes(checkSPSizeChg());
        modWhatIf.setNewCgs(checkCGMapChg());
        modWhatIf.setNewLambda(checkDemandChg());

        WhatIfOutAnalysis outWhatIf = whatifObj.getOutWhatIf();
        // Both facts must be asserted before runWhatIf: the rules read the request from modWhatIf
        // and write the result and error flag into outWhatIf.
        m_RulesEngineSession.assertFact(modWhatIf);
        m_RulesEngineSession.assertFact(outWhatIf);
        m_RulesEngineSession.callFunctionWrapper("runWhatIf");

        // The rules report in outWhatIf whether the request could not be performed
        assert modWhatIf.getWhatIfID().equals(outWhatIf.getWhatIfID()):"WhatIfID Mismatch";
        // The rules set this flag when facts for the base time are no longer available, and it is
        // reported as an incorrect-state error.
        if(outWhatIf.getSendException())
        {
                        m_WLMLogger.log(WLMLogger.WLMLogLevel.INFO, "Rules unable to perform whatIf request because facts for time are no longer available");
                throw new WLMUncheckedIncorrectStateException("Wlmf-3014");
        }

        // The references are dropped only on success, so call can run once: a second call would
        // find the session null.
        m_basetime = null;
        m_RulesEngineSession = null;
        m_WLMLogger = null;
        return whatifObj;
    }
}
