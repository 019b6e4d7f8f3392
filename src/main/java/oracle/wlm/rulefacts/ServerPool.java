package oracle.wlm.rulefacts;

import oracle.cluster.wlm.container.common.WLMServerPoolNew;

/**
 * A server pool directive of the policy, as a rule fact.
 */
public class ServerPool extends WLMServerPoolNew
{
    private static final long serialVersionUID = 1L;

    public ServerPool(String name, int min, int max, int importance)
    {
        super(name, min, max, importance);
    }
}
