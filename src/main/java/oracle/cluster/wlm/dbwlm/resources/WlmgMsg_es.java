/*
 * Supplies the Spanish texts of the Wlmg message catalog as a fixed table of key-to-value rows,
 * and the static array is its only state. ListResourceBundle calls getContents to build its lookup
 * map, and later lookups are answered from that map. Each value is a three-element String array:
 * the message, a line starting with "*Causa:" and a line starting with "*Acción:". The parts are
 * kept in that order so code that reads by index gets the same part in every locale. Message texts
 * mark their arguments as numbered {n} slots in java.text.MessageFormat syntax.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
 * Spanish texts for the WlmgMsg bundle. ResourceBundle.getBundle picks this class for a locale
 * whose language is es. A key absent here is looked up along the parent chain, and
 * MissingResourceException follows only when no bundle in that chain has it. Keys are matched as
 * exact strings, so each one must be spelled as in the other locale classes.
 */
public class WlmgMsg_es extends ListResourceBundle implements WlmgMsgID
{
  /**
   * Hands ListResourceBundle the raw rows. The superclass reads them when it first needs its
   * lookup map, not on every lookup. Because each value is a String[], ResourceBundle.getString on
   * one of these keys fails with ClassCastException, since it casts to String. getStringArray or
   * getObject return the value instead.
   */
  public Object [][] getContents()
   {
     // Returns the static array itself rather than a copy, so every instance of this class and
     // every caller of getContents see the same rows.
     return m_contents;
   }

