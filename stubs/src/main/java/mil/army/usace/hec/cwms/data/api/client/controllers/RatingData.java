/* Stand-in for the CDA server: the in-memory data behind the client's controllers. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import static mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory.attr;
import static mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory.children;

import hec.data.RatingException;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.AbstractRatingMetadata;
import mil.army.usace.hec.cwms.data.api.client.model.ExpressionRating;
import mil.army.usace.hec.cwms.data.api.client.model.IndependentRoundingSpec;
import mil.army.usace.hec.cwms.data.api.client.model.Offset;
import mil.army.usace.hec.cwms.data.api.client.model.ParameterSpec;
import mil.army.usace.hec.cwms.data.api.client.model.RatingSpec;
import mil.army.usace.hec.cwms.data.api.client.model.RatingTemplate;
import mil.army.usace.hec.cwms.data.api.client.model.TableRating;
import mil.army.usace.hec.cwms.data.api.client.model.TransitionalRating;
import mil.army.usace.hec.cwms.data.api.client.model.UsgsStreamRating;
import mil.army.usace.hec.cwms.data.api.client.model.VerticalDatumInfo;
import mil.army.usace.hec.cwms.data.api.client.model.VirtualRating;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.CwmsHttpResponseException;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;
import mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory;

import org.w3c.dom.Element;

/**
 * The stored rating XML: template and spec elements by office and id, and each spec's rating
 * elements by effective date. Answers come from these elements as the client's models.
 */
final class RatingData {
  final Map<String, Element> _templates = new ConcurrentSkipListMap<>();
  final Map<String, Element> _specs = new ConcurrentSkipListMap<>();
  final Map<String, NavigableMap<Instant, Element>> _ratings = new ConcurrentSkipListMap<>();

  static RatingData of(ApiConnectionInfo apiConnectionInfo) {
    return CdaStore.of(apiConnectionInfo).area(RatingData.class, RatingData::new);
  }

  static String key(String officeId, String id) {
    return (officeId + "/" + id).toUpperCase(Locale.ROOT);
  }

  static String templateKey(Element template) {
    return key(attr(template, "office-id"), attr(template, "template-id"));
  }

  static String specKey(Element spec) {
    return key(attr(spec, "office-id"), specId(spec));
  }

  static String specId(Element spec) {
    return attr(spec, "location-id") + "." + attr(spec, "template-id") + "." + attr(spec, "version");
  }

  /** The elements that a post carries: the children of a "ratings" root, or the root alone. */
  static List<Element> elements(String xml, String name) throws IOException {
    Element root;
    try {
      root = RatingSpecXmlFactory.parse(xml).getDocumentElement();
    } catch (RatingException e) {
      throw new CwmsHttpResponseException(400, e.getMessage());
    }
    return "ratings".equals(root.getTagName()) ? children(root, name)
        : name.equals(root.getTagName()) ? List.of(root) : List.of();
  }

  NavigableMap<Instant, Element> ratings(String specKey) {
    return _ratings.computeIfAbsent(specKey, k -> new ConcurrentSkipListMap<>());
  }

  static <T> T found(T value, String what) throws NoDataFoundException {
    if (value == null) {
      throw new NoDataFoundException("No " + what);
    }
    return value;
  }

  static RatingTemplate template(Element e) {
    return new RatingTemplate().officeId(attr(e, "office-id")).id(attr(e, "template-id"))
        .description(attr(e, "description")).dependentParameter(attr(e, "dep-parameter"))
        .independentParameterSpecs(children(e, "ind-parameter").stream().map(p -> new ParameterSpec()
            .parameter(attr(p, "parameter")).inRangeMethod(attr(p, "in-range-method"))
            .outRangeLowMethod(attr(p, "out-range-low-method")).outRangeHighMethod(attr(p, "out-range-high-method")))
            .collect(Collectors.toList()));
  }

  RatingSpec spec(Element e) {
    return new RatingSpec().officeId(attr(e, "office-id")).ratingId(specId(e)).locationId(attr(e, "location-id"))
        .templateId(attr(e, "template-id")).version(attr(e, "version")).description(attr(e, "description"))
        .sourceAgency(attr(e, "source-agency")).inRangeMethod(attr(e, "in-range-method"))
        .outRangeLowMethod(attr(e, "out-range-low-method")).outRangeHighMethod(attr(e, "out-range-high-method"))
        .active(flag(e, "active")).autoUpdate(flag(e, "auto-update")).autoActivate(flag(e, "auto-activate"))
        .autoMigrateExtension(flag(e, "auto-migrate-extension")).dependentRoundingSpec(attr(e, "dep-rounding-spec"))
        .independentRoundingSpecs(children(e, "ind-rounding-spec").stream()
            .map(r -> new IndependentRoundingSpec().value(attr(r, "value"))).collect(Collectors.toList()))
        .effectiveDates(ratings(specKey(e)).keySet().stream().map(i -> i.atOffset(ZoneOffset.UTC))
            .collect(Collectors.toList()));
  }

  List<AbstractRatingMetadata> ratingModels(Element spec) {
    return ratings(specKey(spec)).values().stream().map(RatingData::rating).collect(Collectors.toList());
  }

  private static AbstractRatingMetadata rating(Element e) {
    Element methods = children(e, "methods").stream().findFirst().orElse(e);
    AbstractRatingMetadata retval = switch (String.valueOf(attr(e, "kind"))) {
      case "table" -> new TableRating().inRangeMethod(attr(methods, "in-range-method"))
          .outRangeLowMethod(attr(methods, "out-range-low-method"))
          .outRangeHighMethod(attr(methods, "out-range-high-method"));
      case "usgs-stream" -> new UsgsStreamRating().inRangeMethod(attr(methods, "in-range-method"))
          .outRangeLowMethod(attr(methods, "out-range-low-method"))
          .outRangeHighMethod(attr(methods, "out-range-high-method"));
      case "expression" -> new ExpressionRating().expression(attr(e, "expression"));
      case "transitional" -> new TransitionalRating().conditions(texts(e, "condition"))
          .evaluations(texts(e, "evaluation")).sourceRatings(texts(e, "source-rating"));
      case "virtual" -> new VirtualRating();
      default -> new AbstractRatingMetadata() {
      };
    };
    for (Element datum : children(e, "vertical-datum")) {
      String elevation = attr(datum, "elevation");
      retval.verticalDatumInfo(new VerticalDatumInfo().unit(attr(datum, "unit"))
          .nativeDatum(attr(datum, "native-datum")).elevation(elevation == null ? null : Double.valueOf(elevation))
          .offsets(children(datum, "offset").stream().map(o -> new Offset().toDatum(attr(o, "to-datum"))
              .value(Double.parseDouble(attr(o, "value"))).estimate(flag(o, "estimate"))).collect(Collectors.toList())));
    }
    return retval.officeId(attr(e, "office-id")).ratingSpecId(attr(e, "rating-spec-id")).unitsId(attr(e, "units-id"))
        .description(attr(e, "description")).active(flag(e, "active")).effectiveDate(date(e, "effective-date"))
        .createDate(date(e, "create-date")).transitionDate(date(e, "transition-date"));
  }

  private static boolean flag(Element e, String name) {
    return Boolean.parseBoolean(attr(e, name));
  }

  private static ZonedDateTime date(Element e, String name) {
    String value = attr(e, name);
    return value == null ? null : Instant.parse(value).atZone(ZoneOffset.UTC);
  }

  private static List<String> texts(Element e, String name) {
    return children(e, name).stream().map(Element::getTextContent).collect(Collectors.toCollection(ArrayList::new));
  }
}
