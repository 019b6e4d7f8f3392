/*
 * Collects one cycle's findings and proposals, then turns them into a recommendations document.
 * The rules call addFinding and addProposal as they go, and setComplete when they are done.
 * genDocument then walks the two finding maps and the proposal list in the order items were first
 * added, builds the JAXB tree, checks it against the recommendations schema and only then
 * serializes it. A schema or JAXB failure comes back as an unchecked internal error.
 */
package oracle.wlm.rulefacts;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;
import oracle.wlm.schemas.recommendations.ObjectFactory;
import oracle.wlm.schemas.recommendations.PCFindingType;
import oracle.wlm.schemas.recommendations.WLMRecommendationsType;
import oracle.wlm.util.WLMSchemaHelper;
import oracle.wlm.util.WLMValidationException;
import oracle.wlm.util.WLMValidator;

/**
 * What the rules found at a time step: per performance class its average response time and
 * messages, and the proposed actions (some of them to be carried out automatically). The rules
 * mark it complete when done; it prints as a recommendations document.
 */
public abstract class AnalysisCommon extends Fact
{
    private static final long serialVersionUID = 1L;
    private final int m_Time;
    private final Calendar m_TimeStamp;
    /**
     * Being transient, the logger is left out of Fact.toString and is not serialized, so a
     * deserialized copy holds null here.
     */
    private final transient Logger m_Logger;
    private boolean m_Complete;
    /**
     * Insertion-ordered, so findings appear in the document in the order their classes were first
     * reported; a later report for the same class replaces the average but keeps its position.
     */
    private final Map<String, Double> m_PcAvgs = new LinkedHashMap<String, Double>();
    private final Map<String, List<MsgPart>> m_PcMsgs = new LinkedHashMap<String, List<MsgPart>>();
    private final List<ProposalCommon> m_Proposals = new ArrayList<ProposalCommon>();
    private final Set<ProposalCommon> m_AutomaticProps = new LinkedHashSet<ProposalCommon>();

    protected AnalysisCommon(int time, Calendar timeStamp, Logger logger)
    {
        m_Time = time;
        m_TimeStamp = timeStamp;
        m_Logger = logger;
    }

    public int getTime()
    {
        return m_Time;
    }

    public Calendar getTimeStamp()
    {
        return m_TimeStamp;
    }

    public boolean getComplete()
    {
        return m_Complete;
    }

    public void setComplete(boolean complete)
    {
        m_Complete = complete;
    }

    /**
     * Records a class's average response time and, unless null, a message about it.
     */
    public void addFinding(String pcName, double avgRt, MsgPart msg)
    {
        m_PcAvgs.put(pcName, avgRt);
        // Creates the class's message list on its first finding, so genDocument never meets a null
        // list; for example, two calls for "pc1" with messages give one finding carrying two
        // messages and the second average.
        if (m_PcMsgs.get(pcName) == null)
            m_PcMsgs.put(pcName, new ArrayList<MsgPart>());
        if (msg != null)
            m_PcMsgs.get(pcName).add(msg);
    }

    public void addProposal(ProposalCommon proposal, boolean automatic)
    {
        m_Proposals.add(proposal);
        // A set, so adding the same proposal twice lists it twice in the document but marks it
        // automatic only once.
        if (automatic)
            m_AutomaticProps.add(proposal);
    }

    /**
     * The proposed actions by id.
     */
    public Map<String, CachedAction> getCurrValidAction()
    {
        // Built afresh on each call in proposal order; a proposal added twice collapses to one
        // entry under its id.
        Map<String, CachedAction> actions = new LinkedHashMap<String, CachedAction>();
        for (ProposalCommon p : m_Proposals)
            actions.put(p.getActionID(), p);
        return actions;
    }

    public Set<ProposalCommon> getAutomaticPropSet()
    {
        // Returns the live set rather than a copy, so changes made by callers show up in this
        // analysis.
        return m_AutomaticProps;
    }

    /**
     * The recommendations document, validated against its schema.
     */
    protected String genDocument()
    {
        ObjectFactory of = new ObjectFactory();
        WLMRecommendationsType rec = of.createWLMRecommendations();
        rec.setTimeStamp(m_TimeStamp);
        rec.setResource(MsgPart.BUNDLE);
        for (Map.Entry<String, Double> e : m_PcAvgs.entrySet())
        {
            PCFindingType finding = of.createPCFindingType();
            finding.setPCN(e.getKey());
            finding.setAV(e.getValue());
            for (MsgPart msg : m_PcMsgs.get(e.getKey()))
                finding.getMsg().add(msg.getMsgType());
            rec.getPCFinding().add(finding);
        }
        for (ProposalCommon p : m_Proposals)
            rec.getAction().add(p.getRcmdAct());
        try
        {
            // Validation runs before serialization, so a document that breaks the schema is never
            // returned.
            WLMValidator.validate(WLMSchemaHelper.getXMLNode(WLMSchemaHelper.WLMSchemaType.RECOMMENDATIONS, rec),
                WLMSchemaHelper.WLMSchemaLocation.RECOMMENDATIONS.value(),
                WLMSchemaHelper.WLMSchemaType.RECOMMENDATIONS, m_Logger);
            return WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.RECOMMENDATIONS, rec);
        }
        catch (JAXBException | WLMValidationException e)
        {
            // Both checked failures become one unchecked error under key Wlmf-3016, keeping
            // genDocument free of checked exceptions.
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", e);
        }
    }
}
