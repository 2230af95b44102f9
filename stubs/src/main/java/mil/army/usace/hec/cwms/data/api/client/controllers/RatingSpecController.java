/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import static mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory.attr;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.RatingSpec;
import mil.army.usace.hec.cwms.data.api.client.model.RatingSpecs;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.CwmsHttpResponseException;
import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;

import org.w3c.dom.Element;

public class RatingSpecController {

  public RatingSpecs retrieveRatingSpecs(ApiConnectionInfo apiConnectionInfo, RatingSpecEndpointInput.GetAll input)
      throws IOException {
    RatingData data = RatingData.of(apiConnectionInfo);
    List<RatingSpec> specs = data._specs.values().stream()
        .filter(s -> CdaStore.matches(input._officeIdMask, attr(s, "office-id"))
            && CdaStore.matches(input._ratingIdMask, RatingData.specId(s)))
        .map(data::spec).collect(Collectors.toList());
    CdaStore.Page<RatingSpec> page = CdaStore.page(specs, input._page, input._pageSize);
    return new RatingSpecs().specs(page.items()).nextPage(page.nextPage());
  }

  public void storeRatingSpec(ApiConnectionInfo apiConnectionInfo, RatingSpecEndpointInput.Post input)
      throws IOException {
    RatingData data = RatingData.of(apiConnectionInfo);
    synchronized (data) {
      for (Element spec : RatingData.elements(input._xml, "rating-spec")) {
        if (input._failIfExists && data._specs.containsKey(RatingData.specKey(spec))) {
          throw new DataAlreadyExistsException("Rating spec exists: " + RatingData.specId(spec));
        }
        data._specs.put(RatingData.specKey(spec), spec);
      }
    }
  }

  /** KEY refuses a spec that has ratings; DATA deletes its ratings; ALL deletes both. */
  public void deleteRatingSpec(ApiConnectionInfo apiConnectionInfo, RatingSpecEndpointInput.Delete input)
      throws IOException {
    RatingData data = RatingData.of(apiConnectionInfo);
    synchronized (data) {
      String key = RatingData.key(input._officeId(), input._ratingId());
      RatingData.found(data._specs.get(key), "rating spec " + input._ratingId());
      if (input._method() == DeleteMethod.KEY && !data.ratings(key).isEmpty()) {
        throw new CwmsHttpResponseException(400, "Rating spec " + input._ratingId() + " has ratings");
      }
      if (input._method() != DeleteMethod.KEY) {
        data._ratings.remove(key);
      }
      if (input._method() != DeleteMethod.DATA) {
        data._specs.remove(key);
      }
    }
  }
}
