/*
 * Stand-in for the database server's routines dbms_wlm.* and dbms_rmin.*, bound by
 * standin.sql as H2 aliases. They keep the classifier plan and the consumer-group mappings in the
 * stand-in's tables.
 */
package oracle.jdbc.pool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Routines of the database stand-in. A new classifier plan is built in pending rows
 * (SUBMITTED = FALSE) and replaces the active plan when it is submitted.
 */
public class DbmsRoutines
{
    private static void update(Connection c, String sql, Object... params) throws SQLException
    {
        PreparedStatement ps = c.prepareStatement(sql);
        try
        {
            for (int i = 0; i < params.length; i++)
            {
                ps.setObject(i + 1, params[i]);
            }
            ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
    }

    /** Starts a new plan (its size is not checked), dropping any plan not yet submitted. */
    public static void createWlmPlan(Connection c, int numClassifiers) throws SQLException
    {
        abortWlmPlan(c);
    }

    public static void addWlmClassifiers(Connection c, int planId, String classifier, int pcNo) throws SQLException
    {
        update(c, "INSERT INTO wlm_classifier_rows VALUES (?, ?, ?, FALSE)", planId, classifier, pcNo);
    }

    public static void submitWlmPcs(Connection c, int numPcs, String wrc) throws SQLException
    {
        update(c, "INSERT INTO wlm_pc_wrc_rows VALUES (?, ?, FALSE)", numPcs, wrc);
    }

    /** The pending plan becomes the active one. */
    public static void submitWlmPlan(Connection c) throws SQLException
    {
        for (String t : new String[] {"wlm_classifier_rows", "wlm_pc_wrc_rows"})
        {
            update(c, "DELETE FROM " + t + " WHERE SUBMITTED");
            update(c, "UPDATE " + t + " SET SUBMITTED = TRUE");
        }
        c.commit();
    }

    public static void deleteWlmPlan(Connection c) throws SQLException
    {
        update(c, "DELETE FROM wlm_classifier_rows");
        update(c, "DELETE FROM wlm_pc_wrc_rows");
        c.commit();
    }

    public static void abortWlmPlan(Connection c) throws SQLException
    {
        update(c, "DELETE FROM wlm_classifier_rows WHERE NOT SUBMITTED");
        update(c, "DELETE FROM wlm_pc_wrc_rows WHERE NOT SUBMITTED");
        c.commit();
    }

    /** @return the resource manager plan checksum stored in wlm_rm_plan_checksum */
    public static long checkRmPlan(Connection c, String instance) throws SQLException
    {
        Statement s = c.createStatement();
        try
        {
            ResultSet rs = s.executeQuery("SELECT CHECKSUM FROM wlm_rm_plan_checksum");
            try
            {
                return rs.next() ? rs.getLong(1) : 0;
            }
            finally
            {
                rs.close();
            }
        }
        finally
        {
            s.close();
        }
    }

    public static String[] upcgmTableType(String... values)
    {
        return values;
    }

    /**
     * Maps values[i] of the attribute to the consumer group groups[i]; a NULL group removes the
     * value's mapping.
     */
    public static void upConsumerGroupMappings(Connection c, String[] attributes, String[] values, String[] groups)
            throws SQLException
    {
        String attribute = attributes[0];
        for (int i = 0; i < values.length && values[i] != null; i++)
        {
            update(c, "DELETE FROM DBA_RSRC_GROUP_MAPPINGS WHERE ATTRIBUTE = ? AND VALUE = ?", attribute, values[i]);
            if (groups[i] != null)
            {
                // the group must exist: a foreign key to DBA_RSRC_CONSUMER_GROUPS
                update(c, "INSERT INTO DBA_RSRC_GROUP_MAPPINGS VALUES (?, ?, ?, NULL)", attribute, values[i], groups[i]);
            }
        }
        c.commit();
    }

    /** @return the number of processors of this machine */
    public static int numCpus()
    {
        return Runtime.getRuntime().availableProcessors();
    }
}
