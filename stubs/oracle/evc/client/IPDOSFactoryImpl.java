/*
 * Stand-in for the cluster memory monitor client (package oracle.evc.client), which cannot be had
 * here. It gives one memory sample (free and total bytes) per server: the free and total memory of
 * this machine for every server, or, when the system property oracle.evc.client.samples names a
 * file, the values of that file (one line per server: "name free total"). A named file that cannot
 * be read means the data source is gone.
 */
package oracle.evc.client;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import com.sun.management.OperatingSystemMXBean;

public class IPDOSFactoryImpl
{
    /** The system property naming the samples file. */
    public static final String SAMPLES_FILE = "oracle.evc.client.samples";

    /**
     * Free and total memory, in bytes, of each of the given servers that the data source knows.
     *
     * @throws IOException when the samples file cannot be read
     */
    public Map<String, long[]> getMemorySamples(Collection<String> servers) throws IOException
    {
        Map<String, long[]> samples = new HashMap<String, long[]>();
        String file = System.getProperty(SAMPLES_FILE);
        if (file == null)
        {
            OperatingSystemMXBean os = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
            for (String server : servers)
            {
                samples.put(server, new long[] { os.getFreeMemorySize(), os.getTotalMemorySize() });
            }
            return samples;
        }
        for (String line : Files.readAllLines(Paths.get(file)))
        {
            String[] f = line.trim().split("\\s+");
            if (f.length == 3 && servers.contains(f[0]))
            {
                samples.put(f[0], new long[] { Long.parseLong(f[1]), Long.parseLong(f[2]) });
            }
        }
        return samples;
    }
}
