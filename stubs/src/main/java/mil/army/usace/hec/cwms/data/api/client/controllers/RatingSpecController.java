/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import static mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory.attr;

import java.io.IOException;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.RatingSpec;
import mil.army.usace.hec.cwms.data.api.client.model.RatingSpecs;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

public class RatingSpecController {

  public RatingSpecs retrieveRatingSpecs(ApiConnectionInfo apiConnectionInfo, RatingSpecEndpointInput.GetAll input)
      throws IOException {
    RatingData data = RatingData.of(apiConnectionInfo);
    CdaStore.Page<RatingSpec> page = CdaStore.page(data._specs.values().stream()
        .filter(s -> CdaStore.matches(input._officeIdMask, attr(s, "officeId"))
            && CdaStore.matches(input._ratingIdMask, RatingData.specId(s)))
        .map(data::spec).collect(Collectors.toList()), input._page, input._pageSize);
    return new RatingSpecs().specs(page.items()).nextPage(page.nextPage());
  }

  public void storeRatingSpec(ApiConnectionInfo apiConnectionInfo, RatingSpecEndpointInput.Post input)
      throws IOException {
    RatingData data = RatingData.of(apiConnectionInfo);
    data.store(data._specs, RatingData.elements(input._xml, "rating-spec"), RatingData::specKey, input._failIfExists);
  }

  /** The spec's data are its ratings. */
  public void deleteRatingSpec(ApiConnectionInfo apiConnectionInfo, RatingSpecEndpointInput.Delete input)
      throws IOException {
    RatingData data = RatingData.of(apiConnectionInfo);
    String key = RatingData.key(input._officeId(), input._ratingId());
    data.delete(data._specs, key, input._method(), !data.ratings(key).isEmpty(), () -> data._ratings.remove(key));
  }
}
