/* Stand-in for the CDA server: the in-memory data behind the client's controllers. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import static mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory.attr;
import static mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory.children;
import static mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory.texts;

import hec.data.RatingException;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import mil.army.usace.hec.cwms.data.api.client.model.AbstractRatingMetadata;
import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.ExpressionRating;
import mil.army.usace.hec.cwms.data.api.client.model.IndependentRoundingSpec;
import mil.army.usace.hec.cwms.data.api.client.model.ParameterSpec;
import mil.army.usace.hec.cwms.data.api.client.model.RatingSpec;
import mil.army.usace.hec.cwms.data.api.client.model.RatingTemplate;
import mil.army.usace.hec.cwms.data.api.client.model.TableRating;
import mil.army.usace.hec.cwms.data.api.client.model.TransitionalRating;
import mil.army.usace.hec.cwms.data.api.client.model.UsgsStreamRating;
import mil.army.usace.hec.cwms.data.api.client.model.VirtualRating;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.CwmsHttpResponseException;
import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;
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
    return key(attr(template, "officeId"), attr(template, "templateId"));
  }

  static String specKey(Element spec) {
    return key(attr(spec, "officeId"), specId(spec));
  }

  static String specId(Element spec) {
    return attr(spec, "locationId") + "." + attr(spec, "templateId") + "." + attr(spec, "version");
  }

  static String ratingKey(Element rating) {
    return key(attr(rating, "officeId"), attr(rating, "ratingSpecId"));
  }

  /** The elements of one name that a post carries, inside a "ratings" root or as the root. */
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

  /** Stores the posted elements by their keys; with failIfExists, none is stored if one exists. */
  synchronized void store(Map<String, Element> items, List<Element> posted, Function<Element, String> key,
      boolean failIfExists) throws IOException {
    for (Element element : posted) {
      if (failIfExists && items.containsKey(key.apply(element))) {
        throw new DataAlreadyExistsException("Already stored: " + key.apply(element));
      }
    }
    posted.forEach(e -> items.put(key.apply(e), e));
  }

  /** KEY refuses an item that still has data under it; DATA deletes that data; ALL deletes both. */
  synchronized void delete(Map<String, ?> items, String key, DeleteMethod method, boolean hasData, Runnable deleteData)
      throws IOException {
    found(items.get(key), key);
    if (method == DeleteMethod.KEY && hasData) {
      throw new CwmsHttpResponseException(400, key + " still has data");
    }
    if (method != DeleteMethod.KEY) {
      deleteData.run();
    }
    if (method != DeleteMethod.DATA) {
      items.remove(key);
    }
  }

  static <T> T found(T value, String what) throws NoDataFoundException {
    if (value == null) {
      throw new NoDataFoundException("No " + what);
    }
    return value;
  }

  static RatingTemplate template(Element e) {
    List<String> params = texts(e, "indParams");
    List<String> in = texts(e, "inRangeMethods");
    List<String> low = texts(e, "outRangeLowMethods");
    List<String> high = texts(e, "outRangeHighMethods");
    return new RatingTemplate().officeId(attr(e, "officeId")).id(attr(e, "templateId"))
        .description(attr(e, "templateDescription")).dependentParameter(attr(e, "depParam"))
        .independentParameterSpecs(IntStream.range(0, params.size()).mapToObj(i -> new ParameterSpec()
            .parameter(params.get(i)).inRangeMethod(at(in, i)).outRangeLowMethod(at(low, i))
            .outRangeHighMethod(at(high, i))).collect(Collectors.toList()));
  }

  private static String at(List<String> values, int index) {
    return index < values.size() ? values.get(index) : null;
  }

  RatingSpec spec(Element e) {
    return new RatingSpec().officeId(attr(e, "officeId")).ratingId(specId(e)).locationId(attr(e, "locationId"))
        .templateId(attr(e, "templateId")).version(attr(e, "version")).description(attr(e, "description"))
        .sourceAgency(attr(e, "sourceAgencyId")).inRangeMethod(attr(e, "inRangeMethod"))
        .outRangeLowMethod(attr(e, "outRangeLowMethod")).outRangeHighMethod(attr(e, "outRangeHighMethod"))
        .active(flag(e, "active")).autoUpdate(flag(e, "autoUpdate")).autoActivate(flag(e, "autoActivate"))
        .autoMigrateExtension(flag(e, "autoMigrateExtensions")).dependentRoundingSpec(attr(e, "depRoundingSpec"))
        .independentRoundingSpecs(texts(e, "indRoundingSpecs").stream()
            .map(r -> new IndependentRoundingSpec().value(r)).collect(Collectors.toList()))
        .effectiveDates(ratings(specKey(e)).keySet().stream().map(i -> i.atOffset(ZoneOffset.UTC))
            .collect(Collectors.toList()));
  }

  List<AbstractRatingMetadata> ratingModels(Element spec) {
    return ratings(specKey(spec)).values().stream().map(RatingData::rating).collect(Collectors.toList());
  }

  /** A kind that the client has no model for comes as a bare rating. */
  private static AbstractRatingMetadata rating(Element e) {
    AbstractRatingMetadata retval = switch (String.valueOf(attr(e, "kind"))) {
      case "TableRating" -> new TableRating().inRangeMethod(attr(e, "inRangeMethod"))
          .outRangeLowMethod(attr(e, "outRangeLowMethod")).outRangeHighMethod(attr(e, "outRangeHighMethod"));
      case "UsgsStreamTableRating" -> new UsgsStreamRating().inRangeMethod(attr(e, "inRangeMethod"))
          .outRangeLowMethod(attr(e, "outRangeLowMethod")).outRangeHighMethod(attr(e, "outRangeHighMethod"));
      case "ExpressionRating" -> new ExpressionRating().expression(attr(e, "expression"));
      case "TransitionalRating" -> new TransitionalRating().conditions(texts(e, "conditions"))
          .evaluations(texts(e, "evaluations")).sourceRatings(texts(e, "sourceRatingIds"));
      case "VirtualRating" -> new VirtualRating();
      default -> new AbstractRatingMetadata() {
      };
    };
    return retval.officeId(attr(e, "officeId")).ratingSpecId(attr(e, "ratingSpecId")).unitsId(attr(e, "unitsId"))
        .description(attr(e, "description")).active(flag(e, "active")).effectiveDate(date(e, "effectiveDateMillis"))
        .createDate(date(e, "createDateMillis")).transitionDate(date(e, "transitionStartDateMillis"));
  }

  private static boolean flag(Element e, String name) {
    return Boolean.parseBoolean(attr(e, name));
  }

  /** Epoch milliseconds; none or 0 is no date. */
  static Instant instant(Element e, String name) {
    String value = attr(e, name);
    return value == null || value.equals("0") ? null : Instant.ofEpochMilli(Long.parseLong(value));
  }

  private static ZonedDateTime date(Element e, String name) {
    Instant instant = instant(e, name);
    return instant == null ? null : instant.atZone(ZoneOffset.UTC);
  }
}
