package oracle.wlm.rulefacts;

/**
 * Rank of a performance objective, highest first (the rank strings of the policy set).
 */
public enum Rank
{
    Highest, High, Medium, Low, Lowest;

    public String getRank()
    {
        return name();
    }
}
