/*
 * Builds the status XML once, in the constructor, as a DOM tree and serialises it to an indented
 * string that toString returns. The root carries the cluster and service attributes, an optional
 * policy and upSince, and one EnabledPC child per enabled class. It then holds one ServerPool
 * child per pool of the ServerPoolStatus, each with Violation and ServerRisk children taken from
 * the lists the rules filled. Parser or transformer failures become an unchecked internal error,
 * and the finished document is logged at FINEST.
 */
package oracle.wlm.schemas.helpers;

import java.io.StringWriter;
import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;
import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.ServerPoolStatus;
import oracle.wlm.rulefacts.ServerPoolViolation;
import oracle.wlm.rulefacts.ServerRisk;

/**
 * The status document (root element oracle.wlm.rules.WLMStatus): the service's state, its policy
 * and enabled classes, and each server pool with its violations and risks.
 */
public class StatusDoc
{
    /**
     * Serialised document, fixed at construction; it is assigned whenever the constructor returns
     * normally.
     */
    private final String m_Doc;

    /**
     * @param policyName null when no policy is set
     * @param upSince null when the service is not running
     */
    public StatusDoc(String clusterName, boolean enabled, String deployment, int minAPIVersion,
        int maxAPIVersion, String policyName, String[] enabledPCNames, Calendar upSince,
        ServerPoolStatus status, WLMLogger logger)
    {
        try
        {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            // Passing the Document itself makes add create the document element.
            Element root = add(doc, "oracle.wlm.rules.WLMStatus");
            root.setAttribute("clusterName", clusterName);
            root.setAttribute("enabled", String.valueOf(enabled));
            root.setAttribute("deployment", deployment);
            root.setAttribute("minAPIVersion", String.valueOf(minAPIVersion));
            root.setAttribute("maxAPIVersion", String.valueOf(maxAPIVersion));
            // Optional attributes are left out, not written as empty strings.
            if (policyName != null)
                root.setAttribute("policy", policyName);
            if (upSince != null)
                root.setAttribute("upSince", DatatypeConverter.printDateTime(upSince));
            if (enabledPCNames != null)
            {
                for (String pc : enabledPCNames)
                    add(root, "EnabledPC").setAttribute("name", pc);
            }
            // Pools appear in the set's iteration order. ServerPoolStatus starts with a
            // LinkedHashSet, which keeps insertion order, but a set passed to setSystemPools
            // decides its own order.
            for (ServerPoolFound spf : status.getSystemPools())
            {
                Element sp = add(root, "ServerPool");
                sp.setAttribute("name", spf.getSpName());
                sp.setAttribute("minSize", String.valueOf(spf.getMinSize()));
                sp.setAttribute("maxSize", String.valueOf(spf.getMaxSize()));
                sp.setAttribute("currSize", String.valueOf(spf.getCurrSize()));
                sp.setAttribute("importance", String.valueOf(spf.getImportance()));
                sp.setAttribute("managed", String.valueOf(spf.isManaged()));
                // An enum's toString gives the constant name, for example YELLOW.
                sp.setAttribute("risk", spf.getRisk().toString());
                for (ServerPoolViolation v : spf.getViolations())
                {
                    Element ve = add(sp, "Violation");
                    ve.setAttribute("pc", v.getPcName());
                    ve.setAttribute("cause", v.getCause().toString());
                    ve.setAttribute("action", v.getAction().toString());
                }
                for (ServerRisk sr : spf.getServerRisks())
                {
                    Element re = add(sp, "ServerRisk");
                    re.setAttribute("server", sr.getServerName());
                    re.setAttribute("risk", sr.getRisk().toString());
                }
            }
            // A transformer with no stylesheet copies the tree as it is. INDENT adds line breaks,
            // and the indent amount depends on the implementation.
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(doc), new StreamResult(w));
            m_Doc = w.toString();
        }
        catch (ParserConfigurationException | TransformerException e)
        {
            // Checked XML setup and output errors are wrapped in an unchecked error with this
            // message id, so the constructor declares no exceptions.
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", e);
        }
        // Placed after the try, so it runs only once m_Doc has been assigned.
        logger.log(WLMLogger.WLMLogLevel.FINEST, "Status document: " + m_Doc);
    }

    private static Element add(Node parent, String name)
    {
        // A Document has no owner document; getOwnerDocument returns null for it. So the root
        // element is created from the Document directly, and every deeper element from its
        // parent's owner.
        Document doc = parent instanceof Document ? (Document)parent : parent.getOwnerDocument();
        return (Element)parent.appendChild(doc.createElement(name));
    }

    @Override
    public String toString()
    {
        return m_Doc;
    }
}
