/*
 * Gives component tests a mediator whose topology and policy come only from its constructor. The
 * policy set XML is parsed once, and the named policy is picked from it. The static context method
 * builds the instance context from dynamic proxies, so no container is needed. Tests subclass the
 * mediator, as the rules-engine test does, to feed runtime data through further overridden
 * getters.
 */
package oracle.cluster.wlm.dbwlm;

import java.lang.reflect.Proxy;
import java.util.Map;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.cluster.wlm.util.TestHookDispatcher;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.schemas.policyset.WLMPolicySet;
import oracle.wlm.util.WLMSchemaHelper;

/**
 * For the components' tests: a mediator over a fixed topology and a policy of a policy set document.
 */
public class FixedMediator extends DBWLMMediator
{
    private final TopologySnapshot m_Topo;
    private final PolicyInfo m_Policy;

    public FixedMediator(WLMInstanceContext ctx, TopologySnapshot topo, String policySet, String policy)
        throws Exception
    {
        super(ctx, null, null);
        m_Topo = topo;
        m_Policy = new PolicyInfo((WLMPolicySet) WLMSchemaHelper.toObj(WLMSchemaHelper.WLMSchemaType.POLICYSET,
            policySet), policy);
    }

    /**
     * A single-step context of the system "c" with the initial config and test hooks; its
     * persistence manager answers null.
     */
    public static WLMInstanceContext context(Map<String, String> config, TestHookDispatcher<Object> hooks)
    {
        ClassLoader cl = FixedMediator.class.getClassLoader();
        // Every method of this persistence manager proxy answers null.
        Object pm = Proxy.newProxyInstance(cl, new Class<?>[] { WLMPersistenceMgr.class }, (p, m, a) -> null);
        return (WLMInstanceContext) Proxy.newProxyInstance(cl, new Class<?>[] { WLMInstanceContext.class },
            (p, m, a) -> {
                switch (m.getName())
                {
                case "getLogger": return DBWLMLogger.getDBWLMLogger();
                case "getPersistenceMgr": return pm;
                case "getTestHookDispatcher": return hooks;
                case "getSystemID": return "c";
                case "getInitialConfig": return config;
                case "singleStepEnabled": return true;
                // Any other context method answers null, and a method with a primitive return type
                // would throw NullPointerException when that null is unboxed. A new context method
                // that a component calls needs its own case here.
                default: return null;
                }
            });
    }

    @Override
    public TopologySnapshot getTopologySnapshot()
    {
        return m_Topo;
    }

    @Override
    public PolicyInfo getPolicyInfo()
    {
        return m_Policy;
    }
}
