/*
 * Stand-in for the database server's JDBC data source: hands connections on to H2, one H2 file
 * database per instance (the URL from the cluster description). On the first connection to a
 * database it runs standin.sql, which creates the views, tables and routines the program uses.
 */
package oracle.jdbc.pool;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.h2.tools.RunScript;

/**
 * Data source over H2 (Oracle mode, AUTO_SERVER so that a user can feed the database while the
 * program runs). The read timeout becomes H2's query timeout.
 */
public class OracleDataSource
{
    private String m_User;
    private String m_Password;
    private String m_URL;
    private Properties m_ConnectionProperties = new Properties();

    public void setUser(String user)
    {
        m_User = user;
    }

    public void setPassword(String password)
    {
        m_Password = password;
    }

    public void setURL(String url)
    {
        m_URL = url;
    }

    public void setConnectionProperties(Properties props)
    {
        m_ConnectionProperties = props;
    }

    public Connection getConnection() throws SQLException
    {
        String url = m_URL + ";MODE=Oracle;AUTO_SERVER=TRUE;NON_KEYWORDS=VALUE";
        String timeout = m_ConnectionProperties.getProperty("oracle.jdbc.ReadTimeout");
        if (timeout != null)
        {
            url += ";QUERY_TIMEOUT=" + timeout;
        }
        Properties info = new Properties();
        info.setProperty("user", m_User);
        info.setProperty("password", m_Password);
        final Connection conn = org.h2.Driver.load().connect(url, info);
        if (conn == null)
        {
            throw new SQLException("Not a database URL: " + m_URL);
        }
        ResultSet rs = conn.getMetaData().getSchemas(null, "DBMS_WLM");
        try
        {
            if (!rs.next())
            {
                Reader r = new InputStreamReader(OracleDataSource.class.getResourceAsStream("standin.sql"),
                        StandardCharsets.UTF_8);
                try
                {
                    try
                    {
                        RunScript.execute(conn, r);
                    }
                    finally
                    {
                        r.close();
                    }
                }
                catch (java.io.IOException ioe)
                {
                    throw new SQLException(ioe);
                }
            }
        }
        finally
        {
            rs.close();
        }
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class<?>[] {Connection.class}, new InvocationHandler()
                {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                    {
                        if (method.getName().startsWith("prepare"))
                        {
                            args[0] = rewrite((String) args[0]);
                        }
                        try
                        {
                            return method.invoke(conn, args);
                        }
                        catch (InvocationTargetException ite)
                        {
                            throw ite.getCause();
                        }
                    }
                });
    }

    /**
     * Rewrites the two call forms H2 cannot parse: {call ? := f(..)} becomes {? = call f(..)},
     * and an anonymous block holding one call, begin f(..); end;, becomes call f(..).
     */
    static String rewrite(String sql)
    {
        return sql.replaceFirst("(?s)^\\{\\s*call\\s+\\?\\s*:=\\s*(.*)\\}$", "{? = call $1}")
                .replaceFirst("(?is)^\\s*begin\\s+(.*?);\\s*end;\\s*$", "call $1");
    }
}
