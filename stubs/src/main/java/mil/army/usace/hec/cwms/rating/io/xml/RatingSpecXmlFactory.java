/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.cwms.rating.io.xml;

import hec.data.RatingException;
import hec.data.cwmsRating.RatingSpec;
import hec.data.cwmsRating.RatingTemplate;
import hec.data.cwmsRating.io.RatingTemplateContainer;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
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
 * Writes and reads templates and specs as plain XML: a "rating-template" or "rating-spec" element
 * whose attributes hold the fields, alone or inside a "ratings" root.
 */
public final class RatingSpecXmlFactory {
  private RatingSpecXmlFactory() {
  }

  public static String toXml(RatingTemplate template, String indent, int level) {
    return write(templateElement(newDocument(), template), indent, level);
  }

  /** With {@code withRoot}, the spec comes inside a "ratings" root. */
  public static String toXml(RatingSpec spec, String indent, int level, boolean withRoot) {
    Document doc = newDocument();
    specElement(withRoot ? add(doc, "ratings") : doc, spec);
    return write(doc, indent, level);
  }

  static Element templateElement(Node parent, RatingTemplate template) {
    RatingTemplateContainer data = template.getData();
    Element retval = add(parent, "rating-template", "office-id", data.officeId, "template-id", data.templateId,
        "description", data.templateDescription, "dep-parameter", data.depParam);
    for (int i = 0; i < data.indParams.length; i++) {
      add(retval, "ind-parameter", "parameter", data.indParams[i], "in-range-method", data.inRangeMethods[i],
          "out-range-low-method", data.outRangeLowMethods[i], "out-range-high-method", data.outRangeHighMethods[i]);
    }
    return retval;
  }

  static Element specElement(Node parent, RatingSpec spec) {
    Element retval = add(parent, "rating-spec", "office-id", spec.getOfficeId(), "template-id", spec.getTemplateId(),
        "location-id", spec.getLocationId(), "version", spec.getVersion(), "description", spec.getDescription(),
        "source-agency", spec.getSourceAgencyId(), "in-range-method", name(spec.getInRangeMethod()),
        "out-range-low-method", name(spec.getOutRangeLowMethod()),
        "out-range-high-method", name(spec.getOutRangeHighMethod()), "active", "" + spec.isActive(),
        "auto-update", "" + spec.isAutoUpdate(), "auto-activate", "" + spec.isAutoActivate(),
        "auto-migrate-extension", "" + spec.isAutoMigrateExtensions(), "dep-rounding-spec", spec.getDepRoundingSpec());
    for (String rounding : spec.getIndRoundingSpecs()) {
      add(retval, "ind-rounding-spec", "value", rounding);
    }
    return retval;
  }

  static RatingTemplate template(Element element) throws RatingException {
    RatingTemplateContainer data = new RatingTemplateContainer();
    data.officeId = attr(element, "office-id");
    data.templateId = attr(element, "template-id");
    data.templateDescription = attr(element, "description");
    data.depParam = attr(element, "dep-parameter");
    List<Element> params = children(element, "ind-parameter");
    data.indParams = params.stream().map(e -> attr(e, "parameter")).toArray(String[]::new);
    data.inRangeMethods = params.stream().map(e -> attr(e, "in-range-method")).toArray(String[]::new);
    data.outRangeLowMethods = params.stream().map(e -> attr(e, "out-range-low-method")).toArray(String[]::new);
    data.outRangeHighMethods = params.stream().map(e -> attr(e, "out-range-high-method")).toArray(String[]::new);
    data.parametersId = String.join(",", data.indParams) + ";" + data.depParam;
    return new RatingTemplate(data);
  }

  /** The spec as written; its per-parameter methods come from {@code template}. */
  static RatingSpec spec(Element element, RatingTemplate template) throws RatingException {
    RatingSpec retval = new RatingSpec();
    retval.setOfficeId(attr(element, "office-id"));
    retval.setTemplateId(attr(element, "template-id"));
    retval.setLocationId(attr(element, "location-id"));
    retval.setVersion(attr(element, "version"));
    retval.setDescription(attr(element, "description"));
    retval.setSourceAgencyId(attr(element, "source-agency"));
    retval.setInRangeMethod(method(element, "in-range-method"));
    retval.setOutRangeLowMethod(method(element, "out-range-low-method"));
    retval.setOutRangeHighMethod(method(element, "out-range-high-method"));
    retval.setInRangeMethods(template.getInRangeMethods());
    retval.setOutRangeLowMethods(template.getOutRangeLowMethods());
    retval.setOutRangeHighMethods(template.getOutRangeHighMethods());
    retval.setActive(Boolean.parseBoolean(attr(element, "active")));
    retval.setAutoUpdate(Boolean.parseBoolean(attr(element, "auto-update")));
    retval.setAutoActivate(Boolean.parseBoolean(attr(element, "auto-activate")));
    retval.setAutoMigrateExtensions(Boolean.parseBoolean(attr(element, "auto-migrate-extension")));
    retval.setDepRoundingSpec(attr(element, "dep-rounding-spec"));
    retval.setIndRoundingSpecs(children(element, "ind-rounding-spec").stream().map(e -> attr(e, "value"))
        .toArray(String[]::new));
    return retval;
  }

  private static hec.data.cwmsRating.RatingConst.RatingMethod method(Element element, String name)
      throws RatingException {
    String value = attr(element, name);
    return value == null ? null : hec.data.cwmsRating.RatingConst.RatingMethod.fromString(value);
  }

  static String name(Enum<?> value) {
    return value == null ? null : value.name();
  }

  public static Document newDocument() {
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  public static Document parse(String xml) throws RatingException {
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    } catch (Exception e) {
      throw new RatingException("Not rating XML: " + e.getMessage());
    }
  }

  /** Appends an element with the attributes given as name, value pairs; a null value is left out. */
  public static Element add(Node parent, String name, String... attributes) {
    Element retval = (parent instanceof Document doc ? doc : parent.getOwnerDocument()).createElement(name);
    for (int i = 0; i < attributes.length; i += 2) {
      if (attributes[i + 1] != null) {
        retval.setAttribute(attributes[i], attributes[i + 1]);
      }
    }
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
      if (n instanceof Element e && (name == null || name.equals(e.getTagName()))) {
        retval.add(e);
      }
    }
    return retval;
  }

  /** No whitespace with an empty indent; otherwise one indent per depth, starting at {@code level}. */
  public static String write(Node node, String indent, int level) {
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      if (!indent.isEmpty()) {
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "" + indent.length());
      }
      StringWriter writer = new StringWriter();
      transformer.transform(new DOMSource(node), new StreamResult(writer));
      return writer.toString().strip().replaceAll("(?m)^", indent.repeat(level));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
