// Stand-in for the rules engine's exception API (oracle.rules.rl.exceptions); not the real engine.
package oracle.rules.rl.exceptions;

/**
 * An error raised by the rules engine stand-in.
 */
public class RLException extends Exception
{
    public RLException(String msg)
    {
        super(msg);
    }

    public RLException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