  private static final Object [][] m_contents =
  {
        {
        "Wlmg-1000",
        new String[] {
            "F\u00e1brica de QoS iniciada",
            "*Causa: Se ha iniciado la f\u00e1brica de servicios de Calidad de Servicio (QoS).",
            "*Acci\u00f3n: Ninguna."}},
        {
        "Wlmg-1001",
        new String[] {           
            "Se ha instanciado correctamente un servicio de QoS para el " +
                "sistema {0}",
            "*Causa: El servicio de Calidad de Servicio (QoS) se ha iniciado " +
                "correctamente para el sistema proporcionado.",
            "*Acci\u00f3n: Ninguna."}},
        {
        "Wlmg-1002",
        new String[] {
            "F\u00e1brica de QoS parada",
            "*Causa: La f\u00e1brica de servicios de Calidad de Servicio (QoS) " +
                "se ha parado.",
            "*Acci\u00f3n: Ninguna."}},
        {
        "Wlmg-1003",
        new String[] {
            "Se ha parado correctamente el servicio de QoS para " +
                "el sistema {0}",
            "*Causa: Se ha parado el servicio de Calidad de Servicio (QoS)" +
                " para el sistema proporcionado.",
            "*Acci\u00f3n: Ninguna."}},
        {
        "Wlmg-1004",
        new String[] {
            "Se ha destruido correctamente el servicio de QoS para el " +
                "sistema {0}",
            "*Causa: Se ha destruido el servicio de Calidad de Servicio (QoS)" +
                " para el sistema proporcionado.",
            "*Acci\u00f3n: Ninguna."}},
        {
        "Wlmg-1005",
        new String[] {
            "Se ha activado correctamente el servicio de QoS para " +
                "el sistema {0}",
            "*Causa: Se ha activado el servicio de Calidad de Servicio (QoS)" +
                " para el sistema proporcionado.",
            "*Acci\u00f3n: Ninguna."}},
        {
        "Wlmg-1006",
        new String[] {
            "Se ha desactivado correctamente el servicio de QoS para el " +
                "sistema {0}",
            "*Causa: Se ha desactivado el servicio de Calidad de Servicio " +
                "(QoS) para el sistema proporcionado.",
            "*Acci\u00f3n: Ninguna."}},
        {
        "Wlmg-1007",
        new String[] {
            "Se ha solicitado una operaci\u00f3n de implementaci\u00f3n " + 
                "para el identificador de acci\u00f3n [{0}], acci\u00f3n: {1}",
            "*Causa: Se ha solicitado una operaci\u00f3n de implementaci\u00f3n "
                + "para el identificador de acci\u00f3n proporcionado.",
            "*Acci\u00f3n: Ninguna."}},
        {
        "Wlmg-1008",
        new String[] {
            "Se ha activado un nuevo juego de pol\u00edticas con la " +
                "pol\u00edtica {0} activada.",
            "*Causa: Se ha enviado un nuevo juego de pol\u00edticas y se ha " +
                "activado la pol\u00edtica especificada.",
            "*Acci\u00f3n: Ninguna."}},
        {
        "Wlmg-1009",
        new String[] {
            "Se ha activado la pol\u00edtica {0}.",
            "*Causa: Se ha activado la pol\u00edtica especificada.",
            "*Acci\u00f3n: Ninguna."}},
        {
        "Wlmg-1010",
        new String[] {
            "El origen de datos de MPA no est\u00e1 disponible. No hay " +
                "ning\u00fan consejo de MPA disponible.",
            "*Causa: CHM no est\u00e1 disponible.",
            "*Acci\u00f3n: Reinicie CHM."}},
        {
        "Wlmg-1011",
        new String[] {
            "El origen de datos de MPA est\u00e1 en l\u00ednea.",
            "*Causa: Se ha restaurado el origen de datos de la memoria.",
            "*Acci\u00f3n: Ninguna."}},
        {
        "Wlmg-1012",
        new String[] {
            "Se ha desactivado el servicio del sistema {0} debido a " +
                "una excepci\u00f3n.",
            "*Causa: El servicio se ha desactivado porque ha encontrado una "+
                "excepci\u00f3n.",
            "*Acci\u00f3n: Consulte el log de rastreo para obtener m\u00e1s "+
                "informaci\u00f3n, solucione el fallo y vuelva a activar."}},
        {
        "Wlmg-1013",
        new String[] {
            "El pool de servidores {0} tiene una violaci\u00f3n: {1}, {2}.",
            "*Causa: Se ha detectado la violaci\u00f3n especificada en el " +
                "pool de servidores.",
            "*Acci\u00f3n: Solucione la violaci\u00f3n notificada en el " +
                "mensaje que sigue a la acci\u00f3n especificada."}},
        {
        "Wlmg-1014",
        new String[] {
            "El pool de servidores {0} tiene un nivel de riesgo de violaci\u00f3n de {1}.",
            "*Causa: Los servidores del pool especificado tienen un grado de " +
                "presi\u00f3n de memoria muy elevado.",
            "*Acci\u00f3n: Compruebe la presi\u00f3n de la memoria de servidor " +
                "y revise el uso de la memoria del mismo."}},
        {
        "Wlmg-1015",
        new String[] {
            "El servidor {0} tiene un nivel de riesgo de violaci\u00f3n de {1}. Ya no se aceptar\u00e1n las solicitudes de conexi\u00f3n.",
            "*Causa: El servidor especificado tiene un grado de presi\u00f3n " +
                "de memoria muy elevado.",
            "*Acci\u00f3n: Reduzca el uso de la memoria del servidor."}},
        {
        "Wlmg-1016",
        new String[] {
            "La presi\u00f3n de memoria del pool de servidores {0} ha vuelto " +
                "a su nivel normal.",
            "*Causa: El uso de memoria de los servidores del pool especificado " +
                "es el normal.",
            "*Acci\u00f3n: Ninguna."}},
        {
        "Wlmg-1017",
        new String[] {
            "La presi\u00f3n de memoria del servidor {0} ha vuelto a su nivel " +
                "normal. Ya se aceptan nuevas solicitudes de conexi\u00f3n.",
            "*Causa: El uso de memoria del servidor especificado " +
                "es el normal.",
            "*Acci\u00f3n: Ninguna."}},
        {
        "Wlmg-1018",
        new String[] {
            "El pool de servidores {0} tiene una violaci\u00f3n limpiada: {1}.",
            "*Causa: Se ha corregido la violaci\u00f3n especificada en el pool " +
                "de servidores.",
            "*Acci\u00f3n: Ninguna."}},


        { 
          "99999",
          new String[] {
         "Mensaje ficticio",
          "Causa",
          "Acci\u00f3n"
         }
        }

  };

}
