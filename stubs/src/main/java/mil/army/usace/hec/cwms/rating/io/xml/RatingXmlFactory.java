/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.cwms.rating.io.xml;

import static mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory.add;
import static mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory.attr;
import static mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory.children;

import hec.data.RatingException;
import hec.data.cwmsRating.AbstractRating;
import hec.data.cwmsRating.AbstractRatingSet;
import hec.data.cwmsRating.ExpressionRating;
import hec.data.cwmsRating.RatingSet;
import hec.data.cwmsRating.RatingTemplate;
import hec.data.cwmsRating.TableRating;
import hec.data.cwmsRating.TransitionalRating;
import hec.data.cwmsRating.UsgsStreamTableRating;
import hec.data.cwmsRating.VirtualRating;
import hec.data.cwmsRating.io.AbstractRatingContainer;
import hec.data.cwmsRating.io.ExpressionRatingContainer;
import hec.data.cwmsRating.io.TableRatingContainer;
import hec.data.cwmsRating.io.TransitionalRatingContainer;
import hec.data.cwmsRating.io.UsgsStreamTableRatingContainer;
import hec.data.cwmsRating.io.VirtualRatingContainer;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import mil.army.usace.hec.metadata.VerticalDatumContainer;
import mil.army.usace.hec.metadata.VerticalDatumException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes and reads a rating set as plain XML: a "ratings" root with its "rating-template",
 * "rating-spec" and one "rating" element per rating, whose "kind" is table, usgs-stream,
 * expression, transitional or virtual.
 */
public final class RatingXmlFactory {
  private RatingXmlFactory() {
  }

  public static String toXml(RatingSet ratingSet, String indent) {
    Document doc = RatingSpecXmlFactory.newDocument();
    Element root = add(doc, "ratings");
    RatingSpecXmlFactory.templateElement(root, ratingSet.getRatingTemplate());
    RatingSpecXmlFactory.specElement(root, ratingSet.getRatingSpec());
    for (AbstractRating rating : ratingSet.getRatings()) {
      ratingElement(root, rating);
    }
    return RatingSpecXmlFactory.write(doc, indent, 0);
  }

  /** Reads what {@link #toXml} writes: one template, one spec and their ratings. */
  public static AbstractRatingSet ratingSet(String xml) throws RatingException {
    Element root = RatingSpecXmlFactory.parse(xml).getDocumentElement();
    List<Element> templates = children(root, "rating-template");
    List<Element> specs = children(root, "rating-spec");
    if (templates.size() != 1 || specs.size() != 1) {
      throw new RatingException("A rating set needs one template and one spec");
    }
    RatingTemplate template = RatingSpecXmlFactory.template(templates.get(0));
    List<AbstractRating> ratings = new ArrayList<>();
    for (Element element : children(root, "rating")) {
      ratings.add(rating(element));
    }
    return RatingSet.of(template, RatingSpecXmlFactory.spec(specs.get(0), template), ratings);
  }

  private static void ratingElement(Element parent, AbstractRating rating) {
    AbstractRatingContainer data = rating.getData();
    String kind = rating instanceof UsgsStreamTableRating ? "usgs-stream" : rating instanceof TableRating ? "table"
        : rating instanceof ExpressionRating ? "expression" : rating instanceof TransitionalRating ? "transitional"
        : "virtual";
    Element element = add(parent, "rating", "kind", kind, "office-id", data.officeId, "rating-spec-id",
        data.ratingSpecId, "units-id", data.unitsId, "description", data.description, "active", "" + data.active,
        "effective-date", Instant.ofEpochMilli(data.effectiveDateMillis).toString(),
        "create-date", date(data.createDateMillis), "transition-date", date(data.transitionStartDateMillis));
    if (data instanceof TableRatingContainer table) {
      add(element, "methods", "in-range-method", table.inRangeMethod, "out-range-low-method", table.outRangeLowMethod,
          "out-range-high-method", table.outRangeHighMethod);
      for (double[] point : table.points) {
        add(element, "point").setTextContent(Arrays.stream(point).mapToObj(Double::toString)
            .collect(Collectors.joining(" ")));
      }
    } else if (data instanceof ExpressionRatingContainer expression) {
      element.setAttribute("expression", expression.expression);
    } else if (data instanceof TransitionalRatingContainer transitional) {
      texts(element, "condition", transitional.conditions);
      texts(element, "evaluation", transitional.evaluations);
      texts(element, "source-rating", transitional.sourceRatingIds);
    }
    VerticalDatumContainer datum = data.getVerticalDatumContainer();
    if (datum != null) {
      Element vertical = add(element, "vertical-datum", "unit", datum.getUnit(), "native-datum", datum.getNativeDatum(),
          "elevation", datum.getElevation() == null ? null : datum.getElevation().toString());
      for (VerticalDatumContainer.Offset offset : datum.getOffsets()) {
        add(vertical, "offset", "to-datum", offset.toDatum(), "value", "" + offset.value(),
            "estimate", "" + offset.estimate());
      }
    }
  }

