/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.cwms.rating.io.xml;

import hec.data.RatingException;
import hec.data.cwmsRating.RatingConst.RatingMethod;
import hec.data.cwmsRating.RatingSpec;
import hec.data.cwmsRating.RatingTemplate;
import hec.data.cwmsRating.io.RatingTemplateContainer;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Plain rating XML: a "rating-template", "rating-spec" or "rating" element, alone or inside a
 * "ratings" root, whose attributes are named after the fields they hold; list fields are
 * repeated child elements of that name.
 */
public final class RatingSpecXmlFactory {
  private RatingSpecXmlFactory() {
  }

  public static String toXml(RatingTemplate template, String indent, int level) {
    return write(put(add(newDocument(), "rating-template"), template.getData()), indent, level);
  }

  /** With {@code withRoot}, the spec comes inside a "ratings" root. */
  public static String toXml(RatingSpec spec, String indent, int level, boolean withRoot) {
    Document doc = newDocument();
    specElement(withRoot ? add(doc, "ratings") : doc, spec);
    return write(doc, indent, level);
  }

  static void specElement(Node parent, RatingSpec spec) {
    put(add(parent, "rating-spec"), spec);
  }

  static RatingTemplate template(Element element) throws RatingException {
    return new RatingTemplate(take(element, new RatingTemplateContainer()));
  }

  /** The spec as written; its per-parameter methods come from {@code template}. */
  static RatingSpec spec(Element element, RatingTemplate template) throws RatingException {
    RatingSpec retval = take(element, new RatingSpec());
    retval.setInRangeMethods(template.getInRangeMethods());
    retval.setOutRangeLowMethods(template.getOutRangeLowMethods());
    retval.setOutRangeHighMethods(template.getOutRangeHighMethods());
    return retval;
  }

  /** Writes the public fields and the getX/isX properties of {@code data}. */
  static Element put(Element element, Object data) {
    // In this stub the public fields and the getX/isX values become attributes named after the
    // Java field or property. The library's CWMS rating XML instead uses fixed child elements with
    // hyphenated names, such as rating-spec-id or parameters-id, and keeps the office in an
    // office-id attribute.
    try {
      for (Field field : data.getClass().getFields()) {
        write(element, field.getName(), field.get(data));
      }
      for (Method getter : data.getClass().getMethods()) {
        String name = getter.getName().replaceFirst("^(get|is)(?=[A-Z])", "");
        if (!name.equals(getter.getName()) && getter.getParameterCount() == 0 && getter.getDeclaringClass() != Object.class) {
          write(element, property(name), getter.invoke(data));
        }
      }
      return element;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String property(String name) {
    return Character.toLowerCase(name.charAt(0)) + name.substring(1);
  }

  /** A value is an attribute; String[] and double[][] values are child elements, one per item. */
  private static void write(Element element, String name, Object value) {
    if (value instanceof String[] texts) {
      Arrays.stream(texts).forEach(t -> add(element, name).setTextContent(t));
    } else if (value instanceof double[][] rows) {
      Arrays.stream(rows).forEach(row -> add(element, name).setTextContent(
          Arrays.stream(row).mapToObj(Double::toString).collect(Collectors.joining(" "))));
    } else if (value != null && !value.getClass().isArray()) {
      element.setAttribute(name, value.toString());
    }
  }

  /** Reads what {@link #put} writes into the public fields and setX properties of {@code data}. */
  static <T> T take(Element element, T data) throws RatingException {
    try {
      for (Field field : data.getClass().getFields()) {
        Object value = read(element, field.getName(), field.getType());
        if (value != null) {
          field.set(data, value);
        }
      }
      for (Method setter : data.getClass().getMethods()) {
        if (setter.getName().startsWith("set") && setter.getParameterCount() == 1) {
          Object value = read(element, property(setter.getName().substring(3)), setter.getParameterTypes()[0]);
          if (value != null) {
            setter.invoke(data, value);
          }
        }
      }
      return data;
    } catch (InvocationTargetException e) {
      throw new RatingException("Invalid " + element.getTagName() + ": " + e.getCause().getMessage());
    } catch (ReflectiveOperationException | RuntimeException e) {
      throw new RatingException("Invalid " + element.getTagName() + ": " + e.getMessage());
    }
  }

  private static Object read(Element element, String name, Class<?> type) throws RatingException {
    String value = attr(element, name);
    List<String> texts = texts(element, name);
    if (type == String[].class) {
      return texts.toArray(new String[0]);
    } else if (type == double[][].class) {
      return texts.stream().map(t -> Arrays.stream(t.trim().split("\\s+")).mapToDouble(Double::parseDouble).toArray())
          .toArray(double[][]::new);
    }
    return value == null ? null : type == long.class ? Long.valueOf(value) : type == boolean.class ? Boolean.valueOf(value)
        : type == RatingMethod.class ? RatingMethod.fromString(value) : type == String.class ? value : null;
  }

  private static DocumentBuilder builder() throws ParserConfigurationException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    return factory.newDocumentBuilder();
  }

  public static Document newDocument() {
    try {
      return builder().newDocument();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  public static Document parse(String xml) throws RatingException {
    try {
      return builder().parse(new InputSource(new StringReader(xml)));
    } catch (Exception e) {
      throw new RatingException("Not rating XML: " + e.getMessage());
    }
  }

  public static Element add(Node parent, String name) {
    Element retval = (parent instanceof Document doc ? doc : parent.getOwnerDocument()).createElement(name);
    parent.appendChild(retval);
    return retval;
  }

  /** The attribute's value, or null where the element has none. */
  public static String attr(Element element, String name) {
    return element.hasAttribute(name) ? element.getAttribute(name) : null;
  }

  public static List<Element> children(Element parent, String name) {
    List<Element> retval = new ArrayList<>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element e && name.equals(e.getTagName())) {
        retval.add(e);
      }
    }
    return retval;
  }

  public static List<String> texts(Element parent, String name) {
    return children(parent, name).stream().map(Element::getTextContent).collect(Collectors.toList());
  }

  /** No whitespace with an empty indent; otherwise indented, every line starting at {@code level}. */
  public static String write(Node node, String indent, int level) {
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      transformer.setOutputProperty(OutputKeys.INDENT, indent.isEmpty() ? "no" : "yes");
      StringWriter writer = new StringWriter();
      transformer.transform(new DOMSource(node), new StreamResult(writer));
      return writer.toString().strip().replaceAll("(?m)^", indent.repeat(level));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
