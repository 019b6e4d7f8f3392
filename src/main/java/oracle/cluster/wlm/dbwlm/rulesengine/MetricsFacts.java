/*
 * Turns the mediator's current resource plan and runtime metrics into rule facts and asserts them
 * into the shared rule session. Each cycle, generateAssertFacts fills four buffers and then
 * asserts them in this order: DbRuntimeData, PC-to-CG mappings, PcRtEst, RawPcResStats, then
 * RawPcSysStats. Every fact is stamped with the static timestamp shared through WLMFacts. The
 * lists only grow, so clear() must run between cycles, or earlier entries are asserted again next
 * to the new ones.
 */
package oracle.cluster.wlm.dbwlm.rulesengine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.dbruntime.PCMetrics;
import oracle.cluster.wlm.dbruntime.ResourceSettings;
import oracle.cluster.wlm.dbruntime.RsrcMetrics;
import oracle.cluster.wlm.dbruntime.SPSliceMetrics;
import oracle.cluster.wlm.dbruntime.WLMInternalMetrics;
import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.wlm.rulefacts.DbRuntimeData;
import oracle.wlm.rulefacts.PcRtEst;
import oracle.wlm.rulefacts.PcToCgMapping;
import oracle.wlm.rulefacts.RawPcResStats;
import oracle.wlm.rulefacts.RawPcSysStats;

/**
 * Generates the facts related to PC metrics.
 * This includes the following.
 *  - Specification of which PCs are mapped to which CGs
 *  - New PC metrics
 */
public class MetricsFacts extends WLMFacts 
{    
    /**
     * Package-private, so only classes in this package can create it. All buffers start empty and
     * are reused across cycles.
     */
    MetricsFacts(DBWLMMediator mediator, WLMInstanceContext ctxt, RulesEngineSession ruleSession)
    {
        super(mediator, ctxt, ruleSession);
        m_PcToCgMappings = new ArrayList<PcToCgMapping>();
        m_PcRtEsts = new HashMap<String, PcRtEst>();
        m_RawPcResStatses = new ArrayList<RawPcResStats>();
        m_RawPcSysStatses = new ArrayList<RawPcSysStats>();
    }

