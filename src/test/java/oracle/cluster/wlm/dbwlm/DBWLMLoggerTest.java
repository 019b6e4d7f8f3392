package oracle.cluster.wlm.dbwlm;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import oracle.cluster.wlm.container.log.WLMLogger;

public class DBWLMLoggerTest
{
    @Test
    public void recordGoesToTheLogFileWithCallerAndThread() throws Exception
    {
        DBWLMLogger.getDBWLMLogger().log(WLMLogger.WLMLogLevel.INFO, "hello from the test");
        String log = new String(Files.readAllBytes(
            new File(System.getenv("ORACLE_HOME"), "work/logging/log.txt").toPath()), "UTF-8");
        assertTrue(log, log.contains("[" + getClass().getName() + " recordGoesToTheLogFileWithCallerAndThread:"));
        assertTrue(log, log.contains("[DBWLM_THREAD_NAME: " + Thread.currentThread().getName() + "] hello from the test"));
    }

    @Test
    public void auditRecordIsTheFormattedMessage() throws Exception
    {
        GOMLoggingHelper.log(WLMLogger.WLMLogLevel.INFO, "Wlmg-1007", new Object[] { "A9", "move node9" });
        String log = new String(Files.readAllBytes(
            new File(System.getenv("ORACLE_HOME"), "work/auditing/log.txt").toPath()), "UTF-8");
        assertTrue(log, log.contains("Implement operation requested for Action ID [A9], Action: move node9"));
    }
}
