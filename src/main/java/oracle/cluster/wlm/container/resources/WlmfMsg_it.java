/*
 * Supplies the Italian texts for the workload-management messages as a ListResourceBundle, keyed
 * by IDs "Wlmf-3002" through "Wlmf-3023" plus a final "99999" entry. Each row pairs a String key
 * with a String array of exactly three entries: the message summary at index 0, the "*Causa" text
 * at index 1 and the "*Azione" text at index 2. Several summaries carry numbered placeholders such
 * as {0} to {3} that a caller fills in. Because each value is a String[] rather than a String,
 * callers must read entries with getObject or getStringArray, since ResourceBundle.getString casts
 * the value to String and would fail with a ClassCastException.
 */
package oracle.cluster.wlm.container.resources;

import java.util.ListResourceBundle;

// Il file WlmfMsg_it.java contiene messaggi localizzati in italiano.
public class WlmfMsg_it extends ListResourceBundle implements WlmfMsgID {
   /**
    * Restituisce un oggetto contenente le stringhe Locale/Riso
    * @return Array di stringhe Locale/Riso
    */
    public Object [][] getContents() {
        // Returns the static table itself rather than a copy. ListResourceBundle calls this when
        // it first builds its lookup map, reading column 0 of each row as the String key and
        // column 1 as the value. A null key or value there raises a NullPointerException, and a
        // repeated key would silently replace the earlier row. For example,
        // getStringArray("Wlmf-3011") yields an array whose index 0 is "QoS non abilitato." and
        // whose index 2 is the matching action text. An ID absent from the table is looked up in
        // the parent bundle, if one is set, and otherwise raises a MissingResourceException.
        return contents; 
    }

