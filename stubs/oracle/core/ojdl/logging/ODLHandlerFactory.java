// Stand-in for the host's logging library: builds an ODLHandler from handler properties.
package oracle.core.ojdl.logging;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;

public class ODLHandlerFactory
{
    /**
     * Properties: path (the log folder, created when missing), maxFileSize and maxLogSize (bytes,
     * numbers or text), encoding, supplementalAttributes (comma-separated ExecutionContext
     * attribute names written with each record).
     */
    public Handler create(Properties props) throws HandlerFactoryException
    {
        try
        {
            File dir = new File(String.valueOf(props.get("path")));
            Files.createDirectories(dir.toPath());
            Object attrs = props.get("supplementalAttributes");
            List<String> names = attrs == null ? Collections.emptyList()
                : Arrays.asList(attrs.toString().split(","));
            Object enc = props.get("encoding");
            return new ODLHandler(dir, size(props, "maxFileSize"), size(props, "maxLogSize"),
                                  enc == null ? Charset.defaultCharset() : Charset.forName(enc.toString()), names);
        }
        catch (IOException | RuntimeException e)
        {
            throw new HandlerFactoryException("Cannot create the log handler", e);
        }
    }

    private static long size(Properties props, String name)
    {
        Object value = props.get(name);
        return value == null ? Long.MAX_VALUE : Long.parseLong(value.toString().trim());
    }
}
