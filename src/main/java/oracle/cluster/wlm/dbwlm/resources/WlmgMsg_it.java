/*
 * Supplies the Italian texts of the Wlmg message catalog as one static table that
 * ListResourceBundle loads through getContents. Each key maps to a String array holding the
 * message, a "*Causa:" line and an "*Azione:" line, in that fixed order. Lookups go through the
 * map the superclass builds from these rows. Messages use numbered {n} slots and double their
 * apostrophes for MessageFormat.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
 * Chosen by ResourceBundle.getBundle for a locale whose language is it. Keys are compared as exact
 * strings, so each must match its spelling in the sibling locale classes. Each value must keep the
 * same three parts in the same positions.
 */
public class WlmgMsg_it extends ListResourceBundle implements WlmgMsgID
{
  /**
   * Gives ListResourceBundle the rows it turns into a lookup map when a key is first requested.
   * Since every value is a String[], getString on these keys throws ClassCastException, so
   * getStringArray or getObject is needed.
   */
  public Object [][] getContents()
  {
    // The static array is returned directly, and every instance shares it.
    return m_contents;
  }
  
  /**
   * Message texts with slots, such as Wlmg-1001, 1012, 1016 and 1017, write each apostrophe as ''.
   * MessageFormat prints that as one apostrophe, whereas a lone one would quote the text after it,
   * {0} included. Example: "Creazione di un''istanza del servizio QoS per il sistema {0} riuscita"
   * formatted with "X" yields "Creazione di un'istanza del servizio QoS per il sistema X
   * riuscita". Literals joined with + compile into one string per element.
   */
  private static final Object [][] m_contents =
  {
        {
        "Wlmg-1000",
        new String[] {
            "Factory QoS avviato.",
            "*Causa: il factory del servizio QoS (Quality of Service) " +
                "\u00e8 stato avviato.",
            "*Azione: nessuna."}},
        {
        "Wlmg-1001",
        new String[] {
            "Creazione di un''istanza del servizio QoS per il sistema " +
                "{0} riuscita",
            "*Causa: avvio del servizio QoS (Quality of Service) per " +
                "il sistema specificato riuscito.",
            "*Azione: nessuna."}},
        {
        "Wlmg-1002",
        new String[] {
            "Factory QoS arrestato",
            "*Causa: il factory del servizio QoS (Quality of Service) " +
                "\u00e8 stato arrestato.",
            "*Azione: nessuna."}},
        {
        "Wlmg-1003",
        new String[] {
            "Arresto del servizio QoS per il sistema {0} riuscito",
            "*Causa: il servizio QoS (Quality of Service) per il " +
                "sistema specificato \u00e8 stato arrestato.",
            "*Azione: nessuna."}},
        {
        "Wlmg-1004",
        new String[] {
            "Eliminazione del servizio QoS per il sistema {0} riuscita.",
            "*Causa: il servizio QoS (Quality of Service) per il sistema " +
                "specificato \u00e8 stato eliminato.",
            "*Azione: nessuna."}},
        {
        "Wlmg-1005",
        new String[] {
            "Abilitazione del servizio QoS per il sistema {0} riuscita.",
            "*Causa: il servizio QoS (Quality of Service) per il sistema " +
                "specificato \u00e8 stato abilitato.",
            "*Azione: nessuna."}},
        {
        "Wlmg-1006",
        new String[] {
            "Disabilitazione del servizio QoS per il sistema {0} riuscita.",
            "*Causa: il servizio QoS (Quality of Service) per il sistema " +
                "specificato \u00e8 stato disabilitato.",
            "*Azione: nessuna."}},
        {
        "Wlmg-1007",
        new String[] {
            "Operazione di implementazione richiesta per ID azione " +
                "[{0}], azione: {1}",
            "*Causa: un'operazione di implementazione \u00e8 stata " +
                "richiesta per l'ID azione specificato.",
            "*Azione: nessuna."}},
        {
        "Wlmg-1008",
        new String[] {
            "Un nuovo set di criteri \u00e8 stato abilitato con il " +
                "criterio {0} attivato.",
            "*Causa: \u00e8 stato sottomesso un nuovo set di criteri e il " +
                "criterio specificato \u00e8 stato attivato.",
            "*Azione: nessuna."}},
        {
        "Wlmg-1009",
        new String[] {
            "Criterio {0} attivato.",
            "*Causa: il criterio specificato \u00e8 stato attivato.",
            "*Azione: nessuna."}},
        {
        "Wlmg-1010",
        new String[] {
            "L'origine dati MPA non \u00e8 disponibile. Nessun avviso MPA " +
                "disponibile.",
            "*Causa: CHM non \u00e8 disponibile.",
            "*Azione: riavviare CHM."}},
        {
        "Wlmg-1011",
        new String[] {
            "L'origine dati MPA \u00e8 in linea.",
            "*Causa: l'origine dei dati della memoria \u00e8 " +
                "stata ripristinata.",
            "*Azione: nessuna."}},
        {
        "Wlmg-1012",
        new String[] {
            "Il servizio per il sistema {0} \u00e8 stato disabilitato " +
                "a causa di un''eccezione.",
            "*Causa: il servizio \u00e8 stato disabilitato a causa di " +
                "un'eccezione.",
            "*Azione: vedere il log di trace per i dettagli. Correggere " +
                "l'errore e riabilitare il servizio."}},
        {
        "Wlmg-1013",
        new String[] {
            "Il pool di server {0} ha una violazione: {1}, {2}.",
            "*Causa: nel pool di server \u00e8 stata rilevata la " +
                "violazione specificata.",
            "*Azione: risolvere la violazione segnalata nel messaggio " +
                "successivo all'azione specificata."}},
        {
        "Wlmg-1014",
        new String[] {
            "Il pool di server {0} ha un livello di rischio di " +
                "violazione {1}.",
            "*Causa: i server nel pool specificato consumano molta memoria.",
            "*Azione: controllare la memoria consumata dai server e " +
                "risolvere questo problema."}},
        {
        "Wlmg-1015",
        new String[] {
            "Il server {0} ha un livello di rischio di violazione {1}. " +
                "Non saranno pi\u00f9 accettate nuove richieste di " +
                "connessione.",
            "*Causa: il server specificato consuma molta memoria.",
            "*Azione: ridurre l'uso della memoria sul server."}},
        {
        "Wlmg-1016",
        new String[] {
            "L''uso della memoria nel pool di server {0} \u00e8 " +
                "tornato a essere normale.",
            "*Causa: l'uso della memoria sui server nel pool specificato " +
                "\u00e8 normale.",
            "*Azione: nessuna."}},
        {
        "Wlmg-1017",
        new String[] {
            "L''uso della memoria nel server {0} \u00e8 " +
                "tornato a essere normale. Saranno accettate " +
                "nuove richieste di connessione.",
            "*Causa: l'uso della memoria sul server specificato " +
                "\u00e8 normale.",
            "*Azione: nessuna."}},
        {
        "Wlmg-1018",
        new String[] {
            "Il pool di server {0} ha cancellato la violazione: {1}.",
            "*Causa: nel pool di server \u00e8 stata corretta la " +
                "violazione specificata.",
            "*Azione: nessuna."}},
        { 
          "99999",
          new String[] {
         "Messaggio fittizio",
          "Causa",
          "Azione"
         }
        }
       
  };
 
}
