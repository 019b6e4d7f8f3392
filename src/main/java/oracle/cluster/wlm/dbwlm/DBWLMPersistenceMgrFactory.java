package oracle.cluster.wlm.dbwlm;

import java.io.File;
import java.io.IOException;

import oracle.cluster.wlm.container.framework.WLMBaseContext;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.cluster.wlm.dbruntime.DBRuntimeProperties;
import oracle.cluster.wlm.dbwlm.persistence.DBWLMPersistenceMgr;

/**
 * Creates the persistence manager of the DBWLM application over the folder that
 * dbruntime.properties names (dbwlm.persistence.dir); a relative folder lies under $ORACLE_HOME.
 */
public final class DBWLMPersistenceMgrFactory
{
    static final String PERSISTENCE_DIR = "dbwlm.persistence.dir";
    static final String DEFAULT_DIR = "work/persistence";

    private DBWLMPersistenceMgrFactory()
    {
    }

    public static WLMPersistenceMgr getPersistenceMgr(WLMBaseContext ctx)
    {
        String dir = DEFAULT_DIR;
        try
        {
            dir = DBRuntimeProperties.getInstance().getProperty(PERSISTENCE_DIR, DEFAULT_DIR);
        }
        catch (ConfigFileNotFoundException | IOException e)
        {
            // the default folder is used
        }
        File folder = new File(dir);
        if (!folder.isAbsolute())
            folder = new File(System.getenv("ORACLE_HOME"), dir);
        return new DBWLMPersistenceMgr(ctx, folder);
    }
}
