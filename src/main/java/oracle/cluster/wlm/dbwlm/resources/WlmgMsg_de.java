/*
 * German ListResourceBundle for the Wlmg message facility. A ResourceBundle lookup for a German
 * locale picks this class over the base WlmgMsg because of its _de suffix, and any key missing
 * here falls back to the parent bundle. Each of its 20 rows maps a WlmgMsgID key to a
 * three-element String array holding summary, cause and action. The rows match WlmgMsg key for
 * key, and the {0}, {1} and {2} placeholders mirror the base texts so the same arguments fit both.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
 * German (de) message implementation
 */

public class WlmgMsg_de extends ListResourceBundle implements WlmgMsgID
{
    /** Implementation of getContents for German locale */
    public Object[][] getContents()
    {
        // Returns the shared static table. ListResourceBundle turns it into its lookup map when a
        // key is first requested. Values are String arrays, so callers must read them with
        // getObject or getStringArray, because getString would fail with a ClassCastException. A
        // null key or value in the table makes that lookup map fail with a NullPointerException,
        // and when a key appears twice the later row wins.
        return contents;
    } // getContents

    private static final Object[][] contents =
    {
        // Wlmg-1000
        {
            FACTORY_STARTED,
                new String[]
                {
                    "QoS Factory gestartet", // 0, Summary
                    "*Ursache: Die Quality of Service-Management-(QoS-)Service Factory wurde gestartet.", // 1, Cause
                    "*Ma\u00dfnahme: Keine." // 2, Action
                } // new String array
        },

        // Wlmg-1001
        {
            INSTANCE_STARTED,
                new String[]
                {
                    "Ein QoS-Service f\u00fcr System {0} wurde erfolgreich instanziiert", // 0, Summary
                    "*Ursache: Der Quality of Service-Management-(QoS-)Service wurde erfolgreich f\u00fcr das angegebene System gestartet.", // 1, Cause
                    "*Ma\u00dfnahme: Keine." // 2, Action
                } // new String array
        },

        // Wlmg-1002
        {
            FACTORY_STOPPED,
                new String[]
                {
                    "QoS Factory beendet", // 0, Summary
                    "*Ursache: Die Quality of Service-Management-(QoS-)Service Factory wurde gestoppt.", // 1, Cause
                    "*Ma\u00dfnahme: Keine." // 2, Action
                } // new String array
        },

        // Wlmg-1003
        {
            INSTANCE_STOPPED,
                new String[]
                {
                    "Der QoS-Service f\u00fcr System {0} wurde erfolgreich gestoppt", // 0, Summary
                    "*Ursache: Der Quality of Service-Management-(QoS-)Service f\u00fcr das angegebene System wurde gestoppt.", // 1, Cause
                    "*Ma\u00dfnahme: Keine." // 2, Action
                } // new String array
        },

        // Wlmg-1004
        {
            INSTANCE_DESTROYED,
                new String[]
                {
                    "Der QoS-Service f\u00fcr System {0} wurde erfolgreich gel\u00f6scht", // 0, Summary
                    "*Ursache: Der Quality of Service-Management-(QoS-)Service f\u00fcr das angegebene System wurde gel\u00f6scht.", // 1, Cause
                    "*Ma\u00dfnahme: Keine." // 2, Action
                } // new String array
        },

        // Wlmg-1005
        {
            INSTANCE_ENABLED,
                new String[]
                {
                    "Der QoS-Service f\u00fcr System {0} wurde erfolgreich aktiviert", // 0, Summary
                    "*Ursache: Der Quality of Service-Management-(QoS-)Service f\u00fcr das angegebene System wurde aktiviert.", // 1, Cause
                    "*Ma\u00dfnahme: Keine." // 2, Action
                } // new String array
        },

        // Wlmg-1006
        {
            INSTANCE_DISABLED,
                new String[]
                {
                    "Der QoS-Service f\u00fcr System {0} wurde erfolgreich deaktiviert", // 0, Summary
                    "*Ursache: Der Quality of Service-Management-(QoS-)Service f\u00fcr das angegebene System wurde deaktiviert.", // 1, Cause
                    "*Ma\u00dfnahme: Keine." // 2, Action
            } // new String array
        },
        
        // Wlmg-1007
        {
            MAKE_IT_SO_REQUESTED,
            new String[]
            {
                "F\u00fcr Aktions-ID [{0}], Aktion: {1} wurde ein Implementierungsvorgang angefordert", // 0, Summary
                "*Ursache: F\u00fcr die gegebene Aktions-ID wurde ein Implementierungsvorgang angefordert.", // 1, Cause
                "*Ma\u00dfnahme: Keine." // 2, Action
            } // new String array
        }, 

        // Wlmg-1008
        {
            POLICYSET_ENABLED,
            new String[]
            {
                "Bei aktivierter Policy {0} wurde eine neue Policy-Gruppe aktiviert.", // 0. Summary
                "*Ursache: Eine neue Policy-Gruppe wurde weitergeleitet und die angegebene Policy aktiviert.", // 1, Cause
                "*Ma\u00dfnahme: Keine." // 2, Action
            } // new String array
        },

        // Wlmg-1009
        {
            POLICY_ACTIVATED,
            new String[]
            {
                "Policy {0} wurde aktiviert.", // 0, Summary
                "*Ursache: Die angegebene Policy wurde aktiviert.", // 1, Cause
                "*Ma\u00dfnahme: Keine." // 2, Action
            } // new String array
        }, 
        
        // Wlmg-1010
        {
            MPA_DATASOURCE_UNAVAILABLE,
            new String[]
            {
                "MPA-Datenquelle ist nicht verf\u00fcgbar. Keine MPA-Empfehlung verf\u00fcgbar.", // 0, Summary
                "*Ursache: CHM ist nicht verf\u00fcgbar.", // 1, Cause
                "*Ma\u00dfnahme: Starten Sie CHM neu." // 2, Action
            } // new String array
        }, 

        // Wlmg-1011
        {
            MPA_DATASOURCE_AVAILABLE,
            new String[]
            {
                "MPA-Datenquelle ist jetzt online.", // 0, Summary
                "*Ursache: Die Datenquelle f\u00fcr Speicherdaten wurde wiederhergestellt.", // 1, Cause
                "*Ma\u00dfnahme: Keine." // 2, Action
            } // new String array
        }, 

        // Wlmg-1012
        {
            DISABLE_EXCEPTION,
            new String[]
            {
                "Service f\u00fcr System {0} wurde wegen einer Exception deaktiviert.", // 0, Summary
                "*Ursache: Der Service wurde deaktiviert, weil eine Exception aufgetreten ist.", // 1, Cause
                "*Ma\u00dfnahme: Weitere Einzelheiten finden Sie im Trace Log. Beheben Sie den Fehler, und aktivieren Sie den Service neu." // 2, Action
            } // new String array
        }, 

        // Wlmg-1013
        {
            VIOLATION,
            new String[]
            {
                "Server-Pool {0} weist Verletzung auf: {1}, {2}.", // 0, Summary
                "*Ursache: Die angegebene Verletzung wurde im Server-Pool ermittelt.", // 1, Cause
                "*Ma\u00dfnahme: Beheben Sie die Verletzung, wie in der Meldung angegeben." // 2, Action
            } // new String array
        }, 

        // Wlmg-1014
        {
            MPA_SP_RISK,
            new String[]
            {
                "Server-Pool {0} weist Verletzungsrisikoebene {1} auf.", // 0, Summary
                "*Ursache: F\u00fcr die Server im angegebenen Pool wurde eine hohe Speicherauslastung ermittelt.", // 1, Cause
                "*Ma\u00dfnahme: Pr\u00fcfen Sie die Speicherauslastung des Servers, und korrigieren Sie diese." // 2, Action
            } // new String array
        }, 
        
        // Wlmg-1015
        {
            MPA_SERVER_RISK,
            new String[]
            {
                "Server {0} weist Verletzungsrisikoebene {1} auf. Es werden keine weiteren Verbindungsanforderungen akzeptiert.", // 0, Summary
                "*Ursache: F\u00fcr den angegebenen Server wurde eine hohe Speicherauslastung ermittelt. ", // 1, Cause
                "*Ma\u00dfnahme: Verringern Sie die Speicherauslastung auf dem Server." // 2, Action
            } // new String array
        }, 

        // Wlmg-1016
        {
            MPA_SP_RISK_CLEARED,
            new String[]
            {
                "Speicherauslastung im Server-Pool {0} ist wieder normal.", // 0, Summary
                "*Ursache: Die Speicherauslastung in den Servern im angegebenen Pool ist normal.", // 1, Cause
                "*Ma\u00dfnahme: Keine." // 2, Action
            } // new String array
        }, 

        // Wlmg-1017
        {
            MPA_SERVER_RISK_CLEARED,
            new String[]
            {
                "Speicherauslastung im Server {0} ist wieder normal. Neue Verbindungsanforderungen werden jetzt akzeptiert.", // 0, Summary
                "*Ursache: Speicherauslastung im angegebenen Server ist normal.", // 1, Cause
                "*Ma\u00dfnahme: Keine." // 2, Action
            } // new String array
        },
        
        // Wlmg-1018
        {
            VIOLATION_CLEARED,
            new String[]
            {
                "Server-Pool {0} hat Verletzung {1} zur\u00fcckgesetzt,", // 0, Summary
                "*Ursache: Die angegebene Verletzung wurde im Server-Pool korrigiert.", // 1, Cause
                "*Ma\u00dfnahme: Keine." // 2, Action
            } // new String array
        },

        {
            DUMMY, // 99999
                new String[]
                {
                    "Dummy-Meldung", // 0, Summary
                    "Ursache", // 1, Cause
                    "Ma\u00dfnahme" // 2, Action
                } // new String array
        },

    }; // contents
} // WlmgMsg_de
