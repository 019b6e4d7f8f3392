package oracle.wlm.rulefacts;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import oracle.cluster.wlm.container.common.WLMServerPoolNew;
import oracle.cluster.wlm.container.framework.WLMUncheckedClientErrorException;
import oracle.wlm.schemas.policyset.DBClassifierType;
import oracle.wlm.schemas.policyset.EntryPtSetType;
import oracle.wlm.schemas.policyset.PerfClassType;
import oracle.wlm.schemas.policyset.PerfPolicyType;
import oracle.wlm.schemas.policyset.SPDirectiveType;
import oracle.wlm.schemas.policyset.TierType;
import oracle.wlm.schemas.policyset.WLMPolicySet;
import oracle.wlm.schemas.policyset.WorkReqClassType;
import oracle.wlm.schemas.wlmcommon.PerfObjectiveType;

/**
 * What the components need of one policy of a policy set: the performance classes (numbered from
 * 1 in the set's order) with their services, the classifiers and work request classes sent to the
 * databases, the performance objectives and the server pool directives of the database tiers.
 */
public class PolicyInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    private final String m_PolicyName;
    private final Set<String> m_PCNames = new LinkedHashSet<String>();
    private final Map<String, Set<String>> m_PcServiceMap = new LinkedHashMap<String, Set<String>>();
    private final Map<String, Integer> m_Classifiers = new LinkedHashMap<String, Integer>();
    private final List<String> m_PcWRCs = new ArrayList<String>();
    private final Map<String, PerfObj> m_PerfObjectives = new HashMap<String, PerfObj>();
    private final Set<ServerPool> m_ServerPools = new LinkedHashSet<ServerPool>();
    private final Set<String> m_DbSpNames = new LinkedHashSet<String>();

    /**
     * @throws WLMUncheckedClientErrorException Wlmf-3008 when the set has no such policy
     */
    public PolicyInfo(WLMPolicySet policySet, String policyName)
    {
        PerfPolicyType policy = null;
        for (PerfPolicyType pp : policySet.getPerfPolicy())
        {
            if (pp.getName().equals(policyName))
                policy = pp;
        }
        if (policy == null)
            throw new WLMUncheckedClientErrorException("Wlmf-3008",
                new Object[] {"policyName", policyName});
        m_PolicyName = policyName;

        // {order, classifier text, PC number}, sent to the databases by ascending order
        List<Object[]> classifiers = new ArrayList<Object[]>();
        for (PerfClassType pc : policySet.getPerfClass())
        {
            Integer pcNo = m_PCNames.size() + 1;
            m_PCNames.add(pc.getName());
            Set<String> services = new TreeSet<String>();
            List<String> wrcNames = new ArrayList<String>();
            for (WorkReqClassType wrc : pc.getWorkReqClass())
            {
                wrcNames.add(wrc.getName());
                for (DBClassifierType cl : wrc.getDBClassifier())
                {
                    List<String> exprs = new ArrayList<String>();
                    for (EntryPtSetType eps : cl.getDBExpression())
                    {
                        exprs.add(eps.getParamName() + " " + eps.getOperator() + " ("
                            + String.join(",", eps.getParamValue()) + ")");
                        if ("SERVICE_NAME".equals(eps.getParamName()) && "INSET".equals(eps.getOperator()))
                            services.addAll(eps.getParamValue());
                    }
                    classifiers.add(new Object[] {cl.getOrder(), String.join(" AND ", exprs), pcNo});
                }
            }
            m_PcServiceMap.put(pc.getName(), services);
            m_PcWRCs.add(pcNo + ":" + pc.getName() + ":" + String.join(",", wrcNames));
        }
        classifiers.sort(new Comparator<Object[]>()
        {
            public int compare(Object[] c1, Object[] c2)
            {
                return ((BigInteger)c1[0]).compareTo((BigInteger)c2[0]);
            }
        });
        for (Object[] c : classifiers)
            m_Classifiers.put((String)c[1], (Integer)c[2]);

        for (PerfObjectiveType po : policy.getPerfObjective())
        {
            m_PerfObjectives.put(po.getPcRef(), new PerfObj(po.getPcRef(),
                new PoType(new PoMode(po.getMode()), po.isMeasureOnly()), toRank(po.getRank()),
                po.getValue() == null ? 0 : po.getValue()));
        }
        // A class that the policy gives no objective is only measured.
        for (String pcName : m_PCNames)
        {
            m_PerfObjectives.putIfAbsent(pcName,
                new PerfObj(pcName, new PoType(new PoMode("AvgResp"), true), Rank.Lowest, 0));
        }

        for (TierType tier : policySet.getDBTier())
        {
            for (SPDirectiveType spd : tier.getSPDirective())
            {
                m_ServerPools.add(new ServerPool(spd.getSpRef(), spd.getMinSize().intValue(),
                    spd.getMaxSize().intValue(), spd.getImportance().intValue()));
                m_DbSpNames.add(spd.getSpRef());
            }
        }
    }

    /**
     * The rank of that name, null when there is none (the rules then take Rank.Lowest).
     */
    private static Rank toRank(String rank)
    {
        for (Rank r : Rank.values())
        {
            if (r.getRank().equals(rank))
                return r;
        }
        return null;
    }

    public String getPolicyName()
    {
        return m_PolicyName;
    }

    public Set<String> getPCNames()
    {
        return m_PCNames;
    }

    public int getNumPerfClasses()
    {
        return m_PCNames.size();
    }

    /**
     * PC name to the services its classifiers match (SERVICE_NAME INSET values).
     */
    public Map<String, Set<String>> getPcServiceMap()
    {
        return m_PcServiceMap;
    }

    /**
     * Classifier text ("PARAM OPERATOR (v1,v2)" joined by " AND ") to PC number, by ascending
     * classifier order.
     */
    public Map<String, Integer> getClassifiers()
    {
        return m_Classifiers;
    }

    public int getNumClassifiers()
    {
        return m_Classifiers.size();
    }

    /**
     * One "pcNumber:pcName:wrc1,wrc2" per performance class.
     */
    public List<String> getPcWRCs()
    {
        return m_PcWRCs;
    }

    public Map<String, PerfObj> getPerfObjectives()
    {
        return m_PerfObjectives;
    }

    public Set<ServerPool> getServerPoolRFs()
    {
        return m_ServerPools;
    }

    public Set<String> getDbSpNames()
    {
        return m_DbSpNames;
    }

    /**
     * The pool directives to apply, keyed by pool name.
     */
    public Map<String, WLMServerPoolNew> getServerPoolValues()
    {
        Map<String, WLMServerPoolNew> pools = new LinkedHashMap<String, WLMServerPoolNew>();
        for (ServerPool sp : m_ServerPools)
            pools.put(sp.getName(), sp);
        return pools;
    }
}
