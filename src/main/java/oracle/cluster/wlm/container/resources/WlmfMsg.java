package oracle.cluster.wlm.container.resources;

import java.util.ListResourceBundle;

/**
 * English message bundle for the Wlmf facility and, as the base name, the fallback for every
 * locale. ResourceBundle lookup tries locale-specific subclasses such as WlmfMsg_de first and
 * falls back here for any key they lack, so every key must exist in this class. A key found in no
 * bundle makes getObject throw MissingResourceException. Implementing WlmfMsgID only brings the
 * key constants into scope so the table below can name them unqualified.
 */
public class WlmfMsg extends ListResourceBundle implements WlmfMsgID

    {
         /**
          * Returns the shared static array itself, not a copy. ListResourceBundle calls this once,
          * on first lookup, and copies the pairs into its own map, so edits to the array after
          * that have no effect on lookups.
          */
         public Object[][] getContents() { return contents; }

         private static final Object[][] contents =
         {
            /* English messages  */
 
	    /**
	     * A user does not have sufficient privileges to do an admin API operation.
	     * @param input1  Argument 1 of type String indicating the user id
	     * @param input2 Argument 2 of type String indicating that method name
	     * @return formatted message
	     */
	    {
	        Authorization_Permission_Failure_ID,
	        new String[]
	        { 
	            "The Quality of Service Management (QoS) user {0} is not authorized to perform this operation {1}.",
	            "*Cause: The Quality of Service Management (QoS) user did not have the persmission to perform this operation.",
                    "*Action: Check the JAVA security policy setup and grant the Quality of Service Management (QoS) user the appropriate security permission if it should have this permission. Otherwise, this is the expected behavior."
	        }
	    },


	    /**
	     * Failed to get the security subject for the user doing an admin API operation
	     * @param input1  Argument 1 of type String indicating the user id
	     * @return formatted message
	     */
	    {
	        Authorization_Get_Subject_Denied_ID,
	        new String[]
	        { 
	            "The Quality of Service Management (QoS) service user does not have permissions to get the JAVA security Subject associated with the current access control context {0}.",
	            "*Cause: The Quality of Service Management (QoS) service user did not have the permission to get the JAVA security Subject object within the current access control context.",
                    "*Action: Check the security policy setup and grant this user the permission if it should have this permission."
	        }
	    },


	    /**
	     * The exchangeAPIVersion method must be called after the getInstance method, before any other client call.
	     * @return formatted message
	     */
	    {
	        WLM_No_exchangeAPIVersion,
	        new String[]
	        { 
	            "Version check failed or not performed. Operation could not be performed.",
	            "*Cause: The operation to exchange the supported version numbers between the server and the client had not been called or had failed.",
                    "*Action: This is an internal error. Contact Oracle Support Services for assistance."
	        }
	    },


	    /**
	     * The WLM .ear file is corrupt
	     * @return formatted message
	     */
	    {
	        Bad_EAR,
	        new String[]
	        { 
	            "Application .ear file is corrupt.",
	            "*Cause: Quality of Service Management (QoS) .ear file was corrupt.",
                    "*Action: Contact Oracle Support Services for assistance."
	        }
	    },


	    /**
	     * No version supported in the client is supported by this server
	     * @param input1  Argument 1 of type String indicating the minimum version supported by the client. 
	     * @param input2 Argument 2 of type String indicating the maximum version supported by the client.
	     * @return formatted message
	     */
	    {
	        WLM_Version_Mismatch,
	        new String[]
	        { 
	            "Unsupported version. The client supports versions {0} to {1}.",
	            "*Cause: Version numbers supported in the client were not supported by this Quality of Service Management (QoS) service.",
                    "*Action: Contact Oracle Support Services for assistance."
	        }
	    },


	    /**
	     * The WLM Policy set must exist if a function wants to use it.
	     * @return formatted message
	     */
	     {
	        No_Policyset,
	        new String[]
	        {
	            "Required policy set does not exist.",
	            "*Cause: There was no policy set in persistent storage.",
                    "*Action: Create a new policy set."
	        }
	     },


	    /**
	     * The an argument to an API was null or an invalid value.
	     * @param input1  Argument 1 of type String indicating the argument
	     * @param input2 Argument 2 of type String indicating the invalid value of the argument.
	     * @return formatted message
	     */
	    {
	            Invalid_Argument,
	            new String[]
	            { 
	                "Invalid argument. Argument {0} was provided with value {1}.",
	                "*Cause: The specified value of the argument was invalid.",
	                "*Action: Please contact Oracle Support Services."
	            }
	    },


	    /**
	     * The WLM Policy set is corrupt.
	     * @return formatted message
	     */
	     {
	        Corrupt_Policyset,
	        new String[]
	        {
	            "The policy set is corrupt.",
	            "*Cause: The Quality of Service Management (QoS) policy set retrieved from persistent storage was corrupt.",
                    "*Action: Create a new policy set and enable Quality of Service Management (QoS)."
	        }
	     },


	    /**
	     * The WLM Policy set not found.
	     * @return formatted message
	     */
	     {
	        Policyset_Requirement,
	        new String[]
	        {
	            "There is no policy set in QoS persistent storage.",
	            "*Cause: The policy set was not found in Quality of Service Management (QoS) persistent storage.",
                    "*Action: Create a new policy set and enable Quality of Service Management (QoS)."
	        }
	     },


	    /**
	     * A WLM API needs WLM to be enabled.
	     * @return formatted message
	     */
	     {
	        DBWLM_No_Enabled,
	        new String[]
	        {
	            "QoS is not enabled.",
	            "*Cause: Quality of Service Management (QoS) was not enabled for this operation.",
                    "*Action: Enable Quality of Service Management (QoS) and retry the operation."
	        }
	     },


	    /**
	     * WLM component illegal transition
	     * @param input1  Argument 1 of type String indicating the component name
	     * @param input2 Argument 2 of type String indicating old status
             * @param input3 Argument 3 of type String indicating new status
             * @param input4 Argument 4 of type String indicating current status
	     * @return formatted message
	     */
	     {
	        WLMComponent_Illegal_Transition,
                new String[]
                { 
	            "The component {0} tried to transition from state {1} to {2}, but the current state is {3}. This is illegal.",
                    "*Cause: This is an internal error.",
                    "*Action: Contact Oracle Support Services with trace information. Quality of Service Management (QoS) will restart automatically."
	        }
	     },
		
	    /**
	     * WLM Implement action ID expired
	     * @param input1  Argument 1 of type String indicating action ID
	     * @return formatted message
	     */
	    {
	        WLM_ActionID_Expired,
	        new String[]
	        {
	            "QoS implement action ID {0} has expired.",
	            "*Cause: The Quality of Service Management (QoS) implement action ID has expired.",
                    "*Action: Implement a current recommendation."
	        }
	    },			


	    /**
	     * WhatIf Analysis was requested at an incorrect point in time.
	     * @return formatted message
	     */
	     {
	        WhatIfAnalysis_Incorrect_Time,
	        new String[]
	        {
	            "The What If Analysis could not be performed.",
	            "*Cause: Quality of Service Management (QoS) is unable to perform the What If Analysis because its timestamp is invalid or expired.",
                    "*Action: Perform another What If Analysis."
	        }
	     },


	    /**
	     * WLM Action In progress
	     * @param input1  Argument 1 of type String indicating action ID 
	     * @param input2 Argument 2 of type String indicating expected completion time
             * @param input3 Argument 3 of type String current time
	     * @return formatted message
	     */
	     {
	        WLM_Action_Inprogress,
	        new String[]
	        {
	            "The action {0} is in progress and it will complete at {1}. The current time is {2}.",
	            "*Cause: Unable to execute the action because a previous action has not completed.",
                    "*Action: Wait until the current action is completed."
	        }
	     },


	    /**
	     * WLM Internal error
	     * @return formatted message
	     */
	       {
	        Internal_Error,
	        new String[]
	        {
                    "Internal error encountered.",
                    "*Cause: This is an internal error.",
                    "*Action: Contact Oracle Support Services with Quality of Service Management (QoS) log information. Clusterware has restarted Quality of Service Management (QoS) automatically."
	        }
	     },


	    /**
	     * WLM OS Failure
	     * @return formatted message
	     */
	       {
	        OS_Issue,
	        new String[]
	        {
	            "The operating system has reported a failure.",
	            "*Cause: There was a problem in the operating system.",
                    "*Action: Check the exception and the accompanying error messages for details , and correct the issue. Then enable Quality of Service Management (QoS)."
	        }
	     },


	    /**
	     * Incorrect state
	     * @return formatted message
	     */
	       {
	        Incorrect_State,
	        new String[]
	        {
	            "QoS service is not in the expected state.",
	            "*Cause: Quality of Service Management (QoS) was not in the correct state to perform the requested operation.",
                    "*Action: Retry the operation shortly."
	        }
	     },


	    /**
	     * Can't load library
	     * @return formatted message
	     */
	       {
	        Library_Load,
	        new String[]
	        {
	            "Required library could not be loaded.",
	            "*Cause: A library which Quality of Service Management (QoS) depends upon could not be loaded.",
                    "*Action: Contact Oracle Support Services."
	        }
	     },



	    /**
	     * A system state change invalidated the requested action
	     * @return formatted message
	     */
	    {
	        System_State_Change,
	        new String[]
	        {
	            "Requested action was not implemented.",
	            "*Cause: Quality of Service Management (QoS) detects a change in system state that invalidates the performance projections.",
                    "*Action: Implement a current recommendation"
	        }
	    },


	    /**
	     * WLM Corrupt OCR Key (Internal Error)
	     * @param input1  Argument 1 of type String indicating key name
	     * @return formatted message
	     */
	    {
	        Corrupt_Key,
	        new String[]
	        {
	            "Persistent key {0} had invalid value.",
	            "*Cause: The service has detected a corrupt key value.",
                    "*Action: Restore Oracle Cluster Registry and restart the service."
	        }
	    },


	    /**
	     * WLM Policy set or policy corruption
	     * @return formatted message (WLM internal error)
	     */
	       {
	        Corrupt_PS_Or_Policy,
	        new String[]
	        {
	            "Policy set or policy corruption.",
	            "*Cause: The service has detected a corruption in the policy set or policy keys.",
                    "*Action: Push a new policy set and re-enable the service."
	        }
	     },

	    /**
	     * WLM Missing Root
	     * @return formatted message
	     */
	       {
	        Missing_Root,
	        new String[]
	        {
	            "Persistent storage not found.",
	            "*Cause: The persistent storage cannot be found.",
                    "*Action: Reinitialize persistent storage and restart the service."
	        }
	     },
            {
               /* placeholder message */
               DUMMY,
               new String[]
               {"Dummy message", "Cause", "Action" }
            }
	 };

    }
