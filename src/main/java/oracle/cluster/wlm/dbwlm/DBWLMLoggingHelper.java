/*
 * Builds XML-like text blocks that describe a JMX operation call and its return, for writing to a
 * log. Both methods render values the same way: null prints as "null", arrays of objects or
 * primitives are read through reflection, and any other value uses its string form. Names and
 * values are inserted as they are, with no escaping.
 */
package oracle.cluster.wlm.dbwlm;

import java.lang.reflect.Array;

/*
 * This class provide helper methods for logging
 */
public class DBWLMLoggingHelper
{
    /**
     * Names and values are paired by index, so both arrays must be the same length; the assert
     * checks this only when assertions are enabled. For example, operation "stop" with names
     * {"ids"} and values {new int[]{1, 2}} yields an operation element for stop followed by
     * "<ids>1, 2</ids>".
     */
    public static String logJMXCall (String pOperation, String[] pParameterNames, Object[] pParameterValues)
    {
        assert (pParameterNames.length == pParameterValues.length) 
            : "Number of arguments and number of values differ";
    
        StringBuilder sb = new StringBuilder ();
        sb.append ("\n<JMXCall>\n");
        sb.append ("  <operation>"+pOperation+"</operation>\n");
        for (int i = 0; i < pParameterNames.length; i++)
        {
            // The parameter name is used as the element's tag, so name "id" with value 5 gives "
            // <id>5</id>".
            sb.append ("  <"+pParameterNames[i]+">");
            if (pParameterValues[i] == null)
            {
                sb.append ("null");
            }
            else if (pParameterValues[i].getClass ().isArray ())
            {
                // Array values, of objects or of primitives, are read element by element; elements
                // are joined with ", " and null elements print as null.
                for(int j = 0; j < Array.getLength (pParameterValues[i]); j++)
                {
                    if (j > 0)
                    {
                        sb.append (", ");
                    }
                    if (Array.get (pParameterValues[i], j) == null)
                    {
                        sb.append ("null");
                    }
                    else
                    {
                        sb.append (Array.get (pParameterValues[i], j));
                    }
                }
            }
            else
            {
                sb.append (pParameterValues[i]);
            }
            sb.append ("</"+pParameterNames[i]+">\n");
        }
        sb.append ("</JMXCall>\n");
        return sb.toString ();
    }
    
    public static String logJMXReturn (String pOperation, boolean pIsVoid, Object pReturnValue)
    {
        StringBuilder sb = new StringBuilder ();
        sb.append ("\n<JMXCallReturn>\n");
        sb.append ("  <operation>"+pOperation+"</operation>\n");
        // When pIsVoid is true, the returnValue element is left out and pReturnValue is ignored.
        if (! pIsVoid)
        {
            sb.append ("  <returnValue>");
            if (pReturnValue == null)
            {
                sb.append ("null");
            }
            else if (pReturnValue.getClass ().isArray ())
            {
                // Arrays are joined as in logJMXCall; an empty array leaves an empty returnValue
                // element.
                for(int i = 0; i < Array.getLength (pReturnValue); i++)
                {
                    if (i > 0)
                    {
                        sb.append (", ");
                    }
                    if (Array.get (pReturnValue, i) == null)
                    {
                        sb.append ("null");
                    }
                    else
                    {
                        sb.append (Array.get (pReturnValue, i));
                    }
                }
            }
            else
            {
                sb.append (pReturnValue);
            }
            sb.append ("</returnValue>\n");
        }
        sb.append ("</JMXCallReturn>\n");
        return sb.toString ();
    }

}
