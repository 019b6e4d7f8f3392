package oracle.cluster.wlm.dbwlm.resources;

/**
 * Message keys shared by every WlmgMsg bundle. Each value is the facility name, a hyphen and a
 * four-digit number, as in "Wlmg-1013" for VIOLATION; DUMMY is "99999" with no prefix. Values must
 * stay unique, because the bundles look messages up by value and a repeated value lets one row
 * overwrite another. These are compile-time constants, so classes that use them hold copies of the
 * strings and must be recompiled when a value changes. A new key needs a row in WlmgMsg, and
 * locale classes that lack it fall back to the base text.
 */
public interface WlmgMsgID
{
    /** Facility Name */
    public final static String facility = "Wlmg";  // NOI18N
    
    /** QoS factory started,
     *           Cause: The Quality of Service (QoS) service factory was started.,
     *           Action: None. */
    public final static String FACTORY_STARTED = "Wlmg-1000"; // 1000

    /** Successfully instantiated a QoS service for system {0}, 
     *           Cause: The Quality of Service (QoS) service was successfully started for the given system.,
     *           Action: None. */
    public final static String INSTANCE_STARTED = "Wlmg-1001"; // 1001

    /** QoS factory stopped, 
     *           Cause: The Quality of Service (QoS) service factory was stopped.,
     *           Action: None. */
    public final static String FACTORY_STOPPED = "Wlmg-1002"; // 1002

    /** Successfully stopped the QoS service for system {0},
     *           Cause: The Quality of Service (QoS) service for the given system was stopped.,
     *           Action: None. */
    public final static String INSTANCE_STOPPED = "Wlmg-1003"; // 1003

    /** Successfully destroyed the QoS service for system {0}, 
     *           Cause: The Quality of Service (QoS) service for the given system was destroyed.,
     *           Action: None. */
    public final static String INSTANCE_DESTROYED = "Wlmg-1004"; // 1004

    /** Successfully enabled the QoS service for system {0}, 
     *           Cause: The Quality of Service (QoS) service for the given system was enabled.,
     *           Action: None. */
    public final static String INSTANCE_ENABLED = "Wlmg-1005"; // 1005

    /** Successfully disabled the QoS service for system {0}, 
     *           Cause: The Quality of Service (QoS) service for the given system was disabled.,
     *           Action: None. */
    public final static String INSTANCE_DISABLED = "Wlmg-1006"; // 1006
    
    /** Implement operation requested for Action ID [{0}], Action: {1}
     *           Cause: An implement operation was requested for the given Action ID.,
     *           Action: None. */
    public final static String MAKE_IT_SO_REQUESTED = "Wlmg-1007"; // 1007

    /** A new Policy Set has been enabled with policy {0} activated.
     *           Cause: A new Policy Set was submitted and specified policy activated.,
     *           Action: None. */
    public final static String POLICYSET_ENABLED = "Wlmg-1008"; // 1008

    /** Policy {0} was activated.
     *           Cause: The specified policy has been activated.,
     *           Action: None. */
    public final static String POLICY_ACTIVATED = "Wlmg-1009"; // 1009

    /** MPA data source is not available. No MPA advice is available.
     *           Cause: CHM is not available.,
     *           Action: Restart CHM. */
    public final static String MPA_DATASOURCE_UNAVAILABLE = "Wlmg-1010"; // 1010

    /** MPA data source is now online.
     *           Cause: The data source for memory data has been restored.,
     *           Action: None. */
    public final static String MPA_DATASOURCE_AVAILABLE = "Wlmg-1011"; // 1011

    /** Service for system {0} has been disabled due to an exception.
     *           Cause: The service has been disabled because it encountered an exception.,
     *           Action: See trace log for details, address the failure and re-enable. */
    public final static String DISABLE_EXCEPTION = "Wlmg-1012"; // 1012

    /**
     * Server Pool {0} has violation: {1}, {2}.
     *           Cause: The specified violation was detected in the server pool.,
     *           Action: Address the violation reported in the message following the specified action.
     */
    public final static String VIOLATION = "Wlmg-1013"; // 1013
    
    /**
     * Server Pool {0} has violation risk level {1}.
     *           Cause: Servers in the specified pool are under elevated memory pressure.,
     *           Action: Check server memory pressure and address memory use of that server(s).
     */
    public final static String MPA_SP_RISK = "Wlmg-1014"; // 1014
    
    /**
     * Server {0} has violation risk level {1}. New connection requests will no longer be accepted.
     *           Cause: The specified server is under elevated memory pressure.,
     *           Action: Reduce memory use on the server.
     */
    public final static String MPA_SERVER_RISK = "Wlmg-1015"; // 1015
    
    /**
     * Memory pressure in Server Pool {0} has returned to normal.
     *           Cause: Memory use in the servers in the specified pool is normal.,
     *           Action: None.
     */
    public final static String MPA_SP_RISK_CLEARED = "Wlmg-1016"; // 1016
    
    /**
     * Memory pressure in server {0} has returned to normal. New connection requests are now accepted.
     *           Cause: Memory use on the specified server is normal.,
     *           Action: None.
     */
    public final static String MPA_SERVER_RISK_CLEARED = "Wlmg-1017"; // 1017
    
    /**
     * Server Pool {0} has cleared violation: {1}.
     *           Cause: The specified violation was corrected in the server pool.,
     *           Action: None.
     */
    public final static String VIOLATION_CLEARED = "Wlmg-1018";
    
    /** Dummy message, for internal use only */
    public final static String DUMMY = "99999"; // 99999
}
