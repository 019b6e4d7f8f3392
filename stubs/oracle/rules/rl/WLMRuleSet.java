// Stand-in for the workload manager's rule set as loaded into the rules engine stand-in: its
// functions runRecommend, runSpStatus and runWhatIf, written in Java over the working memory.
package oracle.rules.rl;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import oracle.rules.rl.exceptions.UndefinedException;
import oracle.wlm.rulefacts.Analysis;
import oracle.wlm.rulefacts.CgRange;
import oracle.wlm.rulefacts.InputNames;
import oracle.wlm.rulefacts.MPADataAvailable;
import oracle.wlm.rulefacts.MemoryMetrics;
import oracle.wlm.rulefacts.ModWhatIf;
import oracle.wlm.rulefacts.MsgPart;
import oracle.wlm.rulefacts.PcRtEst;
import oracle.wlm.rulefacts.PcToCgMapping;
import oracle.wlm.rulefacts.PerfObj;
import oracle.wlm.rulefacts.ProposalCommon;
import oracle.wlm.rulefacts.RawPcSysStats;
import oracle.wlm.rulefacts.Risk;
import oracle.wlm.rulefacts.ServerPool;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.ServerPoolStatus;
import oracle.wlm.rulefacts.ServerPoolViolation;
import oracle.wlm.rulefacts.ServerRisk;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.rulefacts.WhatIfOutAnalysis;
import oracle.wlm.rules.RulesDebugCtl;

/**
 * The rule set. Per cycle it derives one main.Rts fact per measured performance class (time, pc,
 * rt, rate, goal, violated), fills the pool status and the analysis, and proposes one action for
 * the highest-ranked violating class. Facts of the last WINDOW time steps stay for what-if requests.
 * Consumer groups: a higher number gets a larger share (share proportional to number + 1).
 */
final class WLMRuleSet
{
    private static final int WINDOW = 10;
    /** A server whose free memory is below this share of its total is RED, below twice it YELLOW. */
    private static final double RED_FREE_SHARE = 0.1;
    private static final Logger s_log = Logger.getLogger("oracle.rules.rl");

    private final RuleSession m_session;
    private final RLClass m_rts = new RLClass("main.Rts", "time", "pc", "rt", "rate", "goal", "violated");
    private boolean m_trace;

    WLMRuleSet(RuleSession session, String name, RulesDebugCtl ctl)
    {
        m_session = session;
        setDebug(ctl);
        trace("loaded rule set " + name);
    }

    void setDebug(RulesDebugCtl ctl)
    {
        m_trace = (ctl != null) && ctl.isTrace();
    }

    RLClass getRLClass(String name)
    {
        return name.equals(m_rts.getName()) ? m_rts : null;
    }

    void call(String name) throws UndefinedException
    {
        if (name.equals("runRecommend"))
            runRecommend();
        else if (name.equals("runSpStatus"))
            runSpStatus(last(ServerPoolStatus.class, Integer.MAX_VALUE));
        else if (name.equals("runWhatIf"))
            runWhatIf();
        else
            throw new UndefinedException(name);
    }

    private void trace(String msg)
    {
        if (m_trace)
            s_log.info(msg);
    }

    private <T> List<T> at(Class<T> cls, int t)
    {
        return m_session.facts(cls, t, t);
    }

