/*
 * Drives the component lifecycle and the instance's exception handling with dynamic proxies
 * standing in for the mediator and instance context. The first test shows that WLMComponent
 * refuses a step taken out of order and accepts the full sequence, including a new init after
 * destroy. The second shows that a client error is rethrown without disabling the service. An
 * unexpected exception disables it once and closes the operation gate for calls passing false
 * until resetDisableException is called.
 */
package oracle.cluster.wlm.container.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;

import org.junit.Test;

import oracle.cluster.wlm.container.framework.WLMComponent.ComponentStatus;
import oracle.cluster.wlm.dbwlm.DBWLMLogger;

public class WLMFrameworkTest
{
    /** A proxy whose boolean methods answer true, the others null; the logger is the real one. */
    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type)
    {
        // Any method returning boolean answers true, getLogger returns the real DBWLM logger, and
        // every other method returns null, including those returning primitives other than
        // boolean.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) ->
            m.getReturnType() == boolean.class ? Boolean.TRUE
            : m.getName().equals("getLogger") ? DBWLMLogger.getDBWLMLogger() : null);
    }

    /**
     * Every hook is empty, so the lifecycle calls on this class exercise only the status checks
     * that WLMComponent makes around them.
     */
    static class Part extends WLMComponent
    {
        Part()
        {
            super(proxy(WLMMediator.class), null);
        }

        protected void init() {}
        protected void crossRegister() {}
        protected void activateTasks() {}
        protected void deactivateTasks() {}
        protected void unRegister() {}
        protected void destroy() {}
        public void assertStillOK() {}
        public void updatePolicySetOrPolicy() {}
    }

    @Test
    public void componentDrivenOutOfOrderIsRefused()
    {
        Part c = new Part();
        c.initComponent();
        try
        {
            c.activateComponent();
            fail("activated before cross registration");
        }
        catch (WLMUncheckedInternalErrorException e)
        {
            assertEquals("Wlmf-3012", e.getKey());
            // After initComponent the status is INITIALIZED, so the arguments are the class's
            // simple name, REGISTERED, the requested ACTIVATED and that INITIALIZED status.
            assertArrayEquals(new Object[] { "Part", ComponentStatus.REGISTERED, ComponentStatus.ACTIVATED,
                                             ComponentStatus.INITIALIZED }, e.getArgs());
        }
        // Once cross registration has been done the rest of the sequence is accepted, and after
        // destroy initComponent succeeds again and leaves INITIALIZED.
        c.crossRegisterComponent();
        c.activateComponent();
        c.deactivateComponent();
        c.unRegisterComponent();
        c.destroyComponent();
        c.initComponent();
        assertEquals(ComponentStatus.INITIALIZED, c.getStatus());
    }

    @Test
    public void internalErrorWhileEnabledDisablesTheService() throws Exception
    {
        // A one-element array lets the anonymous subclass count disableService calls through a
        // captured final reference.
        final int[] disabled = { 0 };
        WLMCommonInstance wci = new WLMCommonInstance(proxy(WLMMediator.class), proxy(WLMInstanceContext.class))
        {
            public void startService() {}
            public void stopService(boolean discard) {}
            public void destroyService() {}
            public void disableService()
            {
                disabled[0]++;
            }
        };
        try
        {
            // A client error is rethrown as the checked WLMClientErrorException with its key. It
            // does not disable the service, so the gate below passes and the count stays 0.
            wci.handleException(new WLMUncheckedClientErrorException("Wlmf-3008", new Object[] { "a", "b" }));
            fail();
        }
        catch (WLMClientErrorException e)
        {
            assertTrue(e.getMessage().startsWith("Wlmf-3008"));
        }
        wci.gateOperation(false);
        assertEquals(0, disabled[0]);

        try
        {
            // An exception outside the WLM types comes back as WLMInternalErrorException with key
            // Wlmf-3016 and calls disableService exactly once.
            wci.handleException(new IllegalStateException("boom"));
            fail();
        }
        catch (WLMInternalErrorException e)
        {
            assertTrue(e.getMessage().startsWith("Wlmf-3016"));
        }
        assertEquals(1, disabled[0]);
        // While the service is disabled by an exception, the gate lets a call with true through
        // but refuses one with false, using Wlmf-3018.
        wci.gateOperation(true);
        try
        {
            wci.gateOperation(false);
            fail("operation allowed while disabled by an exception");
        }
        catch (WLMUncheckedIncorrectStateException e)
        {
            assertEquals("Wlmf-3018", e.getKey());
        }
        // Resetting reopens the gate for false without calling disableService again, so the count
        // stays at one.
        wci.resetDisableException();
        wci.gateOperation(false);
        assertTrue(disabled[0] == 1);
    }
}
