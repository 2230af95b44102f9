/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import static mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory.attr;

import java.io.IOException;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.RatingMetadata;
import mil.army.usace.hec.cwms.data.api.client.model.RatingMetadataList;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;
import mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RatingController {

  /** The spec's rating set: its template (when stored), the spec and all its ratings. */
  public String retrieveRatingXml(ApiConnectionInfo apiConnectionInfo, RatingEndpointInput.GetOne input)
      throws IOException {
    RatingData data = RatingData.of(apiConnectionInfo);
    String key = RatingData.key(input._officeId(), input._ratingId());
    Element spec = RatingData.found(data._specs.get(key), "rating spec " + input._ratingId());
    Document doc = RatingSpecXmlFactory.newDocument();
    Element root = RatingSpecXmlFactory.add(doc, "ratings");
    Element template = data._templates.get(RatingData.key(attr(spec, "officeId"), attr(spec, "templateId")));
    for (Element element : template == null ? List.of(spec) : List.of(template, spec)) {
      root.appendChild(doc.importNode(element, true));
    }
    data.ratings(key).values().forEach(r -> root.appendChild(doc.importNode(r, true)));
    return RatingSpecXmlFactory.write(doc, "", 0);
  }

  public void storeRatingSetXml(ApiConnectionInfo apiConnectionInfo, RatingEndpointInput.Post input)
      throws IOException {
    store(RatingData.of(apiConnectionInfo), input, false);
  }

  public void updateRatingSetXml(ApiConnectionInfo apiConnectionInfo, RatingEndpointInput.Put input)
      throws IOException {
    store(RatingData.of(apiConnectionInfo), input, true);
  }

  /**
   * With storeTemplate the set's template and spec are stored first. Each rating's spec must be
   * stored; a post refuses a rating whose effective date its spec has already, a put replaces it.
   */
  private static void store(RatingData data, RatingEndpointInput.Post input, boolean replace) throws IOException {
    List<Element> templates = RatingData.elements(input._xml, "rating-template");
    List<Element> ratings = RatingData.elements(input._xml, "rating");
    Map<String, Element> specs = RatingData.elements(input._xml, "rating-spec").stream()
        .collect(Collectors.toMap(RatingData::specKey, s -> s, (a, b) -> b));
    synchronized (data) {
      for (Element rating : ratings) {
        String key = RatingData.ratingKey(rating);
        RatingData.found(input._storeTemplate ? specs.getOrDefault(key, data._specs.get(key)) : data._specs.get(key),
            "rating spec " + key);
        Instant effective = RatingData.found(RatingData.instant(rating, "effectiveDateMillis"), "effective date");
        if (!replace && data.ratings(key).containsKey(effective)) {
          throw new DataAlreadyExistsException("Rating exists: " + key + " at " + effective);
        }
      }
      if (input._storeTemplate) {
        templates.forEach(t -> data._templates.put(RatingData.templateKey(t), t));
        data._specs.putAll(specs);
      }
      for (Element rating : ratings) {
        if (RatingData.instant(rating, "createDateMillis") == null) {
          rating.setAttribute("createDateMillis", "" + System.currentTimeMillis());
        }
        data.ratings(RatingData.ratingKey(rating)).put(RatingData.instant(rating, "effectiveDateMillis"), rating);
      }
    }
  }

  public void deleteRatings(ApiConnectionInfo apiConnectionInfo, RatingEndpointInput.Delete input)
      throws IOException {
    RatingData data = RatingData.of(apiConnectionInfo);
    String key = RatingData.key(input._officeId(), input._ratingId());
    RatingData.found(data._specs.get(key), "rating spec " + input._ratingId());
    data.ratings(key).subMap(input._begin(), true, input._end(), true).clear();
  }

  public RatingMetadataList retrieveRatingMetadata(ApiConnectionInfo apiConnectionInfo,
      RatingMetadataEndpointInput input) throws IOException {
    RatingData data = RatingData.of(apiConnectionInfo);
    List<Element> specs = data._specs.values().stream()
        .filter(s -> CdaStore.matches(input._officeIdMask, attr(s, "officeId"))).collect(Collectors.toList());
    CdaStore.Page<Element> page = CdaStore.page(specs, input._page, input._pageSize);
    return new RatingMetadataList().nextPage(page.nextPage()).ratingMetadata(page.items().stream()
        .map(s -> new RatingMetadata().ratingSpec(data.spec(s)).ratings(data.ratingModels(s)))
        .collect(Collectors.toList()));
  }
}
