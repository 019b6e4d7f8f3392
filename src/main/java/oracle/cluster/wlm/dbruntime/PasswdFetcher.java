/*
 * Looks up a database's wallet password by database ID; DBRuntime implements it.
 */
package oracle.cluster.wlm.dbruntime;

import oracle.cluster.wlm.dbwlm.persistence.DBWLMPersistenceMgrException;

public interface PasswdFetcher {

    String getPasswd(String dbID) throws DBWLMPersistenceMgrException;

}
