/*
 * Loads the dbruntime properties file from the classpath and returns its entries as a string map.
 * Each call reads the resource again and builds a new map. A missing resource or an IOException is
 * turned into an unchecked exception, so callers never handle a checked one.
 */
package oracle.cluster.wlm.dbwlm.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import oracle.cluster.wlm.container.framework.WLMUncheckedInstallProblemException;
import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;

public class ConfigHelper 
{
    /** The location of the preferences file */
    private final static String s_prefsFile = 
        "/oracle/cluster/wlm/dbruntime/dbruntime.properties";
    
    /**
     * Private constructor so it cannot be instantiated from outside.
     */
    private ConfigHelper()
    {
        // Nothing
    }
    
    /**
     * Gets the initial configuration properties map
     * 
     * @return The initial configuration properties as a Map
     */
    public static Map<String, String> getInitialConfigMap()
    {
        try
        {
            Properties props = new Properties();
            // The leading slash makes getResourceAsStream resolve the path from the classpath
            // root, not from this package. The throwaway instance only supplies the Class object;
            // the private constructor is reachable here.
            InputStream propertyInputStream = 
                new ConfigHelper().getClass().
                    getResourceAsStream(s_prefsFile);
       
            // A null stream means the resource is not on the classpath, which is reported as an
            // install problem rather than an I/O error.
            if(propertyInputStream == null)
            {
                throw new WLMUncheckedInstallProblemException(
                    "Wlmf-3005");
            }
            try
            {
                props.load(propertyInputStream);
            }
            finally
            {
                // The finally block closes the stream even when load fails. An IOException from
                // either load or close reaches the catch below.
                propertyInputStream.close();
            }
        
            // Copying into a HashMap gives callers a typed, mutable Map; changes to it do not
            // touch any shared state.
            Map<String, String> hprops = new HashMap<String, String>();
        
            Enumeration propNames = props.propertyNames();
            while(propNames.hasMoreElements())
            {
                String key = (String)propNames.nextElement();
                hprops.put(key, props.getProperty(key));
            }
            return hprops;
        }
        catch(IOException ioe)
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", ioe);
        }
    }
}
