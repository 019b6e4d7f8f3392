// Stand-in for the rules engine's exception API (oracle.rules.rl.exceptions); not the real engine.
package oracle.rules.rl.exceptions;

/**
 * A function, class or property that the loaded rule set does not define.
 */
public class UndefinedException extends RLException
{
    public UndefinedException(String name)
    {
        super("undefined: " + name);
    }
}
