package oracle.cluster.wlm.dbwlm;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The health check of the web application: a GET asks DBWLMWebLifeCycleCallBack.isWlmOK()
 * whether every started WLM instance still works. It answers 200 with a line saying so, or 500
 * with the text of the exception that the check threw.
 */
public class DBWLMHealthCheckServlet extends HttpServlet
{
    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        String text;
        try
        {
            DBWLMWebLifeCycleCallBack.isWlmOK();
            text = "DBWLM is working.";
        }
        catch (RuntimeException re)
        {
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            text = re.getMessage();
        }
        response.setContentType("text/plain;charset=UTF-8");
        response.getWriter().println(text);
    }
}
