package oracle.wlm.rulefacts;

/**
 * Kind of a server pool resource.
 */
public enum SpType
{
    Rac
}
