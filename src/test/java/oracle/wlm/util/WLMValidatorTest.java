/*
 * Feeds WLMValidator what-if input that breaks its schema and expects a WLMValidationException
 * whose message names the bad value.
 */
package oracle.wlm.util;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.logging.Logger;

import oracle.wlm.util.WLMSchemaHelper.WLMSchemaLocation;
import oracle.wlm.util.WLMSchemaHelper.WLMSchemaType;

import org.junit.Test;

public class WLMValidatorTest
{
   private static final Logger LOG = Logger.getLogger("WLMValidatorTest");

   /** The path performWhatIf turns into the client error Wlmf-3008. */
   @Test
   public void whatIfInputBreakingTheSchemaIsRefused()
   {
      // The Allocation setting 'many' is the value the catch below expects the error message to
      // name.
      String xml = "<WhatIfInput xmlns='urn:wlm:schemas:whatifinput'"
            + " xmlns:c='urn:wlm:schemas:wlmcommon' timeStamp='2024-01-01T00:00:00Z'>"
            + "<SvrPoolSize appliesTo='sp1'><c:Allocation setting='many'/></SvrPoolSize>"
            + "</WhatIfInput>";
      try
      {
         WLMValidator.validate(xml, WLMSchemaLocation.WHATIF_INPUT.value(),
               WLMSchemaType.WHATIF_INPUT, LOG);
         // fail throws an AssertionError, which the catch below does not take, so accepting the
         // input fails the test.
         fail("invalid what-if input accepted");
      }
      catch (WLMValidationException e)
      {
         assertTrue(e.getMessage(), e.getMessage().contains("many"));
      }
   }
}
