package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
 * Base message bundle. ResourceBundle falls back to it for any locale without its own class, and
 * for keys that a locale class lacks. A key missing here too ends in MissingResourceException.
 * Implementing WlmgMsgID lets the keys be written unqualified.
 */
public class WlmgMsg extends ListResourceBundle implements WlmgMsgID
{
    /** Implementation of getContents for default locale */
    public Object[][] getContents()
    {
        // Returns the shared static array itself. ListResourceBundle copies the pairs into its
        // lookup table on first use and throws NullPointerException for a null key or value.
        return contents;
    } // getContents

    /**
     * Each row pairs a WlmgMsgID key with a three-element String array: index 0 the summary, 1 the
     * cause, 2 the action. Every locale class keeps this same order. The Cause and Action labels
     * are part of the text and are translated with it. {n} markers stand for arguments by
     * position. A translation may move them within the sentence but must keep the same numbers, as
     * VIOLATION keeps {0}, {1} and {2}. Keys must be unique, since a repeated key overwrites the
     * earlier row in the lookup table. The trailing comma after the last row is legal in an array
     * initializer.
     */
    private static final Object[][] contents =
    {
        // Wlmg-1000
        {
            FACTORY_STARTED,
            new String[]
            {
                "QoS factory started", // 0, Summary
                    "*Cause: The Quality of Service (QoS) service factory was started.", // 1, Cause
                    "*Action: None." // 2, Action
            } // new String array
        },
        
        // Wlmg-1001
        {
            INSTANCE_STARTED,
            new String[]
            {
                "Successfully instantiated a QoS service for system {0}", // 0, Summary
                    "*Cause: The Quality of Service (QoS) service was successfully started for the given system.", // 1, Cause
                    "*Action: None." // 2, Action
            } // new String array
        },
        
        // Wlmg-1002
        {
            FACTORY_STOPPED,
            new String[]
            {
                "QoS factory stopped", // 0, Summary
                    "*Cause: The Quality of Service (QoS) service factory was stopped.", // 1, Cause
                    "*Action: None." // 2, Action
            } // new String array
        },
        
        // Wlmg-1003
        {
            INSTANCE_STOPPED,
            new String[]
            {
                "Successfully stopped the QoS service for system {0}", // 0, Summary
                    "*Cause: The Quality of Service (QoS) service for the given system was stopped.", // 1, Cause
                    "*Action: None." // 2, Action
            } // new String array
        },
        
        // Wlmg-1004
        {
            INSTANCE_DESTROYED,
            new String[]
            {
                "Successfully destroyed the QoS service for system {0}", // 0, Summary
                    "*Cause: The Quality of Service (QoS) service for the given system was destroyed.", // 1, Cause
                    "*Action: None." // 2, Action
            } // new String array
        },
        
        // Wlmg-1005
        {
            INSTANCE_ENABLED,
            new String[]
            {
                "Successfully enabled the QoS service for system {0}", // 0, Summary
                    "*Cause: The Quality of Service (QoS) service for the given system was enabled.", // 1, Cause
                    "*Action: None." // 2, Action
            } // new String array
        },
        
        // Wlmg-1006
        {
            INSTANCE_DISABLED,
            new String[]
            {
                "Successfully disabled the QoS service for system {0}", // 0, Summary
                    "*Cause: The Quality of Service (QoS) service for the given system was disabled.", // 1, Cause
                    "*Action: None." // 2, Action
            } // new String array
        },
        
        // Wlmg-1007
        {
            MAKE_IT_SO_REQUESTED,
            new String[]
            {
                "Implement operation requested for Action ID [{0}], Action: {1}", // 0, Summary
                    "*Cause: An implement operation was requested for the given Action ID.", // 1, Cause
                    "*Action: None." // 2, Action
            } // new String array
        },

        // Wlmg-1008
        {
            POLICYSET_ENABLED,
            new String[]
            {
                "A new Policy Set has been enabled with policy {0} activated.", // 0, Summary
                    "*Cause: A new Policy Set was submitted and specified policy activated.", // 1, Cause
                    "*Action: None." // 2, Action
            } // new String array
        },
        
        // Wlmg-1009
        {
            POLICY_ACTIVATED,
            new String[]
            {
                "Policy {0} was activated.", // 0, Summary
                    "*Cause: The specified policy has been activated.", // 1, Cause
                    "*Action: None." // 2, Action
            } // new String array
        },

        // Wlmg-1010
        {
            MPA_DATASOURCE_UNAVAILABLE,
            new String[]
            {
                "MPA data source is not available. No MPA advice is available.", // 0, Summary
                "*Cause: CHM is not available.", // 1, Cause
                "*Action: Restart CHM." // 2, Action
            } // new String array
        },

        // Wlmg-1011
        {
            MPA_DATASOURCE_AVAILABLE,
            new String[]
            {
                "MPA data source is now online.", // 0, Summary
                "*Cause: The data source for memory data has been restored.", // 1, Cause
                "*Action: None." // 2, Action
            } // new String array
        },

        // Wlmg-1012
        {
            DISABLE_EXCEPTION,
            new String[]
            {
                "Service for system {0} has been disabled due to an exception.", // 0, Summary
                "*Cause: The service has been disabled because it encountered an exception.", // 1, Cause
                "*Action: See trace log for details, address the failure and re-enable." // 2, Action
            } // new String array
        },   

        // Wlmg-1013
        {
            VIOLATION,
            new String[]
            {
                "Server Pool {0} has violation: {1}, {2}.", // 0, Summary
                "*Cause: The specified violation was detected in the server pool.", // 1, Cause
                "*Action: Address the violation reported in the message following the specified action." // 2, Action
            } // new String array
        },

        // Wlmg-1014
        {
            MPA_SP_RISK,
            new String[]
            {
                "Server Pool {0} has violation risk level {1}.", // 0, Summary
                "*Cause: Servers in the specified pool are under elevated memory pressure.", // 1, Cause
                "*Action: Check server memory pressure and address memory use of that server(s)." // 2, Action
            } // new String array
        },
        
        // Wlmg-1015
        {
            MPA_SERVER_RISK,
            new String[]
            {
                "Server {0} has violation risk level {1}. New connection requests will no longer be accepted.", // 0, Summary
                "*Cause: The specified server is under elevated memory pressure.", // 1, Cause
                "*Action: Reduce memory use on the server." // 2, Action
            } // new String array
        },

        // Wlmg-1016
        {
            MPA_SP_RISK_CLEARED,
            new String[]
            {
                "Memory pressure in Server Pool {0} has returned to normal.", // 0, Summary
                "*Cause: Memory use in the servers in the specified pool is normal.", // 1, Cause
                "*Action: None." // 2, Action
            } // new String array
        },

        // Wlmg-1017
        {
            MPA_SERVER_RISK_CLEARED,
            new String[]
            {
                "Memory pressure in server {0} has returned to normal. New connection requests are now accepted.", // 0, Summary
                "*Cause: Memory use on the specified server is normal.", // 1, Cause
                "*Action: None." // 2, Action
            } // new String array
        },
        
        //  Wlmg-1018
        {
            VIOLATION_CLEARED,
            new String[]
            {
                "Server Pool {0} has cleared violation: {1}.", // 0, Summary
                "*Cause: The specified violation was corrected in the server pool.", // 1, Cause
                "*Action: None." // 2, Action
            } // new String array
        },

        {
            DUMMY, // 99999
            new String[]
            {
                "Dummy message", // 0, Summary
                    "Cause", // 1, Cause
                    "Action" // 2, Action
            } // new String array
        },

    }; // contents
} // WlmgMsg
