package oracle.cluster.wlm.container.resources;

/**
 * Message keys shared by WlmfMsg and its locale subclasses, which implement this interface to use
 * the constants unqualified. Each ID is the facility, a hyphen and a number, so
 * Authorization_Permission_Failure_ID is "Wlmf-3002". The numbers run from 3002 to 3023, one per
 * message, and must stay unique, because a bundle keeps only one value per key. Every field is
 * built from string literals and is therefore a compile-time constant that javac copies into the
 * classes using it; changing a value means recompiling those classes too.
 */
public interface WlmfMsgID 
{
    /**
     * Prefix of every ID below except DUMMY, whose key is the bare "99999". Keys are matched by
     * exact string, so the case and the hyphen matter.
     */
    public static final String facility = "Wlmf";

     /************WLM SERVER side Exceptions ************/

     /**
     * A user does not have sufficient privileges to do an admin API operation.
     * @param input1  Argument 1 of type String indicating the user id
     * @param input2 Argument 2 of type String indicating that method name
     * @return formatted message
     */
    public static final String Authorization_Permission_Failure_ID =
    facility + "-" + "3002";


     /**
     * Failed to get the security subject for the user doing an admin API operation
     * @param input1  Argument 1 of type String indicating the user id
     * @return formatted message
     */
    public static final String Authorization_Get_Subject_Denied_ID =
    facility + "-" + "3003";


     /**
     * The exchangeAPIVersion method must be called after the getInstance method, before any other client call.
     * @return formatted message
     */
    public static final String WLM_No_exchangeAPIVersion =
    facility + "-" + "3004";


     /**
     * The WLM .ear file is corrupt
     * @return formatted message
     */
    public static final String Bad_EAR =
    facility + "-" + "3005";


     /**
     * No version supported in the client is supported by this server
     * @param input1  Argument 1 of type String indicating the minimum version supported by the client. 
     * @param input2 Argument 2 of type String indicating the maximum version supported by the client.
     * @return formatted message
     */
    public static final String WLM_Version_Mismatch =
    facility + "-" + "3006";


     /**
     * The WLM Policy set must exist if a function wants to use it.
     * @return formatted message
     */
    public static final String No_Policyset =
    facility + "-" + "3007";


     /**
     * The an argument to an API was null or an invalid value.
     * @param input1  Argument 1 of type String indicating the argument
     * @param input2 Argument 2 of type String indicating the invalid value of the argument.
     * @return formatted message
     */
    public static final String Invalid_Argument =
    facility + "-" + "3008";


     /**
     * The WLM Policy set is corrupt
     * @return formatted message
     */
    public static final String Corrupt_Policyset =
    facility + "-" + "3009";


     /**
     * The WLM Policy set not found
     * @return formatted message
     */
    public static final String Policyset_Requirement =
    facility + "-" + "3010";


     /**
     * A WLM API needs WLM to be enabled.
     * @return formatted message
     */
    public static final String DBWLM_No_Enabled =
    facility + "-" + "3011";


     /**
     * WLM component illegal transition
     * @param input1  Argument 1 of type String indicating the component name
     * @param input2 Argument 2 of type String indicating old status
     * @param input3 Argument 3 of type String indicating new status
     * @param input4 Argument 4 of type String indicating current status
     * @return formatted message
     */
    public static final String WLMComponent_Illegal_Transition =
    facility + "-" + "3012";


     /**
     * WLM Implement action ID expired
     * @param input1  Argument 1 of type String indicating action ID
     * @return formatted message
     */
    public static final String WLM_ActionID_Expired =
    facility + "-" + "3013";


     /**
     * WhatIf Analysis was requested at an incorrect point in time.
     * @return formatted message
     */
    public static final String WhatIfAnalysis_Incorrect_Time =
    facility + "-" + "3014";


     /**
     * WLM Action In progress
     * @param input1  Argument 1 of type String indicating action ID 
     * @param input2 Argument 2 of type String indicating expected completion time
     * @param input3 Argument 3 of type String current time
     * @return formatted message
     */
    public static final String WLM_Action_Inprogress =
    facility + "-" + "3015";


     /**
     * WLM Internal error
     * @return formatted message
     */
    public static final String Internal_Error =
    facility + "-" + "3016";


     /**
     * WLM OS Failure
     * @return formatted message
     */
    public static final String OS_Issue =
    facility + "-" + "3017";


     /**
     * Incorrect state
     * @return formatted message
     */
    public static final String Incorrect_State =
    facility + "-" + "3018";


     /**
     * Can't load library
     * @return formatted message
     */
    public static final String Library_Load =
    facility + "-" + "3019";


     /**
     * A system state change invalidated the requested action
     * @return formatted message
     */
    public static final String System_State_Change =
    facility + "-" + "3020";


     /**
     * WLM Corrupt OCR Key (Internal Error)
     * @param input1  Argument 1 of type String indicating key name
     * @return formatted message
     */
    public static final String Corrupt_Key =
    facility + "-" + "3021";


     /**
     * WLM Policy set or policy corruption
     * @return formatted message (WLM internal error)
     */
    public static final String Corrupt_PS_Or_Policy =
    facility + "-" + "3022";


     /**
     * WLM Missing Root
     * @return formatted message
     */
    public static final String Missing_Root =
    facility + "-" + "3023";

    /**
     * Dummy message
     */
    public static final String DUMMY =
    "99999";

}
