package oracle.cluster.wlm.dbwlm;

import oracle.cluster.wlm.container.framework.WLMCommonInstance;
import oracle.cluster.wlm.container.framework.WLMException;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediatorTest;
import oracle.cluster.wlm.container.log.WLMLogger;

/**
 * The Common DBWLM Test Service implementation. The API exposed to external clients by the
 * Test Service is implemented by this class.
 */
public class DBWLMTestServiceCommonImpl
{
    /** The reference to the DB WLM Mediator for Test */
    private final WLMMediatorTest m_WLMMediatorTest;

    /** The logger */
    private final WLMLogger m_logger;
    
    /** The reference to the WLM Common Instance that handles exceptions */
    private final WLMCommonInstance m_WLMCommonInstance;
    
    /**
     * Constructs the DB WLM Test Service common implementation.
     * 
     * @param mediator The DB WLM Mediator for Test
     * @param ctx The context of requesting DB Instance.
     * @param wlmci the reference to the WLM Common Instance
     */
    public DBWLMTestServiceCommonImpl(WLMMediatorTest mediator, WLMInstanceContext ctx, WLMCommonInstance wlmci)
    {
        // ctx must be non-null, since its logger is read here. mediator and wlmci are stored
        // without checks and are first used when a method runs.
        m_WLMMediatorTest = mediator;
        m_logger = ctx.getLogger();
        m_WLMCommonInstance = wlmci;
    }
    
    /**
     * Collect DB Metrics immediately. Throws a WLMException if it fails.
     */
    public void collectDbMetrics() throws WLMException
    {
        try
        {
            m_WLMMediatorTest.collectDbMetrics();
        }
        catch (Exception e)
        {
            // Every Exception lands here, including a WLMException from the mediator. That makes
            // handleException the only way the declared WLMException can leave; if it returns
            // instead, the caller sees a normal return.
            m_WLMCommonInstance.handleException(e);
        }

    }
    
    /**
     * Run the recommenders now. Throws a WLMException if it fails.
     */
    public void runRecommend() throws WLMException
    {
        try
        {
            m_WLMMediatorTest.runRecommend();
        }
        catch (Exception e)
        {
            // Same rule as collectDbMetrics: failures leave only through handleException.
            m_WLMCommonInstance.handleException(e);
        }

    }
    
    /**
     * Set the DBWLM to free-running state. Throws a WLMException if it fails.
     */
    public void setFreeRunning() throws WLMException
    {
        try
        {
            m_WLMMediatorTest.setFreeRunning();
        }
        catch (Exception e)
        {
            // Same rule as collectDbMetrics: failures leave only through handleException.
            m_WLMCommonInstance.handleException(e);
        }

    }
}
