// Stand-in for the host's logging library: the failure of ODLHandlerFactory.create.
package oracle.core.ojdl.logging;

public class HandlerFactoryException extends Exception
{
    public HandlerFactoryException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
