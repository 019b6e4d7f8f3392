/*
 * Supplies the French texts of the Wlmg message catalog as one static table that
 * ListResourceBundle reads through getContents. Each key maps to a String array of message,
 * "*Cause :" line and "*Action :" line, in the same order as in the other locale classes. Lookups
 * are served from the map the superclass builds out of these rows. Message texts hold numbered {n}
 * argument slots and are written with the MessageFormat rule for apostrophes.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
 * Looked up by ResourceBundle.getBundle for a locale whose language is fr. A key is found only if
 * its string matches character for character, so keys here must be spelled exactly as in the
 * sibling classes. Each value must also keep three parts in the same order, because readers take
 * them by position.
 */
public class WlmgMsg_fr extends ListResourceBundle implements WlmgMsgID
{
  /**
   * Returns the rows that ListResourceBundle turns into its lookup map the first time a key is
   * asked for. The values are String arrays, so callers need getStringArray or getObject rather
   * than getString, which would throw ClassCastException.
   */
  public Object [][] getContents()
  {
    // The same static array is returned on every call, with no copy made.
    return m_contents;
  }
  
  /**
   * In the message texts that carry slots, such as Wlmg-1007 and Wlmg-1012, each apostrophe is
   * doubled. Under MessageFormat, '' prints one apostrophe, while a lone one starts a quoted run
   * in which {0} would print literally. Example: "pour l''ID d''action [{0}], action : {1}"
   * formatted with 7 and "X" gives "pour l'ID d'action [7], action : X". A null key or value here
   * makes the superclass throw NullPointerException when it builds its map. A repeated key keeps
   * its later row.
   */
  private static final Object [][] m_contents =
  {
        {
        "Wlmg-1000",
        new String[] {
            "Fabrique QoS d\u00e9marr\u00e9e",
            "*Cause : la fabrique de services de gestion de la qualit\u00e9 " +
                "de service (QoS) a \u00e9t\u00e9 d\u00e9marr\u00e9e.",
            "*Action : aucune."}},
        {
        "Wlmg-1001",
        new String[] {
            "Service QoS instanci\u00e9 pour le syst\u00e8me {0}",
            "*Cause : le service de qualit\u00e9 de service (QoS) a \u00e9t\u00e9 " +
                "d\u00e9marr\u00e9 pour le syst\u00e8me indiqu\u00e9.",
            "*Action : aucune."}},
        {
        "Wlmg-1002",
        new String[] {
            "Fabrique QoS arr\u00eat\u00e9e",
            "*Cause : la fabrique de services de qualit\u00e9 de service (QoS)" + 
                " a \u00e9t\u00e9 arr\u00eat\u00e9e.",
            "*Action : aucune."}},
        {
        "Wlmg-1003",
        new String[] {
            "Service QoS arr\u00eat\u00e9 pour le syst\u00e8me {0}",
            "*Cause : le service de qualit\u00e9 de service (QoS) a \u00e9t\u00e9 " +
                "arr\u00eat\u00e9 pour le syst\u00e8me indiqu\u00e9.",
            "*Action : aucune."}},
        {
        "Wlmg-1004",
        new String[] {
            "Service QoS d\u00e9truit pour le syst\u00e8me {0}",
            "*Cause : le service de qualit\u00e9 de service (QoS) a \u00e9t\u00e9 " +
                "d\u00e9truit pour le syst\u00e8me indiqu\u00e9.",
            "*Action : aucune."}},
        {
        "Wlmg-1005",
        new String[] {
            "Service QoS activ\u00e9 pour le syst\u00e8me {0}",
            "*Cause : le service de qualit\u00e9 de service (QoS) a \u00e9t\u00e9 " +
                "activ\u00e9 pour le syst\u00e8me indiqu\u00e9.",
            "*Action : aucune."}},
        {
        "Wlmg-1006",
        new String[] {
            "Service QoS d\u00e9sactiv\u00e9 pour le syst\u00e8me {0}",
            "*Cause : le service de qualit\u00e9 de service (QoS) a \u00e9t\u00e9 " +
                "d\u00e9sactiv\u00e9 pour le syst\u00e8me indiqu\u00e9.",
            "*Action : aucune."}},
        {
        "Wlmg-1007",
        new String[] {
            "Op\u00e9ration d''impl\u00e9mentation demand\u00e9e " +
                "pour l''ID d''action [{0}], action : {1}",
            "*Cause : une op\u00e9ration d'impl\u00e9mentation a \u00e9t\u00e9 " +
                "demand\u00e9e pour l'ID d'action indiqu\u00e9.",
            "*Action : aucune."}},
        {
        "Wlmg-1008",
        new String[] {
            "Un nouvel ensemble de strat\u00e9gies a \u00e9t\u00e9 activ\u00e9, " +
                "avec la strat\u00e9gie {0} activ\u00e9e.",
            "*Cause : un nouvel ensemble de strat\u00e9gies a \u00e9t\u00e9 soumis " +
                "et la strat\u00e9gie sp\u00e9cifi\u00e9e a \u00e9t\u00e9 activ\u00e9e.",
            "*Action : aucune."}},
        {
        "Wlmg-1009",
        new String[] {
            "La strat\u00e9gie {0} a \u00e9t\u00e9 activ\u00e9e.",
            "*Cause : la strat\u00e9gie indiqu\u00e9e a \u00e9t\u00e9 activ\u00e9e.",
            "*Action : aucune."}},
        {
        "Wlmg-1010",
        new String[] {
            "La source de donn\u00e9es MPA n'est pas disponible. Aucun conseil " +
                "MPA n'est disponible.",
            "*Cause : CHM n'est pas disponible.",
            "*Action : red\u00e9marrez CHM."}},
        {
        "Wlmg-1011",
        new String[] {
            "La source de donn\u00e9es MPA est maintenant en ligne.",
            "*Cause : la source de donn\u00e9es pour les donn\u00e9es de " +
                "m\u00e9moire a \u00e9t\u00e9 restaur\u00e9e.",
            "*Action : aucune."}},
        {
        "Wlmg-1012",
        new String[] {
            "Le service pour le syst\u00e8me {0} a \u00e9t\u00e9 d\u00e9sactiv\u00e9 " +
                "en raison d''une exception.",
            "*Cause : le service a \u00e9t\u00e9 d\u00e9sactiv\u00e9 car une " +
                "exception est survenue.",
            "*Action : consultez le journal de trace pour plus de d\u00e9tails, " + 
                "corrigez l'erreur et r\u00e9activez le service."}},
        {
        "Wlmg-1013",
        new String[] {
            "Le pool de serveurs {0} comporte une violation : {1}, {2}.",
            "*Cause : la violation sp\u00e9cifi\u00e9e a \u00e9t\u00e9 d\u00e9tect\u00e9e " +
                "dans le pool de serveurs.",
            "*Action : corrigez la violation signal\u00e9e dans le message " +
                "suivant l'action sp\u00e9cifi\u00e9e."}},
        {
        "Wlmg-1014",
        new String[] {
            "Le niveau de risque de violation du pool de serveurs {0} " +
                "est {1}.",
            "*Cause : les serveurs du pool sp\u00e9cifi\u00e9 sont soumis " +
                "\u00e0 une pression de la m\u00e9moire \u00e9lev\u00e9e.",
            "*Action : v\u00e9rifiez la pression de la m\u00e9moire des " +
                "serveurs et corrigez l'utilisation de la m\u00e9moire de ces serveurs."}},
        {
        "Wlmg-1015",
        new String[] {
            "Le niveau de risque de violation du serveur {0} est {1}. " +
                "Les nouvelles demandes de connexion ne seront plus accept\u00e9es.",
            "*Cause : le serveur sp\u00e9cifi\u00e9 est soumis \u00e0 une " +
                "pression de la m\u00e9moire \u00e9lev\u00e9e.",
            "*Action : r\u00e9duisez l'utilisation de la m\u00e9moire sur le " +
                "serveur."}},
        {
        "Wlmg-1016",
        new String[] {
            "La pression de la m\u00e9moire dans le pool de serveurs {0} " +
                "est redevenue normale.",
            "*Cause : l'utilisation de la m\u00e9moire dans les serveurs du " + 
                "pool sp\u00e9cifi\u00e9 est normale.",
            "*Action : aucune."}},
        {
        "Wlmg-1017",
        new String[] {
            "La pression de la m\u00e9moire dans le serveur {0} est redevenue " +
                "normale. Les nouvelles demandes de connexion sont " +
                "\u00e0 pr\u00e9sent accept\u00e9es.",
            "*Cause : l'utilisation de la m\u00e9moire dans le serveur " +
                "sp\u00e9cifi\u00e9 est normale.",
            "*Action : aucune."}},
        {
        "Wlmg-1018",
        new String[] {
            "Le pool de serveurs {0} comporte une violation effac\u00e9e : {1}.",
            "*Cause : la violation sp\u00e9cifi\u00e9e a \u00e9t\u00e9 corrig\u00e9e " +
                "dans le pool de serveurs.",
             "*Action : aucune."}},


        { 
          "99999",
          new String[] {
         "Message dummy",
          "Cause",
          "Action"
         }
        }
       
  };
 
}
