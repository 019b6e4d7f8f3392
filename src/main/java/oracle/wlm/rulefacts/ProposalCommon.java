package oracle.wlm.rulefacts;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicLong;

import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.dbruntime.ResourceSettings;
import oracle.wlm.schemas.wlmcommon.ActionType;

/**
 * An action the rules propose: move a server between pools or change the consumer group of a
 * performance class.
 */
public class ProposalCommon extends Fact implements CachedAction
{
    private static final long serialVersionUID = 1L;
    private static final AtomicLong s_LastID = new AtomicLong();

    /** The kinds of proposal, with their message key and the time they take to settle. */
    private enum Kind
    {
        MOVE_SERVER("Move_Server", 300000), CHANGE_CG("Change_CG", 60000);

        private final String m_Key;
        private final long m_Duration;

        Kind(String key, long duration)
        {
            m_Key = key;
            m_Duration = duration;
        }
    }

    private final String m_ActionID = "A" + s_LastID.incrementAndGet();
    private final Kind m_Kind;
    /** The server or the performance class acted on. */
    private final String m_Subject;
    /** The pool or consumer group it is taken from, and the one it goes to. */
    private final String m_From;
    private final String m_To;

    private ProposalCommon(Kind kind, String subject, String from, String to)
    {
        m_Kind = kind;
        m_Subject = subject;
        m_From = from;
        m_To = to;
    }

    public static ProposalCommon moveServer(String server, String fromSp, String toSp)
    {
        return new ProposalCommon(Kind.MOVE_SERVER, server, fromSp, toSp);
    }

    public static ProposalCommon changeCg(String pcName, int fromCg, int toCg)
    {
        return new ProposalCommon(Kind.CHANGE_CG, pcName, String.valueOf(fromCg), String.valueOf(toCg));
    }

    public String getActionID()
    {
        return m_ActionID;
    }

    @Override
    public MsgPart getActionLine()
    {
        MsgPart line = new MsgPart(m_Kind.m_Key);
        line.addParam(m_Subject);
        line.addParam(m_From);
        line.addParam(m_To);
        return line;
    }

    @Override
    public long getDuration()
    {
        return m_Kind.m_Duration;
    }

    @Override
    public ActionType getRcmdAct()
    {
        ActionType act = new oracle.wlm.schemas.wlmcommon.ObjectFactory().createActionType();
        act.setId(m_ActionID);
        act.setMsg(getActionLine().getMsgType());
        return act;
    }

    /**
     * A move needs the server still in its pool and room in the other one; a consumer-group
     * change needs the class still in the group it was computed from.
     */
    @Override
    public boolean verifyActionStillValid(WLMMediator mediator)
    {
        if (m_Kind == Kind.CHANGE_CG)
            return m_From.equals(mediator.getCurrentResourcePlan().getMappingConsumerGroup(m_Subject));
        TopologySnapshot topo = mediator.getTopologySnapshot();
        ServerPoolFound from = topo.getSPFoundForSPName(m_From);
        ServerPoolFound to = topo.getSPFoundForSPName(m_To);
        return from != null && to != null && from.getServers().contains(m_Subject)
            && to.getCurrSize() < to.getMaxSize();
    }

    @Override
    public void makeItSo(WLMMediator mediator)
    {
        if (m_Kind == Kind.MOVE_SERVER)
        {
            mediator.moveServersToSP(Collections.singletonList(m_Subject), m_To);
            return;
        }
        ResourceSettings diff = new ResourceSettings();
        diff.addMapping(m_Subject, m_To);
        mediator.updateResourcePlan(diff);
    }
}
