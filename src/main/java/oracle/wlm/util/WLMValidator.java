/*
 * Validates API documents, given as DOM nodes or XML strings, against an XSD loaded from the class
 * path. Each compiled Schema is cached by location, so each XSD is normally parsed once. Both
 * public overloads wrap their input as a Source and share one private path. A mismatch is logged
 * at INFO and rethrown as WLMValidationException, while an XSD that cannot be loaded becomes an
 * unchecked internal error.
 */
package oracle.wlm.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import oracle.cluster.wlm.container.framework.WLMUncheckedInternalErrorException;

/**
 * Validates the XML documents of the API against their XSDs, found on the class path at the
 * locations of WLMSchemaHelper.WLMSchemaLocation.
 */
public class WLMValidator
{
   /**
    * A concurrent map lets threads read and fill the cache without locks. A Schema can be shared
    * across threads, while each call makes its own Validator.
    */
   private static final Map<String, Schema> s_schemas =
         new ConcurrentHashMap<String, Schema>();

   public static void validate(Node node, String location,
         WLMSchemaHelper.WLMSchemaType type, Logger logger)
         throws WLMValidationException
   {
      validate(new DOMSource(node), location, type, logger);
   }

   public static void validate(String xml, String location,
         WLMSchemaHelper.WLMSchemaType type, Logger logger)
         throws WLMValidationException
   {
      validate(new StreamSource(new StringReader(xml)), location, type, logger);
   }

   private static void validate(Source doc, String location,
         WLMSchemaHelper.WLMSchemaType type, Logger logger)
         throws WLMValidationException
   {
      try
      {
         Schema schema = s_schemas.get(location);
         if (schema == null)
         {
            schema = loadSchema(location);
            s_schemas.put(location, schema);
         }
         // A Validator is not thread-safe, hence a new one per call. A StreamSource over a string
         // can be read only once.
         schema.newValidator().validate(doc);
      }
      catch (SAXException | IOException e)
      {
         // The type prints as its enum name, for example "A POLICYSET document does not match
         // oracle/wlm/schemas/policyset.xsd: ...".
         logger.log(Level.INFO, "A " + type + " document does not match " + location
               + ": " + e.getMessage());
         throw new WLMValidationException(e.getMessage(), e);
      }
      logger.log(Level.FINEST, "The " + type + " document matches " + location);
   }

   /**
    * A missing or broken XSD is an internal error, not a fault of the document.
    */
   private static Schema loadSchema(String location)
   {
      try
      {
         // getResource yields null when the XSD is absent. newSchema then fails with a runtime
         // exception, which the catch below also turns into the internal error.
         return SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
               .newSchema(WLMValidator.class.getClassLoader().getResource(location));
      }
      catch (SAXException | RuntimeException e)
      {
         throw new WLMUncheckedInternalErrorException("Wlmf-3016", e);
      }
   }
}
