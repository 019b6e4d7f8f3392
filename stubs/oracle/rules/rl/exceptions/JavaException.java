// Stand-in for the rules engine's exception API (oracle.rules.rl.exceptions); not the real engine.
package oracle.rules.rl.exceptions;

/**
 * Wraps an exception thrown by Java code that a rule function called; getCause() gives it.
 */
public class JavaException extends RLException
{
    public JavaException(Throwable cause)
    {
        super(String.valueOf(cause), cause);
    }
}