    /** The fact of the class asserted last at a time step up to t, or null. */
    private <T> T last(Class<T> cls, int t)
    {
        List<T> l = m_session.facts(cls, 0, t);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    private PerfObj perfObj(String pc)
    {
        for (PerfObj po : m_session.facts(PerfObj.class, 0, 0))
        {
            if (po.getPcName().equals(pc))
                return po;
        }
        return null;
    }

    /** The pools a class had calls in at time step t. */
    private Set<String> poolsOf(String pc, int t)
    {
        Set<String> sps = new LinkedHashSet<String>();
        for (RawPcSysStats st : at(RawPcSysStats.class, t))
        {
            if (st.getPcName().equals(pc) && st.getReqRateSucc() > 0)
                sps.add(st.getSpName());
        }
        return sps;
    }

    private static MsgPart objectiveMsg(Object pc, Object rt, Object goal)
    {
        MsgPart m = new MsgPart((Double) rt > (Double) goal ? "PC_Violation" : "PC_Meets");
        m.addParam(pc);
        m.addParam(rt);
        m.addParam(goal);
        return m;
    }

    private void runRecommend()
    {
        Analysis a = last(Analysis.class, Integer.MAX_VALUE);
        int t = a.getTime();
        m_session.retractUpTo(t - WINDOW);
        RLObject worst = null;
        for (PcRtEst est : at(PcRtEst.class, t))
        {
            PerfObj po = perfObj(est.getPcName());
            boolean goal = (po != null) && !po.getPoType().getMeasureOnly();
            RLObject rts = new RLObject(m_rts).set("time", t).set("pc", est.getPcName())
                .set("rt", est.getRt()).set("rate", est.getReqRate())
                .set("goal", goal ? po.getValue() : 0.0).set("violated", goal && est.getRt() > po.getValue());
            m_session.assertFact(rts);
            a.addFinding(est.getPcName(), est.getRt(), goal ? objectiveMsg(est.getPcName(), est.getRt(), po.getValue()) : null);
            if ((Boolean) rts.get("violated") && (worst == null || before(po, rts, worst)))
                worst = rts;
        }
        runSpStatus(last(ServerPoolStatus.class, t));
        ProposalCommon p = (worst == null) ? null : propose((String) worst.get("pc"), t);
        if (p != null)
            a.addProposal(p, true);
        a.setComplete(true);
        trace("runRecommend at " + t + ": worst " + worst + ", proposal " + (p == null ? null : p.getActionLine()));
    }

    /** Higher rank first, then the larger excess over the objective. */
    private boolean before(PerfObj po, RLObject rts, RLObject other)
    {
        int r = po.getPoRank().compareTo(perfObj((String) other.get("pc")).getPoRank());
        return r < 0 || (r == 0 && (Double) rts.get("rt") / (Double) rts.get("goal")
            > (Double) other.get("rt") / (Double) other.get("goal"));
    }

    /**
     * Moves one server into a pool of the class from a pool that can give one (above its minimum,
     * no violating class in it, lowest importance first); else raises the class's consumer group.
     */
    private ProposalCommon propose(String pc, int t)
    {
        TopologySnapshot topo = last(TopologySnapshot.class, t);
        Set<String> troubled = new LinkedHashSet<String>();
        for (RLObject r : at(RLObject.class, t))
        {
            if ((Boolean) r.get("violated"))
                troubled.addAll(poolsOf((String) r.get("pc"), t));
        }
        for (String to : poolsOf(pc, t))
        {
            ServerPoolFound toSp = topo.getSPFoundForSPName(to);
            if (toSp == null || toSp.getCurrSize() >= toSp.getMaxSize())
                continue;
            ServerPoolFound donor = null;
            for (ServerPoolFound f : topo.getServerPoolInfo())
            {
                if (!troubled.contains(f.getSpName()) && f.getCurrSize() > f.getMinSize()
                    && (donor == null || f.getImportance() < donor.getImportance()))
                    donor = f;
            }
            if (donor != null)
                return ProposalCommon.moveServer(donor.getServers().get(donor.getCurrSize() - 1),
                    donor.getSpName(), to);
        }
        PcToCgMapping map = null;
        for (PcToCgMapping m : at(PcToCgMapping.class, t))
        {
            if (m.getPcName().equals(pc))
                map = m;
        }
        CgRange range = last(CgRange.class, 0);
        if (map != null && map.getCg() < range.getMax())
            return ProposalCommon.changeCg(pc, map.getCg(), map.getCg() + 1);
        return null;
    }

    /**
     * Each pool of the topology at the status time: managed when the policy names it, the
     * violations of the classes that ran in it, and the memory risk of its servers.
     */
    private void runSpStatus(ServerPoolStatus sps)
    {
        int t = sps.getTime();
        TopologySnapshot topo = last(TopologySnapshot.class, t);
        Set<String> managed = new LinkedHashSet<String>();
        for (ServerPool sp : m_session.facts(ServerPool.class, 0, 0))
            managed.add(sp.getName());
        MPADataAvailable mpa = last(MPADataAvailable.class, 0);
        MemoryMetrics mm = (mpa != null && mpa.isEnabled() && mpa.isAvailable())
            ? last(MemoryMetrics.class, t) : null;
        Set<ServerPoolFound> pools = new LinkedHashSet<ServerPoolFound>();
        for (ServerPoolFound f : topo.getServerPoolInfo())
        {
            ServerPoolFound s = new ServerPoolFound(f.getSpName(), f.getMinSize(), f.getMaxSize(),
                f.getImportance(), f.getServers());
            s.setManaged(managed.contains(s.getSpName()));
            for (RLObject r : at(RLObject.class, t))
            {
                if ((Boolean) r.get("violated") && poolsOf((String) r.get("pc"), t).contains(s.getSpName()))
                    s.getViolations().add(new ServerPoolViolation((String) r.get("pc"),
                        objectiveMsg(r.get("pc"), r.get("rt"), r.get("goal")),
                        new MsgPart("Review_Recommendations")));
            }
            for (int i = 0; mm != null && i < mm.getServers().length; i++)
            {
                if (!s.getServers().contains(mm.getServers()[i]))
                    continue;
                double free = mm.getFreeMem()[i] / mm.getTotalMem()[i];
                Risk risk = free < RED_FREE_SHARE ? Risk.RED : free < 2 * RED_FREE_SHARE ? Risk.YELLOW : Risk.GREEN;
                s.getServerRisks().add(new ServerRisk(mm.getServers()[i], s.getSpName(), risk));
                if (risk.compareTo(s.getRisk()) > 0)
                    s.setRisk(risk);
            }
            s.setComplete(true);
            pools.add(s);
        }
        sps.setSystemPools(pools);
        sps.setComplete(true);
    }

    /**
     * Scales each class's response time at the base time by old / new capacity of its pools, new /
     * old demand, and old / new consumer-group share. The arrays of the request follow the sorted
     * names of InputNames.
     */
    private void runWhatIf()
    {
        ModWhatIf mod = last(ModWhatIf.class, Integer.MAX_VALUE);
        WhatIfOutAnalysis out = null;
        for (WhatIfOutAnalysis o : m_session.facts(WhatIfOutAnalysis.class, 0, Integer.MAX_VALUE))
        {
            if (o.getWhatIfID().equals(mod.getWhatIfID()))
                out = o;
        }
        int b = mod.getBaseTime();
        List<TopologySnapshot> topos = at(TopologySnapshot.class, b);
        if (topos.isEmpty())
        {
            out.setSendException(true);
            out.setComplete(true);
            return;
        }
        TopologySnapshot topo = topos.get(topos.size() - 1);
        InputNames names = last(InputNames.class, 0);
        for (RLObject r : at(RLObject.class, b))
        {
            String pc = (String) r.get("pc");
            double oldCap = 0;
            double newCap = 0;
            for (String sp : poolsOf(pc, b))
            {
                int size = topo.getSPFoundForSPName(sp) == null ? 0 : topo.getSPFoundForSPName(sp).getCurrSize();
                int i = indexOf(names.getSpNames(), sp, mod.getNewSpSizes().length);
                oldCap += size;
                newCap += (i < 0) ? size : mod.getNewSpSizes()[i];
            }
            double f = (oldCap == newCap) ? 1 : oldCap / newCap;
            int i = indexOf(names.getPcNames(), pc, mod.getNewLambda().length);
            if (i >= 0 && (Double) r.get("rate") > 0)
                f *= mod.getNewLambda()[i] / (Double) r.get("rate");
            i = indexOf(names.getPcNames(), pc, mod.getNewCgs().length);
            for (PcToCgMapping m : at(PcToCgMapping.class, b))
            {
                if (i >= 0 && m.getPcName().equals(pc))
                    f *= (m.getCg() + 1.0) / (mod.getNewCgs()[i] + 1.0);
            }
            double rt = (Double) r.get("rt") * f;
            out.addFinding(pc, rt, (Double) r.get("goal") > 0 ? objectiveMsg(pc, rt, r.get("goal")) : null);
        }
        out.setComplete(true);
        trace("runWhatIf " + mod + ": " + out);
    }

    /** Position of name among the first n names, or -1. */
    private static int indexOf(String[] names, String name, int n)
    {
        for (int i = 0; i < Math.min(n, names.length); i++)
        {
            if (names[i].equals(name))
                return i;
        }
        return -1;
    }
}
