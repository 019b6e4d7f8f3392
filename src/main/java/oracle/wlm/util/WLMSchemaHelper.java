package oracle.wlm.util;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;
import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Node;

/**
 * Converts the XML documents of the API between their JAXB objects (oracle.wlm.schemas.*),
 * strings and DOM nodes. An object whose class is no root element is wrapped in the root
 * element of its document.
 */
public class WLMSchemaHelper
{
   /**
    * The documents, each with the package of its classes and its root element.
    */
   public enum WLMSchemaType
   {
      POLICYSET("policyset", "WLMPolicySet"),
      RESALLOCATION_SET("resallocationset", "RescAllocSet"),
      RECOMMENDATIONS("recommendations", "WLMRecommendations"),
      HISTDATA("histdata", "WLMHistData"),
      METRICS("metrics", "WLMMetrics"),
      WHATIF_INPUT("whatifinput", "WhatIfInput");

      private final String m_package;
      private final QName m_root;
      private JAXBContext m_context = null;

      WLMSchemaType(String name, String root)
      {
         m_package = "oracle.wlm.schemas." + name;
         m_root = new QName("urn:wlm:schemas:" + name, root);
      }

      private synchronized JAXBContext getContext() throws JAXBException
      {
         if (m_context == null)
            m_context = JAXBContext.newInstance(m_package,
                  WLMSchemaHelper.class.getClassLoader());
         return m_context;
      }
   }

   /**
    * Class path locations of the XSDs of the documents.
    */
   public enum WLMSchemaLocation
   {
      POLICYSET_KEY("policyset"),
      RESALLOCATION_SET("resallocationset"),
      RECOMMENDATIONS("recommendations"),
      HISTDATA_KEY("histdata"),
      METRICS("metrics"),
      WHATIF_INPUT("whatifinput");

      private final String m_location;

      WLMSchemaLocation(String name)
      {
         m_location = "oracle/wlm/schemas/" + name + ".xsd";
      }

      public String value()
      {
         return m_location;
      }
   }

   /**
    * @return the document of the given object as indented XML
    */
   public static String toString(WLMSchemaType type, Object obj)
         throws JAXBException
   {
      StringWriter out = new StringWriter();
      newMarshaller(type).marshal(asElement(type, obj), out);
      return out.toString();
   }

   /**
    * @return the object of the document's root element (not a JAXBElement)
    */
   public static Object toObj(WLMSchemaType type, String xml)
         throws JAXBException
   {
      return JAXBIntrospector.getValue(
            type.getContext().createUnmarshaller().unmarshal(new StringReader(xml)));
   }

   /**
    * @return the document of the given object as a DOM node
    */
   public static Node getXMLNode(WLMSchemaType type, Object obj)
         throws JAXBException
   {
      DOMResult result = new DOMResult();
      newMarshaller(type).marshal(asElement(type, obj), result);
      return result.getNode();
   }

   private static Marshaller newMarshaller(WLMSchemaType type)
         throws JAXBException
   {
      Marshaller m = type.getContext().createMarshaller();
      m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
      return m;
   }

   @SuppressWarnings({ "unchecked", "rawtypes" })
   private static Object asElement(WLMSchemaType type, Object obj)
   {
      if (obj instanceof JAXBElement
            || obj.getClass().isAnnotationPresent(XmlRootElement.class))
         return obj;
      return new JAXBElement(type.m_root, obj.getClass(), obj);
   }
}
