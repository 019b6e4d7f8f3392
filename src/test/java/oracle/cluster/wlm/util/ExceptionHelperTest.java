package oracle.cluster.wlm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;

public class ExceptionHelperTest
{
    @Test
    public void uncheckedIsRethrownAsItIs()
    {
        IllegalStateException ise = new IllegalStateException();
        try
        {
            ExceptionHelper.launderThrowable(ise);
            fail();
        }
        catch (IllegalStateException e)
        {
            assertSame(ise, e);
        }
    }

    @Test
    public void checkedBecomesInternalError()
    {
        IOException ioe = new IOException();
        try
        {
            ExceptionHelper.launderThrowable(ioe);
            fail();
        }
        catch (WLMUncheckedInternalErrorException e)
        {
            assertEquals("Wlmf-3016", e.getKey());
            assertSame(ioe, e.getCause());
        }
    }
}
