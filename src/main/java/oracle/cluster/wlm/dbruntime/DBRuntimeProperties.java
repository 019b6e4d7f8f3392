/*
 * Loads the dbruntime.properties classpath resource into one shared Properties object on the first
 * getInstance call. Later lookups are answered from that copy, and the synchronized getInstance
 * keeps concurrent first calls from loading twice.
 */
package oracle.cluster.wlm.dbruntime;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oracle.cluster.wlm.dbwlm.ConfigFileNotFoundException;

/**
 * The settings in dbruntime.properties (the file ConfigHelper reads too), loaded once.
 */
public class DBRuntimeProperties
{
    private static final String s_propsFile = "/oracle/cluster/wlm/dbruntime/dbruntime.properties";

    private static DBRuntimeProperties s_instance = null;

    private final Properties m_props = new Properties();

    private DBRuntimeProperties()
    {
    }

    public static synchronized DBRuntimeProperties getInstance()
        throws ConfigFileNotFoundException, IOException
    {
        if (s_instance == null)
        {
            InputStream in = DBRuntimeProperties.class.getResourceAsStream(s_propsFile);
            // A missing resource throws before anything is cached, so the next call tries again.
            if (in == null)
            {
                throw new ConfigFileNotFoundException(s_propsFile);
            }
            try
            {
                DBRuntimeProperties props = new DBRuntimeProperties();
                props.m_props.load(in);
                // The instance is published only after load succeeds. An IOException leaves
                // s_instance null.
                s_instance = props;
            }
            finally
            {
                in.close();
            }
        }
        return s_instance;
    }

    public String getProperty(String key, String defaultValue)
    {
        return m_props.getProperty(key, defaultValue);
    }

    /**
     * @throws NumberFormatException when the key is missing or not a whole number
     */
    public int getIntProperty(String key)
    {
        // A missing key becomes the empty string, which parseInt rejects just like non-numeric
        // text. Surrounding spaces are trimmed, so " 30 " gives 30.
        return Integer.parseInt(m_props.getProperty(key, "").trim());
    }
}
