package oracle.wlm.util;

/**
 * A document does not match its XSD; the message is the parser's.
 */
public class WLMValidationException extends Exception
{
   private static final long serialVersionUID = 1L;

   public WLMValidationException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
