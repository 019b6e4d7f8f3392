/*
 * Checks the logging paths. A record from the shared logger must reach log.txt under work/logging
 * of the home folder named in the environment, tagged with the calling test method and the thread.
 * Starting a logger again must move that file to log1.txt. JMX call and return text must list
 * array elements one by one. An audit key with its arguments must be written out in full under
 * work/auditing. The first test reads, and deletes some files in, that real folder.
 */
package oracle.cluster.wlm.dbwlm;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;

import org.junit.Test;

import oracle.cluster.wlm.container.log.WLMLogger;

public class DBWLMLoggerTest
{
    private static String read(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** A record shows its caller and thread; a logger's start keeps the earlier file as log1.txt. */
    @Test
    public void recordGoesToTheLogFileWithCallerAndThread() throws Exception
    {
        DBWLMLogger.getDBWLMLogger().log(WLMLogger.WLMLogLevel.INFO, "hello from the test");
        File dir = new File(System.getenv("ORACLE_HOME"), "work/logging");
        String log = read(new File(dir, "log.txt"));
        // The caller tag must name this test class and method, not the logger's own frames.
        assertTrue(log, log.contains("[" + getClass().getName() + " recordGoesToTheLogFileWithCallerAndThread:"));
        assertTrue(log, log.contains("[DBWLM_THREAD_NAME: " + Thread.currentThread().getName() + "] hello from the test"));

        // Numbered logs from earlier runs are removed first, so any log1.txt read below can only
        // come from the rotation this test forces.
        for (File f : dir.listFiles())
            if (f.getName().matches("log\\d+\\.txt"))
                f.delete();
        // The one-String constructor is not public, so reflection opens it. Creating a logger with
        // it is what rotates the current log.txt.
        Constructor<DBWLMLogger> start = DBWLMLogger.class.getDeclaredConstructor(String.class);
        start.setAccessible(true);
        start.newInstance("oracle.wlm.dbwlmlogger");
        assertTrue(read(new File(dir, "log1.txt")).contains("hello from the test"));
        log = read(new File(dir, "log.txt"));
        assertTrue(log, log.contains("Force rotation") && !log.contains("hello from the test"));
    }

    /** A JMX call's array parameters and return values, of primitives too, are logged element by element. */
    @Test
    public void jmxCallArraysAreLogged()
    {
        String call = DBWLMLoggingHelper.logJMXCall("op", new String[] { "ids", "names" },
                                                    new Object[] { new int[] { 1, 2 }, new String[] { "a", null } });
        // The int[] elements are joined with ", ", and the null element of the String[] prints as
        // null.
        assertTrue(call, call.contains("<ids>1, 2</ids>") && call.contains("<names>a, null</names>"));
        String ret = DBWLMLoggingHelper.logJMXReturn("op", false, new long[] { 3 });
        assertTrue(ret, ret.contains("<returnValue>3</returnValue>"));
    }

    @Test
    public void auditRecordIsTheFormattedMessage() throws Exception
    {
        GOMLoggingHelper.log(WLMLogger.WLMLogLevel.INFO, "Wlmg-1007", new Object[] { "A9", "move node9" });
        String log = read(new File(System.getenv("ORACLE_HOME"), "work/auditing/log.txt"));
        assertTrue(log, log.contains("Implement operation requested for Action ID [A9], Action: move node9"));
    }
}
