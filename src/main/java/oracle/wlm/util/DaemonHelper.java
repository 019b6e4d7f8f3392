package oracle.wlm.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs a long-lived program and feeds it text on its standard input; its output goes to the log.
 */
public class DaemonHelper
{
    private final Logger m_logger;
    private Process m_process;

    public DaemonHelper(Logger logger)
    {
        m_logger = logger;
    }

    /**
     * Starts the program (command and arguments).
     */
    public void exec(final List<String> command) throws IOException
    {
        m_process = new ProcessBuilder(command).redirectErrorStream(true).start();
        Thread reader = new Thread(new Runnable()
        {
            public void run()
            {
                logOutput(command.get(0));
            }
        }, "DaemonHelper " + command.get(0));
        reader.setDaemon(true);
        reader.start();
    }

    /** Logs the program's output lines until it ends */
    private void logOutput(String program)
    {
        BufferedReader in = new BufferedReader(
                new InputStreamReader(m_process.getInputStream(), StandardCharsets.UTF_8));
        try
        {
            try
            {
                for (String line = in.readLine(); line != null; line = in.readLine())
                {
                    m_logger.log(Level.FINE, program + ": " + line);
                }
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException ioe)
        {
            // the program ended
        }
    }

    /**
     * @throws IOException when the program has ended or its input cannot be written
     */
    public void sendStdin(String text) throws IOException
    {
        if (!m_process.isAlive())
        {
            throw new IOException("The program has ended with exit code " + m_process.exitValue());
        }
        OutputStream out = m_process.getOutputStream();
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    public void destroy()
    {
        if (m_process != null)
        {
            m_process.destroy();
        }
    }
}