  private static String date(long millis) {
    return millis == 0 ? null : Instant.ofEpochMilli(millis).toString();
  }

  private static void texts(Element parent, String name, String[] values) {
    for (String value : values) {
      add(parent, name).setTextContent(value);
    }
  }

  private static String[] texts(Element parent, String name) {
    return children(parent, name).stream().map(Element::getTextContent).toArray(String[]::new);
  }

  private static long millis(Element element, String name) {
    String value = attr(element, name);
    return value == null ? 0 : Instant.parse(value).toEpochMilli();
  }

  private static AbstractRating rating(Element element) throws RatingException {
    String kind = attr(element, "kind");
    AbstractRatingContainer data = switch (kind == null ? "" : kind) {
      case "table" -> new TableRatingContainer();
      case "usgs-stream" -> new UsgsStreamTableRatingContainer();
      case "expression" -> new ExpressionRatingContainer();
      case "transitional" -> new TransitionalRatingContainer();
      case "virtual" -> new VirtualRatingContainer();
      default -> throw new RatingException("Unknown kind of rating: " + kind);
    };
    data.officeId = attr(element, "office-id");
    data.ratingSpecId = attr(element, "rating-spec-id");
    data.unitsId = attr(element, "units-id");
    data.description = attr(element, "description");
    data.active = Boolean.parseBoolean(attr(element, "active"));
    data.effectiveDateMillis = millis(element, "effective-date");
    data.createDateMillis = millis(element, "create-date");
    data.transitionStartDateMillis = millis(element, "transition-date");
    for (Element vertical : children(element, "vertical-datum")) {
      try {
        String elevation = attr(vertical, "elevation");
        VerticalDatumContainer datum = new VerticalDatumContainer(attr(vertical, "unit"),
            attr(vertical, "native-datum"), elevation == null ? null : Double.valueOf(elevation));
        for (Element offset : children(vertical, "offset")) {
          datum.addOffset(attr(offset, "to-datum"), Double.parseDouble(attr(offset, "value")),
              Boolean.parseBoolean(attr(offset, "estimate")));
        }
        data.setVerticalDatumContainer(datum);
      } catch (VerticalDatumException e) {
        throw new RatingException(e.getMessage());
      }
    }
    if (data instanceof TableRatingContainer table) {
      for (Element methods : children(element, "methods")) {
        table.inRangeMethod = attr(methods, "in-range-method");
        table.outRangeLowMethod = attr(methods, "out-range-low-method");
        table.outRangeHighMethod = attr(methods, "out-range-high-method");
      }
      table.points = children(element, "point").stream().map(p -> Arrays.stream(p.getTextContent().trim()
          .split("\\s+")).mapToDouble(Double::parseDouble).toArray()).toArray(double[][]::new);
      return data instanceof UsgsStreamTableRatingContainer usgs ? new UsgsStreamTableRating(usgs)
          : new TableRating(table);
    } else if (data instanceof ExpressionRatingContainer expression) {
      expression.expression = attr(element, "expression");
      return new ExpressionRating(expression);
    } else if (data instanceof TransitionalRatingContainer transitional) {
      transitional.conditions = texts(element, "condition");
      transitional.evaluations = texts(element, "evaluation");
      transitional.sourceRatingIds = texts(element, "source-rating");
      return new TransitionalRating(transitional);
    }
    return new VirtualRating((VirtualRatingContainer) data);
  }
}
