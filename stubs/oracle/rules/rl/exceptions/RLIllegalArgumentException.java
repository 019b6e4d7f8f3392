// Stand-in for the rules engine's exception API (oracle.rules.rl.exceptions); not the real engine.
package oracle.rules.rl.exceptions;

/**
 * An argument of the wrong class or type given to a rule-language object.
 */
public class RLIllegalArgumentException extends RLException
{
    public RLIllegalArgumentException(String msg)
    {
        super(msg);
    }
}
