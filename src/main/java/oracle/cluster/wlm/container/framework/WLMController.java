package oracle.cluster.wlm.container.framework;

/**
 * The controller of the WLM factory: it gates the factory's operations and turns their
 * exceptions into checked WLM exceptions.
 */
public abstract class WLMController
{
    private volatile boolean m_Closed = false;

    /**
     * Refuses factory operations (Wlmf-3018) once the controller is closing.
     */
    public void gateOperation()
    {
        if (m_Closed)
            throw new WLMUncheckedIncorrectStateException("Wlmf-3018");
    }

    /** From now on gateOperation refuses; called when the controller shuts down. */
    protected void closeGate()
    {
        m_Closed = true;
    }

    /**
     * Throws the checked WLM exception of e (see {@link #toChecked(Exception)}).
     */
    public void handleException(Exception e) throws WLMException
    {
        throw toChecked(e);
    }

    /**
     * The checked counterpart of an exception: a WLMException stays as it is; the unchecked client
     * error, install problem and incorrect state become WLMClientErrorException,
     * WLMInstallProblemException and WLMException with their key and arguments; anything else
     * (an unchecked internal or stable store error, or any other exception) is a
     * WLMInternalErrorException.
     */
    static WLMException toChecked(Exception e)
    {
        if (e instanceof WLMException)
            return (WLMException) e;
        if (e instanceof WLMUncheckedClientErrorException)
            return new WLMClientErrorException(e);
        if (e instanceof WLMUncheckedInstallProblemException)
            return new WLMInstallProblemException(e);
        if (e instanceof WLMUncheckedIncorrectStateException)
            return new WLMException(e);
        if (e instanceof WLMRuntimeException)
            return new WLMInternalErrorException(e);
        return new WLMInternalErrorException("Wlmf-3016", e);
    }
}
