package oracle.wlm.rulefacts;

/**
 * Risk level of a server pool or a server (its name is the STATE of the alert events).
 */
public enum Risk
{
    GREEN, YELLOW, RED
}
