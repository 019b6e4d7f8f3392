package oracle.cluster.wlm.container.framework;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Checked exception of WLM. It carries a message key such as "Wlmf-3016", optional arguments and
 * a cause; its text is the key's message from the bundle of the key's facility (the part before
 * the hyphen), formatted with the arguments.
 */
public class WLMException extends Exception
{
    /** The internal error key, used when the cause carries no key of its own */
    static final String INTERNAL_ERROR = "Wlmf-3016";

    private final String m_message;
    private final String m_key;
    private final Object[] m_args;
    private final String[] m_msgs;

    public WLMException()
    {
        this(INTERNAL_ERROR);
    }

    public WLMException(String key)
    {
        this(key, (Throwable) null);
    }

    public WLMException(String key, Throwable cause)
    {
        this(null, new Date(), key, null, null, cause);
    }

    /**
     * An Object[] arg is taken as the argument list, anything else as the only argument.
     */
    public WLMException(String key, Object arg)
    {
        this(key, arg, null);
    }

    public WLMException(String key, Object arg, Throwable cause)
    {
        this(null, new Date(), key, toArgs(arg), null, cause);
    }

    /**
     * The key and arguments are taken from a WLM exception cause, otherwise it is an internal
     * error.
     */
    public WLMException(Throwable cause)
    {
        this(null, new Date(), keyOf(cause), argsOf(cause), null, cause);
    }

    /**
     * A null message is made from the key; msgs, when given, are the key's texts (summary,
     * cause, action) and the summary is then used instead of the bundle's. The timestamp is not
     * kept.
     */
    WLMException(final String message, final Date timestamp, final String key,
                 final Object[] args, final String[] msgs, final Throwable cause)
    {
        super(cause);
        m_message = message;
        m_key = key;
        m_args = args;
        m_msgs = msgs;
    }

    @Override
    public String getMessage()
    {
        return getMessage(Locale.getDefault());
    }

    /**
     * The text in the given locale (falling back to English).
     */
    public String getMessage(Locale locale)
    {
        if (m_message != null)
        {
            return m_message;
        }
        return m_msgs == null ? getText(m_key, m_args, locale) : format(m_key, m_msgs[0], m_args, locale);
    }

    /**
     * The text of a message key in the given locale: "key: summary" with the arguments put in. A
     * key found in no bundle gives the key and its arguments.
     */
    public static String getText(String key, Object[] args, Locale locale)
    {
        try
        {
            String[] texts = (String[]) ResourceBundle.getBundle(bundleOf(key), locale,
                ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_CLASS))
                .getObject(key);
            return format(key, texts[0], args, locale);
        }
        catch (MissingResourceException mre)
        {
            return args == null || args.length == 0 ? key : key + " " + Arrays.toString(args);
        }
    }

    /**
     * Texts without arguments are not run through MessageFormat: they hold plain apostrophes.
     */
    private static String format(String key, String pattern, Object[] args, Locale locale)
    {
        String text = (args == null || args.length == 0) ? pattern
            : new MessageFormat(pattern, locale).format(args);
        return key + ": " + text;
    }

    private static String bundleOf(String key)
    {
        String facility = key.substring(0, Math.max(0, key.indexOf('-')));
        switch (facility)
        {
        case "Wlmf":
            return "oracle.cluster.wlm.container.resources.WlmfMsg";
        case "Wlmg":
            return "oracle.cluster.wlm.dbwlm.resources.WlmgMsg";
        case "Wlmd":
            return "oracle.cluster.wlm.dbwlm.resources.WlmdMsg";
        default:
            throw new MissingResourceException("No bundle for " + key, facility, key);
        }
    }

    static Object[] toArgs(Object arg)
    {
        return arg instanceof Object[] ? (Object[]) arg : new Object[] { arg };
    }

    private static String keyOf(Throwable cause)
    {
        if (cause instanceof WLMException)
        {
            return ((WLMException) cause).m_key;
        }
        return cause instanceof WLMRuntimeException ? ((WLMRuntimeException) cause).getKey() : INTERNAL_ERROR;
    }

    private static Object[] argsOf(Throwable cause)
    {
        if (cause instanceof WLMException)
        {
            return ((WLMException) cause).m_args;
        }
        return cause instanceof WLMRuntimeException ? ((WLMRuntimeException) cause).getArgs() : null;
    }
}
