package oracle.cluster.wlm.container.resources;

import java.util.ListResourceBundle;

/**
 * German message bundle. ResourceBundle selects it for any locale whose language is German, such
 * as de or de_DE, and uses WlmfMsg as its parent, so a key absent here resolves to the English
 * text instead of failing. Each key here should carry the same meaning and the same {n}
 * placeholder indexes as in WlmfMsg, because callers pass one argument list whatever the locale.
 * With MessageFormat-style formatting, a dropped index leaves that argument unshown, and an index
 * with no matching argument appears literally in braces.
 */
public class WlmfMsg_de extends ListResourceBundle implements WlmfMsgID

    {

         /**
          * Same contract as the English bundle: the static array is returned directly and read
          * once into the lookup map on first use.
          */
         public Object[][] getContents() { return contents; }

         private static final Object[][] contents =
         {
           /* German messages  */
 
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
                       "Der Quality of Service-Management-(QoS)-Benutzer ({0} ist nicht berechtigt, diesen Vorgang {1} auszuf\u00fchren.",
                       "*Ursache: Der Quality of Service-Management-(QoS)-Benutzer verf\u00fcgt nicht \u00fcber die f\u00fcr diesen Vorgang erforderlichen Berechtigungen.",
                       "*Ma\u00dfnahme: Pr\u00fcfen Sie das Setup der JAVA-Sicherheits-Policy, und erteilen Sie dem Quality of Service-Management-(QoS)-Benutzer die geeignete Sicherheitsberechtigung, wenn er diese Berechtigung besitzen soll. Andernfalls ist dies das erwartete Verhalten."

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
                       "Der Quality of Service-Management-(QoS)-Service-Benutzer ist nicht berechtigt, das JAVA-Sicherheits-Subject abzurufen, das dem aktuellen Zugriffskontrollkontext {0} zugeordnet ist.",
                       "*Ursache: Der Quality of Service-Management-(QoS)-Service-Benutzer verf\u00fcgt nicht \u00fcber die erforderliche Berechtigung, um das JAVA-Sicherheits-Subjekt-Objekt innerhalb des aktuellen Access Control-Kontexts abzurufen.",
                       "*Ma\u00dfnahme: Pr\u00fcfen Sie die Einrichtung der Sicherheits-Policy, und gew\u00e4hren Sie diesem Benutzer die entsprechende Berechtigung."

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
                       "Versions\u00fcberpr\u00fcfung nicht erfolgreich oder nicht ausgef\u00fchrt. Vorgang konnte nicht ausgef\u00fchrt werden.",
                       "*Ursache: Der Vorgang zum Austausch der unterst\u00fctzten Versionsnummern zwischen Server und Client wurde nicht aufgerufen oder war nicht erfolgreich.",
                       "*Ma\u00dfnahme: Dies ist ein interner Fehler. Wenden Sie sich an den Oracle Support."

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
                       ".ear-Datei der Anwendung ist besch\u00e4digt.",
                       "*Ursache: Quality of Service-Management-(QoS)-EAR-Datei ist besch\u00e4digt.",
                       "*Ma\u00dfnahme: Wenden Sie sich an den Oracle Support."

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
                       "Nicht unterst\u00fctzte Version. Der Client unterst\u00fctzt die Versionen {0} bis {1}.",
                       "*Ursache: Die im Client unterst\u00fctzten Versionsnummern werden von diesem Quality of Service-Management-(QoS-)Service nicht unterst\u00fctzt.",
                       "*Ma\u00dfnahme: Wenden Sie sich an den Oracle Support."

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
                       "Erforderliche Policy-Gruppe ist nicht vorhanden.",
                       "*Ursache: Im persistenten Speicher ist keine Policy-Gruppe vorhanden.",
                       "*Ma\u00dfnahme: Erstellen Sie eine neue Policy-Gruppe."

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
                           "Ung\u00fcltiges Argument. Argument {0} wurde mit Wert {1} bereitgestellt.",
                           "*Ursache: Der angegebene Wert des Arguments ist ung\u00fcltig.",
                           "*Ma\u00dfnahme: Wenden Sie sich an den Oracle Support."
                        }
              },


	      /**
	       * The WLM Policy set is corrupt
	       * @return formatted message
	       */
              {
                   Corrupt_Policyset,
                   new String[]
                   { 
                       "Die Policy-Gruppe ist besch\u00e4digt.",
                       "*Ursache: Die aus dem persistenten Speicher abgerufene Quality of Service-Management-(QoS-)Policy-Gruppe ist besch\u00e4digt.",
                       "*Ma\u00dfnahme: Erstellen Sie eine neue Policy-Gruppe, und aktivieren Sie Quality of Service-Management (QoS)."

                    }
              },


	      /**
	       * The WLM Policy set not found
	       * @return formatted message
	       */
              {
                   Policyset_Requirement,
                   new String[]
                   { 
                       "Im persistenten Speicher von QoS ist keine Policy-Gruppe vorhanden.",
                       "*Ursache: Die Policy-Gruppe wurde nicht im persistenten Speicher von Quality of Service-Management (QoS) gefunden.",
                       "*Ma\u00dfnahme: Erstellen Sie eine neue Policy-Gruppe, und aktivieren Sie Quality of Service-Management (QoS)."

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
                       "QoS ist nicht aktiviert.",
                       "*Ursache: Quality of Service-Management (QoS) wurde f\u00fcr diesen Vorgang nicht aktiviert.",
                       "*Ma\u00dfnahme: Aktivieren Sie Quality of Service-Management (QoS), und wiederholen Sie den Vorgang."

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
                       "Die Komponente {0} versuchte, von Status {1} in {2} \u00fcberzugehen. Der aktuelle Status ist jedoch {3}. Dies ist ung\u00fcltig.",
                       "*Ursache: Es handelt sich um einen internen Fehler.",
                       "*Ma\u00dfnahme: Wenden Sie sich mit den Trace-Informationen an den Oracle Support. Quality of Service-Management (QoS) wird automatisch neu gestartet."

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
                       "QoS-Implementierungsaktion-ID {0} ist abgelaufen.",
                       "*Ursache: Die Quality of Service-Management-(QoS)-Implementierungsaktion-ID ist abgelaufen.",
                       "*Ma\u00dfnahme: Implementieren Sie eine aktuelle Empfehlung."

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
                       "Die Was-w\u00e4re-wenn-Analyse konnte nicht ausgef\u00fchrt werden.",
                       "*Ursache: Quality of Service-Management (QoS) kann die Was-w\u00e4re-wenn-Analyse nicht ausf\u00fchren, da der Zeitstempel ung\u00fcltig oder abgelaufen ist.",
                       "*Ma\u00dfnahme: F\u00fchren Sie eine andere Was-w\u00e4re-wenn-Analyse aus."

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
                       "Die Aktion {0} wird ausgef\u00fchrt und wird um {1} abgeschlossen sein. Die aktuelle Zeit ist {2}.",
                       "*Ursache: Die Aktion kann nicht ausgef\u00fchrt werden, da eine vorherige Aktion nicht abgeschlossen ist.",
                       "*Ma\u00dfnahme: Warten Sie, bis die aktuelle Aktion abgeschlossen ist."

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
                       "Ein interner Fehler ist aufgetreten.",
                       "*Ursache: Dies ist ein interner Fehler.",
                       "*Ma\u00dfnahme: Wenden Sie sich mit den Quality of Service-Management-(QoS)-Log-Informationen an den Oracle Support. Clusterware hat Quality of Service-Management (QoS) automatisch neu gestartet."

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
                       "Das Betriebssystem hat einen Fehler gemeldet.",
                       "*Ursache: Im Betriebssystem ist ein Problem aufgetreten.",
                       "*Ma\u00dfnahme: Pr\u00fcfen Sie die Exception und die zugeh\u00f6rigen Fehlermeldungen auf Details, und beheben Sie das Problem. Aktivieren Sie dann Quality of Service-Management (QoS)."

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
                       "QoS-Service ist nicht im erwarteten Zustand.",
                       "*Ursache: Quality of Service-Management (QoS) ist nicht im richtigen Zustand, um den angeforderten Vorgang auszuf\u00fchren.",
                       "*Ma\u00dfnahme: Wiederholen Sie den Vorgang in K\u00fcrze."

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
                       "Erforderliche Library konnte nicht geladen werden.",
                       "*Ursache: Eine Library, von der Quality of Service Management (QoS) abh\u00e4ngt, konnte nicht geladen werden.",
                       "*Ma\u00dfnahme: Wenden Sie sich an den Oracle Support."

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
                       "Angeforderte Ma\u00dfnahme wurde nicht implementiert.",
                       "*Ursache: Quality of Service Management (QoS) ermittelt eine \u00c4nderung im Systemstatus, die die Performanceprojektionen invalidiert.",
                       "*Ma\u00dfnahme: Implementieren Sie eine aktuelle Empfehlung."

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
                       "Persistenter Schl\u00fcssel {0} hatte ung\u00fcltigen Wert.",
                       "*Ursache: Der Service hat einen fehlerhaften Schl\u00fcsselwert ermittelt.",
                       "*Ma\u00dfnahme: Stellen Sie Oracle Cluster Registry wieder her, und starten Sie den Service neu."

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
                       "Policy-Gruppe oder Policy fehlerhaft.",
                       "*Ursache: Der Service hat eine Besch\u00e4digung der Policy-Gruppe oder der Policy-Schl\u00fcssel ermittelt.",
                       "*Ma\u00dfnahme: \u00dcbertragen Sie eine neue Policy-Gruppe, und aktivieren Sie den Service neu."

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
                       "Persistenter Speicher nicht gefunden.",
                       "*Ursache: Der persistente Speicher kann nicht gefunden werden.",
                       "*Ma\u00dfnahme: Initialisieren Sie den persistenten Speicher neu, und starten Sie den Service neu."
                    }
                },
            {
               /* placeholder message */
               DUMMY,
               new String[]
               {"Dummy-Meldung", "Ursache", "Ma\u00dfnahme" }
            }
 
	   


         };


    }
