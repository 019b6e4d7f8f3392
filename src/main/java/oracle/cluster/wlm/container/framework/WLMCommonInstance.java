package oracle.cluster.wlm.container.framework;

import oracle.cluster.wlm.container.log.WLMLogger;
import oracle.cluster.wlm.dbwlm.GOMLoggingHelper;
import oracle.cluster.wlm.event.EventHelper;

/**
 * The WLM service of one system as the factory and the service API see it. The factory starts,
 * stops and destroys it; the service API passes each operation through
 * {@link #gateOperation(boolean)} and each exception through {@link #handleException(Exception)}.
 * An internal error while the service is enabled disables it (Wlmg-1012); until a recovery
 * operation resets that, the other operations are refused with Wlmf-3018.
 */
public abstract class WLMCommonInstance
{
    protected final WLMMediator m_WLMMediator;
    protected final WLMInstanceContext m_WLMInstanceContext;

    /** The internal error that disabled the service, or null. */
    private volatile Exception m_DisableException = null;

    public WLMCommonInstance(WLMMediator mediator, WLMInstanceContext ctxt)
    {
        m_WLMMediator = mediator;
        m_WLMInstanceContext = ctxt;
    }

    /** Creates the service's components and registers its MBeans. */
    public abstract void startService() throws WLMException;

    /** Stops management and, if discard, unregisters the MBeans and shuts the components down. */
    public abstract void stopService(boolean discard) throws WLMException;

    /** Unregisters the MBeans and shuts the components down; refused while management runs. */
    public abstract void destroyService() throws WLMException;

    /** Stores the service as disabled and stops management. */
    public abstract void disableService();

    public void start() throws WLMException
    {
        startService();
    }

    /** Stops the service and discards its MBeans and components. */
    public void stop() throws WLMException
    {
        stopService(true);
    }

    public void destroy() throws WLMException
    {
        destroyService();
    }

    /**
     * Throws when a component of the service has failed (handled as by handleException).
     */
    public void wlmInstanceOK() throws WLMException
    {
        try
        {
            m_WLMMediator.assertComponentsStillOK();
        }
        catch (RuntimeException e)
        {
            handleException(e);
        }
    }

    /**
     * Refuses an operation (Wlmf-3018) while the service stands disabled by an exception, unless
     * the operation is allowed then (the recovery operations).
     */
    public void gateOperation(boolean allowedWhenDisabled)
    {
        if (m_DisableException != null && !allowedWhenDisabled)
            throw new WLMUncheckedIncorrectStateException("Wlmf-3018");
    }

    /** Forgets the exception that disabled the service (after enabling it again). */
    public void resetDisableException()
    {
        m_DisableException = null;
    }

    /**
     * Throws the checked WLM exception of e. An internal error while the service is enabled
     * first disables the service, logs Wlmg-1012 and posts the EXCEPTION_DISABLED event.
     */
    public void handleException(Exception e) throws WLMException
    {
        WLMException checked = WLMController.toChecked(e);
        WLMLogger logger = m_WLMInstanceContext.getLogger();
        if (checked instanceof WLMInternalErrorException && m_DisableException == null
            && m_WLMMediator.isEnabled())
        {
            m_DisableException = e;
            String systemID = m_WLMInstanceContext.getSystemID();
            logger.log(WLMLogger.WLMLogLevel.SEVERE, "Disabling the service of the system <" + systemID + ">", e);
            try
            {
                disableService();
                m_WLMMediator.postAlertEvent(EventHelper.newStateEvent(EventHelper.WLMState.EXCEPTION_DISABLED));
            }
            catch (RuntimeException re)
            {
                logger.log(WLMLogger.WLMLogLevel.SEVERE, "Disabling the service failed", re);
            }
            GOMLoggingHelper.log(WLMLogger.WLMLogLevel.SEVERE, "Wlmg-1012", new Object[] { systemID });
        }
        throw checked;
    }
}
