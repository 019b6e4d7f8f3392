// Stand-in for the host's logging library: builds an ODLHandler from handler properties.
package oracle.core.ojdl.logging;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.logging.Handler;

public class ODLHandlerFactory
{
    /**
     * Properties: path (the log folder, created when missing), maxFileSize and maxLogSize (bytes),
     * encoding, supplementalAttributes (comma-separated ExecutionContext attribute names written
     * with each record).
     */
    public Handler create(Properties props) throws HandlerFactoryException
    {
        try
        {
            File dir = new File(props.get("path").toString());
            Files.createDirectories(dir.toPath());
            return new ODLHandler(dir, size(props, "maxFileSize"), size(props, "maxLogSize"),
                                  Charset.forName(props.get("encoding").toString()),
                                  Arrays.asList(props.get("supplementalAttributes").toString().split(",")));
        }
        catch (IOException | RuntimeException e)
        {
            throw new HandlerFactoryException("Cannot create the log handler", e);
        }
    }

    private static long size(Properties props, String name)
    {
        return Long.parseLong(props.get(name).toString());
    }
}
