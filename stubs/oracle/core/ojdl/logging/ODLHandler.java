// Stand-in for the host's logging library: a handler that appends one line per record to
// <path>/log.txt, renames the file to log<N>.txt when the next record would exceed maxFileSize,
// and deletes the oldest rotated files while the folder holds more than maxLogSize bytes.
package oracle.core.ojdl.logging;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.logging.ErrorManager;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import oracle.dms.instrument.ExecutionContext;

public class ODLHandler extends Handler
{
    private final File m_dir;
    private final File m_file;
    private final long m_maxLogSize;
    private final Charset m_charset;
    private final List<String> m_attributes;
    private volatile long m_maxFileSize;
    private volatile boolean m_useSource;

    ODLHandler(File dir, long maxFileSize, long maxLogSize, Charset charset, List<String> attributes)
    {
        m_dir = dir;
        m_file = new File(dir, "log.txt");
        m_maxFileSize = maxFileSize;
        m_maxLogSize = maxLogSize;
        m_charset = charset;
        m_attributes = attributes;
        setFormatter(new SimpleFormatter());
    }

    public long getMaxFileSize()
    {
        return m_maxFileSize;
    }

    public void setMaxFileSize(long maxFileSize)
    {
        m_maxFileSize = maxFileSize;
    }

    /** Whether each record shows its source class and method */
    public void setUseSourceClassAndMethod(boolean use)
    {
        m_useSource = use;
    }

    @Override
    public synchronized void publish(LogRecord record)
    {
        if (!isLoggable(record))
        {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append('[').append(Instant.ofEpochMilli(record.getMillis())).append("] [")
          .append(record.getLevel()).append("] [").append(record.getLoggerName()).append(']');
        if (m_useSource)
        {
            sb.append(" [").append(record.getSourceClassName()).append(' ')
              .append(record.getSourceMethodName()).append(']');
        }
        for (String name : m_attributes)
        {
            String value = ExecutionContext.get().getAttributeMap().get(name);
            if (value != null)
            {
                sb.append(" [").append(name).append(": ").append(value).append(']');
            }
        }
        sb.append(' ').append(getFormatter().formatMessage(record)).append('\n');
        if (record.getThrown() != null)
        {
            StringWriter sw = new StringWriter();
            record.getThrown().printStackTrace(new PrintWriter(sw));
            sb.append(sw);
        }
        byte[] bytes = sb.toString().getBytes(m_charset);
        try
        {
            if (m_file.length() > 0 && m_file.length() + bytes.length > m_maxFileSize)
            {
                rotate();
            }
            Files.write(m_file.toPath(), bytes, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        catch (IOException ioe)
        {
            reportError("Cannot write " + m_file, ioe, ErrorManager.WRITE_FAILURE);
        }
    }

    private void rotate() throws IOException
    {
        File[] old = rotated();
        int next = old.length == 0 ? 1 : number(old[old.length - 1]) + 1;
        Files.move(m_file.toPath(), new File(m_dir, "log" + next + ".txt").toPath());
        long total = 0;
        for (File f : rotated())
        {
            total += f.length();
        }
        for (File f : rotated())
        {
            if (total <= m_maxLogSize)
            {
                break;
            }
            total -= f.length();
            Files.delete(f.toPath());
        }
    }

    /** The rotated files, oldest first */
    private File[] rotated()
    {
        File[] files = m_dir.listFiles(new FilenameFilter()
        {
            public boolean accept(File d, String n)
            {
                return n.matches("log\\d+\\.txt");
            }
        });
        Arrays.sort(files, new Comparator<File>()
        {
            public int compare(File f1, File f2)
            {
                return Integer.compare(number(f1), number(f2));
            }
        });
        return files;
    }

    private static int number(File f)
    {
        return Integer.parseInt(f.getName().replaceAll("\\D", ""));
    }

    @Override
    public void flush()
    {
        // every record is written at once
    }

    @Override
    public void close()
    {
        // no file is held open
    }
}
