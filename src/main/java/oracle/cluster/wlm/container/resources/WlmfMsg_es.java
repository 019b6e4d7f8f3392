/*
 * Holds the Spanish-language text for the Wlmf error codes as a ListResourceBundle. getContents
 * hands the JDK one static table that maps each code key to a three-string array: the message,
 * then a line starting "*Causa:", then a line starting "*Acción:". Message strings carry numbered
 * placeholders such as {0} and {1}, which a caller fills in after lookup. The class keeps no other
 * state; the ResourceBundle machinery reads the table and serves lookups from it.
 */
package oracle.cluster.wlm.container.resources;

import java.util.ListResourceBundle;

/**
 * The _es suffix follows ResourceBundle naming, so ResourceBundle.getBundle selects this class for
 * Spanish locales when it resolves the WlmfMsg base name in this package. Because every value is a
 * String[], callers must fetch entries with getObject or getStringArray; getString casts the value
 * to String and would throw ClassCastException here.
 */
public class WlmfMsg_es extends ListResourceBundle 
                                implements WlmfMsgID
{
    /**
     * ListResourceBundle calls this when it first needs the entries and copies each key/value pair
     * into its own lookup map. Keys must therefore be unique, since a repeated key silently
     * replaces the earlier pair in that map. It also rejects a null key or value, so every row
     * needs both parts.
     */
    public Object[][] getContents() 
    { 
        // Hands back the same static array on every call rather than building a new one. Any
        // change a caller makes to its rows would show up in later loads of this bundle.
        return contents; 
    }
    
    private static final Object[][] contents = new Object[][] 
    {
       { "Wlmf-3002", new String[]{"El usuario de Gestión de Calidad de " +
        "Servicio (QoS) {0} no está autorizado para realizar esta operación " +
        "{1}.", "*Causa: El usuario de Gestión de Calidad de Servicio (QoS) " +
         "no tiene el permiso para realizar esta operación.", 
         "*Acción: Compruebe la configuración de políticas de seguridad de " +
         "JAVA y otorgue al usuario de Gestión de Calidad de Servicio (QoS) " +
         "el permiso de seguridad apropiado en caso de que deba tenerlo. " +
         "De lo contrario, este es el comportamiento esperado."}
        }, {"Wlmf-3003", new String[]{"El usuario del servicio de Gestión de " + 
         "Calidad de Servicio (QoS) no tiene permisos para obtener el sujeto" +
         " de seguridad de JAVA asociado al contexto de control de acceso {0}" + 
         " actual.", "*Causa: El usuario del servicio de Gestión de Calidad de " + 
         "Servicio (QoS) no tiene permiso para obtener el objeto del sujeto de " + 
         "seguridad de JAVA en el contexto de control de acceso actual.", 
         "*Acción: Compruebe la configuración de políticas de seguridad y " + 
         "otorgue a este usuario el permiso en caso de que deba tenerlo."}
        }, {"Wlmf-3004", new String[]{"La comprobación de la versión ha fallado" +
                    " o no se ha realizado. No se ha podido realizar la " +
                    "operación.", "*Causa: La operación para intercambiar los números" +
                    " de versión soportados entre el servidor y el cliente no se ha " +
                    "llamado o ha fallado.",
                    "*Acción: Éste es un error interno. Póngase en contacto con los " +
                    "Servicios de Soporte Oracle para obtener ayuda."}
        }, {"Wlmf-3005", new String[]{"El archivo .ear de la aplicación está " +
                    "corrupto.", "*Causa: El archivo .ear de Gestión de Calidad" +
                    " de Servicio (QoS) está corrupto.", "*Acción: Póngase en " +
                    "contacto con los Servicios de Soporte Oracle para obtener " +
                    "ayuda."}
        }, {"Wlmf-3006", new String[]{"Versión no soportada. El cliente soporta" +
                    " las versiones {0} a {1}.", "*Causa: Los números de versión " +
                    "soportados en el cliente no se soportan en este servicio " +
                    "de Gestión de Calidad de Servicio (QoS).",
                    "*Acción: Póngase en contacto con los Servicios de Soporte " +
                    "Oracle para obtener ayuda."}
        }, {"Wlmf-3007", new String[]{"No existe el juego de políticas necesario." +
                    "", "*Causa: No se ha definido ninguna política en el " +
                    "almacenamiento persistente.", "*Acción: Cree un nuevo " +
                    "juego de políticas."}
        }, {"Wlmf-3008", new String[]{"Argumento no válido. Se ha proporcionado" +
                    " un argumento {0} con el valor {1}.", "*Causa: El valor " +
                    "del argumento especificado no es válido.",
                    "*Acción: Póngase en contacto con los Servicios de Soporte " +
                    "Oracle."}
        }, {"Wlmf-3009", new String[]{"El juego de políticas está corrupto.",
                    "*Causa: El juego de políticas de Gestión de Calidad de " +
                    "Servicio (QoS) recuperado del almacenamiento persistente " +
                    "está corrupto.", "*Acción: Cree un nuevo juego de políticas" +
                    " y active Gestión de Calidad de Servicio (QoS)."}
        }, {"Wlmf-3010", new String[]{"No hay ningún juego de políticas en el " +
                    "almacenamiento persistente de QoS.", "*Causa: No se ha " +
                    "encontrado el juego de políticas en el almacenamiento " +
                    "persistente de Gestión de Calidad de Servicio (QoS).",
                    "*Acción: Cree un nuevo juego de políticas y active " +
                    "Gestión de Calidad de Servicio (QoS)."}
        }, {"Wlmf-3011", new String[]{"QoS no está activada.", "*Causa: Gestión" +
                    " de Calidad de Servicio (QoS) no se ha activado para esta operación.",
                    "*Acción: Active Gestión de Calidad de Servicio (QoS) y vuelva a " +
                    "intentar la operación."}
        }, {"Wlmf-3012", new String[]{"El componente {0} intentó realizar la" +
                    " transición del estado {1} a {2}, pero el estado actual" +
                    " es {3}. Esto no es válido.", "*Causa: Error interno.",
                    "*Acción: Póngase en contacto con los Servicios de Soporte " +
                    "Oracle con la información de rastreo. Gestión de Calidad" +
                    " de Servicio (QoS) se reiniciará automáticamente."}
        }, {"Wlmf-3013", new String[]{"El identificador de acción de " +
                    "implementación de QoS {0} ha caducado.", "*Causa: El " +
                    "identificador de acción de implementación de Gestión de " +
                    "Calidad de Servicio (QoS) ha caducado.",
                    "*Acción: Implemente una recomendación actual."}
        }, {"Wlmf-3014", new String[]{"No se ha podido realizar el análisis " +
                    "hipotético.", "*Causa: Gestión de Calidad de Servicio (QoS) " +
                    "no ha podido realizar el análisis hipotético porque el registro " +
                    "de hora no es válido o ha caducado.", 
                    "*Acción: Realice otro análisis hipotético."}
        }, {"Wlmf-3015", new String[]{"La acción {0} está en curso y terminará " +
                    "a las {1}. La hora actual es {2}.", "*Causa: No se ha " +
                    "podido ejecutar la acción porque una acción anterior no " +
                    "ha terminado.", "*Acción: Espere a que se complete la " +
                    "acción actual."}
        }, {"Wlmf-3016", new String[]{"Se ha encontrado un error interno.", 
                    "*Causa: Error interno.", "*Acción: Póngase en contacto " +
                    "con los Servicios de Soporte Oracle con la información de " +
                    "log de Gestión de Calidad de Servicio (QoS). El clusterware" +
                    " ha reiniciado Gestión de Calidad de Servicio (QoS) " +
                    "automáticamente."}
        }, {"Wlmf-3017", new String[]{"El sistema operativo ha informado de un" +
                    " fallo.", "*Causa: Se ha producido un problema en el " +
                    "sistema operativo.", "*Acción: Compruebe la excepción y los" +
                    " mensajes de error adjuntos para obtener más información," +
                    " y corrija el problema. A continuación, active Gestión de" +
                    " Calidad de Servicio (QoS)."}
        }, {"Wlmf-3018", new String[]{"El servicio de QoS no está en el estado " +
                    "esperado.", "*Causa: Gestión de Calidad de Servicio (QoS) " +
                    "no está en el estado correcto para realizar la operación " +
                    "solicitada.", "*Acción: Vuelva a intentar realizar la " +
                    "operación pasado un tiempo."}
        }, {"Wlmf-3019", new String[]{"No se ha podido cargar la biblioteca " +
                    "necesaria.", "*Causa: No se ha podido cargar una de las " +
                    "bibliotecas de las que depende la Gestión de Calidad de " +
                    "Servicio (QoS).", "*Acción: Póngase en contacto con los " +
                    "Servicios de Soporte Oracle."}
        }, {"Wlmf-3020", new String[]{"No se ha implantado la acción solicitada.", 
                    "*Causa: Gestión de Calidad del Servicio (QoS) detecta un " +
                    "cambio en el estado del sistema que invalida las proyecciones " +
                    "de rendimiento.", "*Acción: Implante una recomendación actual."}
        }, {"Wlmf-3021", new String[]{"La clave de persistencia {0} tiene un " +
                    "valor no válido.", "*Causa: El servicio ha detectado un " +
                    "valor de clave corrupto.", "*Acción: Restaure Oracle " +
                    "Cluster Registry y reinicie el servicio."}
        }, {"Wlmf-3022", new String[]{"Corrupción en política o juego de políticas.", 
                    "*Causa: El servicio ha detectado una corrupción en el juego" +
                    " o en las claves de políticas.", "*Acción: Transfiera un " +
                    "nuevo juego de políticas y vuelva a activar el servicio."}
        }, {"Wlmf-3023", new String[]{"No se ha encontrado el almacenamiento " + 
                    "persistente.", "*Causa: No se ha encontrado el almacenamiento " +
                    "persistente.", "*Acción: Reinicie el almacenamiento persistente"+
                    " y vuelva a iniciar el servicio."}
        }, {"99999", new String[]{"Mensaje ficticio", "Causa", "Acción"}},

    };
    
}
