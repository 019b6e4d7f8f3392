package oracle.wlm.rulefacts;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import oracle.wlm.schemas.wlmcommon.MsgType;

/**
 * A message: a key of the bundle oracle.wlm.rules.WLMMessages and its parameters.
 */
public class MsgPart extends Fact
{
    private static final long serialVersionUID = 1L;
    /** The bundle the recommendation documents name as their resource. */
    public static final String BUNDLE = "oracle.wlm.rules.WLMMessages";
    private final String m_Key;
    private final List<String> m_Params = new ArrayList<String>();

    public MsgPart(String key)
    {
        m_Key = key;
    }

    public void addParam(Object param)
    {
        m_Params.add(String.valueOf(param));
    }

    public String getKey()
    {
        return m_Key;
    }

    /**
     * The message as the documents carry it.
     */
    public MsgType getMsgType()
    {
        MsgType msg = new oracle.wlm.schemas.wlmcommon.ObjectFactory().createMsgType();
        msg.setKey(m_Key);
        msg.getParam().addAll(m_Params);
        return msg;
    }

    /**
     * The English text, its parameters filled in.
     */
    @Override
    public String toString()
    {
        return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(m_Key),
            m_Params.toArray());
    }
}