   /**
    * Contiene le stringhe Locale/Riso.
    * Accoppiamento chiavi/valori: MSG_ID/Array di stringhe descrittive
    * I primi tre elementi sono il riepilogo del messaggio di errore, la causa e l'azione.
    *    MSG ID_1   Arry di stringhe
    *    MSG ID_1   Arry di stringhe
    *    ..........
    *    MSG ID_N   Arry di stringhe
    */
    static private final Object[][] contents = {
		{
		 "Wlmf-3002",
		 new String[]{"L''utente di Gestione Quality of Service (QoS) {0} non \u00E8 autorizzato a eseguire questa operazione {1}.",
                              "*Causa: l'utente di Gestione Quality of Service (QoS) non dispone " +
                	      "dell'autorizzazione per eseguire l'operazione.",		
		              "*Azione: controllare l'impostazione dei criteri di sicurezza JAVA e " +
                	      "concedere all'utente di Gestione Quality of Service (QoS) l'autorizzazione " +
		              "di sicurezza appropriata se l'utente deve disporre di " +
                	      "tale autorizzazione. In caso contrario, si tratta del funzionamento previsto."}				
		},
		{ 
		 "Wlmf-3003",
		 new String[]{"L''utente del servizio Gestione Quality of Service (QoS) non dispone delle autorizzazioni " + 
                            "necessarie per ottenere l''oggetto di sicurezza JAVA associato al contesto di " + 
			    "controllo dell''accesso {0} corrente.",
               		    "*Causa: l\'utente del servizio Gestione Quality of Service (QoS) non dispone dell\'autorizzazione necessaria per " +
			          "ottenere l''oggetto di sicurezza JAVA nell\'ambito del contesto di controllo dell''accesso corrente.",
                 	    "*Azione: controllare l\'impostazione del criterio di sicurezza, quindi assegnare all\'utente corrente l\'autorizzazione " +
			          "se deve disporre di tale autorizzazione."}
		},
		{ 
		 "Wlmf-3004",
		 new String[]{"Controllo della versione non riuscito o non eseguito. Impossibile eseguire l\'operazione.",
               		    "*Causa: l\'operazione per scambiare i numeri di versione supportati tra il server e il client non \u00e8 " +
			          "stata richiamata o non \u00e8 riuscita.",
                 	    "*Azione: errore interno. Contattare il Supporto Oracle per assistenza."}
		},
		{ 
		 "Wlmf-3005",
		 new String[]{"Il file .ear dell\'applicazione \u00e8 danneggiato.",
               		    "*Causa: il file .ear di Gestione Quality of Service (QoS) \u00e8 danneggiato.",
                 	    "*Azione: contattare il Supporto Oracle per assistenza."}
		},
		{ 
		 "Wlmf-3006",
		 new String[]{"Versione non supportata. Il client supporta le versioni da {0} a {1}.",
               		    "*Causa: i numeri di versione supportati nel client non sono supportati da questo servizio Gestione Quality of Service (QoS).",
                 	    "*Azione: contattare il Supporto Oracle per assistenza."}
		},
		{ 
		 "Wlmf-3007",
		 new String[]{"Il set di criteri richiesto non esiste.",
               		    "*Causa: non esiste alcun set di criteri nella memoria non volatile.",
                 	    "*Azione: creare un nuovo set di criteri."}
		},
		{ 
		 "Wlmf-3008",
		 new String[]{"Argomento non valido. L''argomento {0} \u00e8 stato fornito con il valore {1}.",
               		     "*Causa: il valore specificato per l\'argomento non \u00e8 valido.",
                 	    "*Azione: contattare il Supporto Oracle."}
		},
		{ 
		 "Wlmf-3009",
		 new String[]{"Il set di criteri \u00e8 danneggiato.",
               		    "*Causa: il set di criteri di Gestione Quality of Service (QoS) recuperato dalla memoria non volatile \u00e8 danneggiato.",
                 	    "*Azione: creare un nuovo set di criteri e abilitare Gestione Quality of Service (QoS)."}
		},
		{ 
		 "Wlmf-3010",
		 new String[]{"Nessun set di criteri nella memoria non volatile QoS.",
               		    "*Causa: il set di criteri non \u00e8 stato trovato nella memoria non volatile di Gestione Quality of Service (QoS).",
                 	    "*Azione: creare un nuovo set di criteri e abilitare Gestione Quality of Service (QoS)."}
		},
		{ 
		 "Wlmf-3011",
		 new String[]{"QoS non abilitato.",
               		    "*Causa: Gestione Quality of Service (QoS) non \u00e8 stato abilitato per questa operazione.",
                 	    "*Azione: abilitare Gestione Quality of Service (QoS) e tentare di nuovo l\'operazione."}
		},
		{ 
		 "Wlmf-3012",
		 new String[]{"Il componente {0} ha tentato la transizione dallo stato {1} allo stato {2}, ma lo stato corrente \u00e8 {3}. Operazione non valida.",
               		    "*Causa: si \u00e8 verificato un errore interno.",
                 	    "*Azione: contattare il Supporto Oracle e fornire le informazioni di trace. Gestione Quality of Service (QoS) verr\u00e0 riavviato" +
			    " automaticamente."}
		},
		{ 
		 "Wlmf-3013",
		 new String[]{"L''ID azione di implementazione QoS {0} \u00e8 scaduto.",
               		    "*Causa: l'ID azione di implementazione di Gestione Quality of Service (QoS) \u00e8 scaduto.",
                 	    "*Azione: implementare un suggerimento corrente."}
		},
		{ 
		 "Wlmf-3014",
		 new String[]{"Impossibile eseguire l\'analisi What If.",
               		    "*Causa: Gestione Quality of Service (QoS) non \u00e8 in grado di eseguire l\'analisi What If poich\u00e9 il relativo indicatore " +
			    		"orario non \u00e8 valido oppure \u00e8 scaduto.",
                 	    "*Azione: eseguire un\'altra analisi What If."}
		},
		{ 
		 "Wlmf-3015",
		 new String[]{"L''azione {0} \u00e8 in corso e verr\u00e0 completata alle {1}. L''ora corrente \u00e8 {2}.",
               		    "*Causa: impossibile eseguire l\'azione perch\u00e9 un\'azione precedente non \u00e8 stata completata.",
                 	    "*Azione: attendere il completamento dell\'azione corrente."}
		},
		{ 
                 "Wlmf-3016",
                        new String[]{"Rilevato errore interno.",
                                    "*Causa: si \u00e8 verificato un errore interno.",
                                    "*Azione: contattare il Supporto Oracle e fornire le informazioni di log " +
                                            "di Gestione Quality of Service (QoS). Clusterware ha riavviato" + 
                                            " automaticamente Gestione Quality of Service (QoS)."}
                },
                { 
                 "Wlmf-3017",
                        new String[]{"Il sistema operativo ha rilevato un errore.",
                                    "*Causa: si \u00e8 verificato un errore a livello di sistema operativo.",
                                    "*Azione: controllare l\'eccezione e i messaggi di errore associati e " +
                                             "correggere l\'errore, quindi abilitare Gestione Quality of Service " +
                                             "(QoS)."}
                },
		{
		 "Wlmf-3018",
		 new String[]{"Lo stato del servizio QoS non \u00e8 quello previsto.",
               		    "*Causa: lo stato del servizio Gestione Quality of Service (QoS) non \u00e8 corretto, pertanto l\'operazione " +
			    "richiesta non pu\u00f2 essere eseguita.",
                 	    "*Azione: riprovare l\'operazione tra breve."}
		},
		{ 
		 "Wlmf-3019",
		 new String[]{"Impossibile caricare la libreria richiesta.",
               		    "*Causa: impossibile caricare una libreria da cui dipende Gestione Quality of Service (QoS).",
                 	    "*Azione: contattare il Supporto Oracle."}
		},
		{ 
		 "Wlmf-3020",
		 new String[]{"L\'azione richiesta non \u00e8 stata implementata.",
               		    "*Causa: lo stato del servizio Gestione Quality of Service (QoS) rileva una modifica dello stato del " +
			    "sistema che annulla le proiezioni sulle prestazioni.",
                 	    "*Azione: implementare un suggerimento corrente."}
		},
		{
		 "Wlmf-3021",
		 new String[]{"La chiave persistente {0} ha un valore non valido.",
		 	     "*Causa: il servizio ha rilevato un valore di chiave danneggiato.",
			     "*Azione: ripristinare Oracle Cluster Registry e riavviare il servizio."}
		},
		{
		 "Wlmf-3022",
		 new String[]{"Criterio impostato o danneggiato.",
		 	     "*Causa: il servizio ha rilevato che il set di criteri o le chiavi dei criteri sono danneggiate.",
			     "*Azione: eseguire il PUSH di un nuovo set di criteri, quindi abilitare nuovamente il servizio."}
		},
		{
		 "Wlmf-3023",
		 new String[]{"Memoria persistente non trovata.",
		 	     "*Causa: impossibile trovare la memoria persistente.",
			     "*Azione: reinizializzare la memoria persistente e riavviare il servizio."}
		},

		{ 
		"99999",
		new String[]{"Messaggio fittizio", "Causa", "Azione"}
		}
	};
}
