package oracle.cluster.wlm.container.framework;

import java.util.Locale;

/**
 * Base of the unchecked WLM exceptions: a message key such as "Wlmf-3016", optional arguments and
 * a cause, which the controller turns into the checked WLMException counterpart.
 */
public class WLMRuntimeException extends RuntimeException
{
    private final String m_key;
    private final Object[] m_args;

    /**
     * args may be null (no arguments).
     */
    public WLMRuntimeException(String key, Object[] args, Throwable cause)
    {
        super(cause);
        m_key = key;
        m_args = args;
    }

    public String getKey()
    {
        return m_key;
    }

    public Object[] getArgs()
    {
        return m_args;
    }

    @Override
    public String getMessage()
    {
        return WLMException.getText(m_key, m_args, Locale.getDefault());
    }
}
