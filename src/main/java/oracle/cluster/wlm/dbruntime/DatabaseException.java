/*
 * Carries a database failure as a checked WLM exception paired with a required DbProblem. Both
 * constructors throw NullPointerException on null, so getDbProblem never returns null.
 */
package oracle.cluster.wlm.dbruntime;

import oracle.cluster.wlm.container.framework.WLMException;
import oracle.wlm.rulefacts.DbProblem;

public class DatabaseException extends WLMException {

    private final DbProblem m_DbProblem;

    DatabaseException(DbProblem dbProblem) {
        if(dbProblem == null) {
            throw new NullPointerException();
        }
        m_DbProblem = dbProblem;
    }

    DatabaseException(DbProblem dbProblem, Exception cause) {
        super(cause);
        if(dbProblem == null) {
            throw new NullPointerException();
        }
        m_DbProblem = dbProblem;
    }

    public DbProblem getDbProblem() {
        return m_DbProblem;
    }
}