    /* (non-Javadoc)
     * @see oracle.cluster.wlm.dbwlm.rulesengine.WLMFacts#generateAssertFacts()
     */
    @SuppressWarnings("boxing")
    @Override
    void generateAssertFacts() 
    {
        // Mappings are collected before any metric is read. A missing resource plan or a
        // non-numeric consumer-group string aborts the whole cycle before any fact is asserted.
        populatePCToCGMappings(m_DBWLMMediator.getCurrentResourcePlan());
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Retrieved DB Resource Plans from Database.");

        /* populate db facts with most recent metrics */
        DbRuntimeData dbRtData = m_DBWLMMediator.getDbRuntimeData();

        // A new DbRuntimeData built from the current timestamp and the mediator's data is
        // asserted. The object returned by the mediator is still used below as the source of the
        // per-PC metrics.
        m_RulesEngineSession.assertFact(new DbRuntimeData(s_TimeStamp, dbRtData));
        
        populateDBFacts(dbRtData.getWLMMetrics());
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Retrieved the most recent metrics from Database.");
        

        /* assert the mappings before the PC metrics */
        for (int i = 0; i < m_PcToCgMappings.size(); i++) {
            m_RulesEngineSession.assertFact(m_PcToCgMappings.get(i));
            m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE, "Asserted the PctoCgMapping fact: ", 
                m_PcToCgMappings.get(i).toString());
        }
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE, 
            "Successfully asserted "+m_PcToCgMappings.size()+" PcToCgMapping facts.");

        /* assert the PcRtEst */
        Collection<PcRtEst> pcRts = m_PcRtEsts.values();
        // Values come out in HashMap order, not in the order the metrics listed them. Each PC name
        // appears at most once, because the map is keyed by name.
        for (Iterator<PcRtEst> iterPcRt = pcRts.iterator(); iterPcRt.hasNext();) 
        {
                PcRtEst pcRtEstFact = iterPcRt.next();
                m_RulesEngineSession.assertFact(pcRtEstFact);                    
                m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE, 
                    "Asserted the local PcRtEst fact: ", 
                    pcRtEstFact.toString());
        }
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE, 
            "Successfully asserted "+pcRts.size()+" PcRtEst local facts.");

        /* assert the RawPcResStatses and RawPcSysStatses */
        for (int i = 0; i < m_RawPcResStatses.size(); i++) {
                m_RulesEngineSession.assertFact(m_RawPcResStatses.get(i));
                m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE, 
                    "Asserted the RawPcResStats fact: ", 
                    m_RawPcResStatses.get(i).toString());
        }
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE, 
            "Successfully asserted "+m_RawPcResStatses.size()+" RawPcResStats facts.");
        // System stats are asserted after resource stats, even though populateDBFacts builds each
        // slice's system stats first.
        for (int i = 0; i < m_RawPcSysStatses.size(); i++) {
                m_RulesEngineSession.assertFact(m_RawPcSysStatses.get(i));
                m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE, 
                    "Asserted the RawPcSysStats fact: ", 
                    m_RawPcSysStatses.get(i).toString());
        }
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE, 
            "Successfully asserted "+m_RawPcSysStatses.size()+" RawPcSysStats facts.");
    }

    /**
     * Empties every buffer so the next generateAssertFacts starts fresh. Facts already asserted
     * into the rule session are not retracted here.
     */
    @Override
    void clear() 
    {
        m_PcToCgMappings.clear();
        m_PcRtEsts.clear();
        m_RawPcResStatses.clear();
        m_RawPcSysStatses.clear();
        m_Cleared = true; 
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE, "Cleared all of the fact buffers.");
    }
    
    /** 
     * Collect the PC to CG mapping facts from the given resource settings
     *
     * @param rscSetting Resource settings holding the PC to CG mappings
     */
   private void populatePCToCGMappings(ResourceSettings rscSetting) {
        // Only names returned by getPerformanceClasses get a mapping. A class with no
        // consumer-group entry makes the parse below fail.
        List<String> pcs = rscSetting.getPerformanceClasses();
        Iterator<String> iter = pcs.iterator();
        while (iter.hasNext()) {
            String pcName = iter.next();
            String cgNumStr =
                rscSetting.getMappingConsumerGroup(pcName);
            // Integer.parseInt throws NumberFormatException on null or non-numeric text. For
            // example, a mapping string "2" gives consumer group 2.
            int cgNum = Integer.parseInt(cgNumStr);
            m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE, 
                "Adding PC to CG mapping <PC: " + pcName + "> <CG Num: " + cgNum + ">");
            PcToCgMapping mapping = new PcToCgMapping(pcName, cgNum, s_TimeStamp);
            m_PcToCgMappings.add(mapping);
        }
    }

    /**
     * This method is to populate the PC metrics facts
     *
     * @param wlmMetrics
     */
    private void populateDBFacts(WLMInternalMetrics wlmMetrics) 
    {
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, 
            "Processing PCMetrics for system <" + wlmMetrics.getSystemName() + 
            ">. PCMetrics are <" + wlmMetrics.toString() + ">");
        // Fans out per PC, then per slice, then per resource. For example, 2 PCs with 3 slices
        // each and 3 resources per slice yield 2 PcRtEst, 6 RawPcSysStats and 18 RawPcResStats
        // facts.
        for (PCMetrics pcm : wlmMetrics.getPCMetrics()) 
        {
            String pcName = pcm.getPCName();
            m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, 
                "Processing SPSliceMetrics for PCMetrics <" + 
                pcm.toString() + ">");
            
            /* Add PcRtEst for this pc */
            PcRtEst fact = new PcRtEst(pcName, pcm.getAllSpAvgValue(),pcm.getAllSpReqRateSucc(), s_TimeStamp);
            // If the same PC name appears twice in one call, the later entry replaces the earlier
            // one, so only its averages are asserted.
            m_PcRtEsts.put(pcName, fact);

            for (SPSliceMetrics slice : pcm.getSPSlices()) 
            {
                String spName = slice.getSPName();
                String sliceName = slice.getSPSliceName();
                m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE, 
                    "Processing SPSliceMetrics <" + slice.toString() + ">");

                // One system-stats fact per slice. It carries both the successful and the other
                // request rates together with response and active time.
                RawPcSysStats sysStats = new RawPcSysStats(pcName, spName, 
                    sliceName, slice.getReqRateSuccess(), slice.getRespTime(), slice.getActiveTime(), s_TimeStamp,slice.getReqRateOther());
                m_RawPcSysStatses.add(sysStats);
            
                for (RsrcMetrics rsrc : slice.getRsrcMetrics()) 
                {
                    // One resource-stats fact per resource per slice. Each holds the wait and
                    // usage values, keyed by PC, server pool, slice and resource name.
                    RawPcResStats stats = new RawPcResStats(pcName, spName, 
                        sliceName, rsrc.getRsrcName(), rsrc.getWait(),
                        rsrc.getUsage(), s_TimeStamp);
                    m_RawPcResStatses.add(stats);
                }
            }
        }
    }

    /** Stores the PC to CG mapping facts */
    private List<PcToCgMapping> m_PcToCgMappings;
    /** Stores the PcRtEst facts */
    private HashMap<String, PcRtEst> m_PcRtEsts;
    /** Stores the RawPcResStats facts */
    private List<RawPcResStats> m_RawPcResStatses;
    /** Stores the RawPcSysStats facts */
    private List<RawPcSysStats> m_RawPcSysStatses;
    /** Keeps track of whether we have cleared the facts */
    private volatile boolean m_Cleared = true;    
}
