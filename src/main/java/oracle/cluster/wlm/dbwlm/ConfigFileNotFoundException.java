package oracle.cluster.wlm.dbwlm;

/**
 * The settings file is not on the classpath.
 */
public class ConfigFileNotFoundException extends Exception
{
    public ConfigFileNotFoundException(String fileName)
    {
        super(fileName);
    }
}
