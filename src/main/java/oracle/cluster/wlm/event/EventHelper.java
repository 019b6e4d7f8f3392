/*
 * Builds alert events as string maps and writes each one as a text record to the standard input of
 * a long-running evmpost child process started with -c. The static factories fill a fixed set of
 * keys plus a timestamp. post starts the process lazily, then sends the given event, a check-log
 * event or both, depending on two configuration flags. After any I/O failure it drops the process
 * so the next post starts a new one. All instances share one static timestamp formatter whose
 * pattern each constructor sets.
 */
package oracle.cluster.wlm.event;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.wlm.rulefacts.Risk;
import oracle.wlm.util.DaemonHelper;

public class EventHelper {

    private final static String s_component = "ORACLE_CLUSTERWARE.SUBCOMPONENT='QOSM'";
    private final static String s_version = "11.2.0.2.0";
    private final List<String> m_command;
    /**
     * Handle to the running evmpost process; null before the first post and after a failed one.
     */
    private DaemonHelper m_evmpostDH;
    /**
     * Both flags come from the initial configuration; parseBoolean makes any value other than a
     * case-insensitive true, including a missing key, false.
     */
    private final boolean m_postCheckLogEvent;
    private final boolean m_postRegularEvents;
    private final Logger m_logger;

    public static enum WLMState {

        ENABLED, USER_DISABLED, EXCEPTION_DISABLED, RESET
    }
    /**
     * Shared by all instances and the static factories; its pattern is applied in the constructor,
     * so a timestamp made before any EventHelper exists uses the locale's default date-time
     * format.
     */
    private static SimpleDateFormat s_tsf =
            (SimpleDateFormat) DateFormat.getDateTimeInstance();

    public EventHelper(WLMInstanceContext ctx) {
        s_tsf.applyPattern("EEE MMM dd HH:mm:ss.SSS z yyyy");
        m_logger = (Logger) ctx.getLogger();
        m_postCheckLogEvent =
                Boolean.parseBoolean(ctx.getInitialConfig().get("oracle.cluster.wlm.dbwlm.post_check_log"));
        m_postRegularEvents =
                Boolean.parseBoolean(ctx.getInitialConfig().get("oracle.cluster.wlm.dbwlm.post_regular_events"));
        //"$ORACLE_HOME/bin/evmpost -c"
        String fname = System.getenv("ORACLE_HOME")
                + System.getProperties().get("file.separator")
                + "bin"
                + System.getProperties().get("file.separator")
                + "evmpost";
        // The path is the ORACLE_HOME environment value, then bin, then evmpost, joined with the
        // platform file separator; an unset variable turns the first part into the text null.
        final File f = new File(fname);
        m_command = new ArrayList<String>() {
            {
                add(f.getAbsolutePath());
                add("-c");
            }
        };
    }

    public void post(AlertEvent evtData) {
        try {
            // The process is started before the flags are checked, so it runs even when both flags
            // are false.
            if (m_evmpostDH == null) {
                m_evmpostDH = new DaemonHelper(m_logger);
                m_evmpostDH.exec(m_command);
            }
            if (m_postRegularEvents) {
                m_evmpostDH.sendStdin(getEventAsString(evtData));
            }
            // Sent after the regular event, so with both flags on, each post writes two records.
            if (m_postCheckLogEvent) {
                m_evmpostDH.sendStdin(getEventAsString(newCheckLogEvent()));
            }
        }
        // If evmpost could not be started or written to,
        // 'restart' evmpost on the next try.
        catch (IOException ioe) {
            // Destroying and clearing the handle makes the next call start a fresh process.
            m_logger.log(Level.WARNING, "Unable to post event using evmpost. "
                    + "evmpost will be restarted on the next cycle. "
                    + ioe.getMessage(), ioe);
            m_evmpostDH.destroy();
            m_evmpostDH = null;
        }
    }

    /**
     * Record layout: the event type, the component line, then every other key as key='value'
     * joined by commas, each line ending in a newline. For a check-log event the third line could
     * read NAME='ora.dbwlm',KEY='ora.dbwlm',VERSION='...',TIMESTAMP='...', with pairs in the map's
     * iteration order, not insertion order.
     */
    private String getEventAsString(AlertEvent evtData) {
        StringBuilder sb = new StringBuilder(200);
        //TYPE
        sb.append(evtData.get("Event Type")).append("\n");
        //SUBCOMPONENT
        sb.append(s_component).append("\n");
        for (String key : evtData.keySet()) {
            if (!key.equals("Event Type")) {
                sb.append(key).append("='").append(evtData.get(key));
                sb.append("',");
            }
        }
        //last comma remove
        sb.deleteCharAt(sb.length() - 1);
        sb.append("\n");
        return sb.toString();
    }

    /**
     * The entries sit in an unmodifiable view only while the AlertEvent constructor copies them
     * into its own map. Compliance events use the pool for NAME, KEY and SERVER_POOL.
     */
    public static AlertEvent newComplianceEvent(final String pool,
            final boolean compliant) {
        return new AlertEvent(Collections.<String, String>unmodifiableMap(new HashMap<String, String>() {
            {
                put("Event Type", "QOSM_COMPLIANCE");
                put("NAME", pool);
                put("KEY", pool);
                put("STATE", compliant ? "COMPLIANT" : "NOT_COMPLIANT");
                put("SERVER_POOL", pool);
                put("VERSION", s_version);
                put("TIMESTAMP", s_tsf.format(new Date()));
            }
        }));
    }

    /**
     * NAME is per pool while KEY adds the server, so the servers of one pool share a NAME but get
     * distinct KEYs.
     */
    public static AlertEvent newMPAEvent(final String pool,
            final String server, final Risk risk) {
        final String riskLevel = risk.toString();
        return new AlertEvent(Collections.<String, String>unmodifiableMap(new HashMap<String, String>() {
            {
                put("Event Type", "QOSM_MPA_RISK");
                put("NAME", "ora.mpa." + pool);
                put("KEY", "ora.mpa." + pool + "." + server);
                put("STATE", riskLevel);
                put("SERVER_POOL", pool);
                put("VERSION", s_version);
                put("TIMESTAMP", s_tsf.format(new Date()));
            }
        }));
    }

    /**
     * State events carry no SERVER_POOL; STATE is the enum constant's name.
     */
    public static AlertEvent newStateEvent(final WLMState state) {
        final String st = state.toString();
        return new AlertEvent(Collections.<String, String>unmodifiableMap(new HashMap<String, String>() {
            {
                put("Event Type", "QOSM_STATE");
                put("NAME", "ora.dbwlm");
                put("KEY", "ora.dbwlm");
                put("STATE", st);
                put("VERSION", s_version);
                put("TIMESTAMP", s_tsf.format(new Date()));
            }
        }));
    }

    /**
     * Carries no STATE; post sends one of these after the regular event when the check-log flag is
     * set.
     */
    public static AlertEvent newCheckLogEvent() {
        return new AlertEvent(Collections.<String, String>unmodifiableMap(new HashMap<String, String>() {
            {
                put("Event Type", "QOSM_CHECK_LOG");
                put("NAME", "ora.dbwlm");
                put("KEY", "ora.dbwlm");
                put("VERSION", s_version);
                put("TIMESTAMP", s_tsf.format(new Date()));
            }
        }));
    }
}
