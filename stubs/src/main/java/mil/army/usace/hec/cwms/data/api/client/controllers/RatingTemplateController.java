/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import static mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory.attr;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.RatingTemplate;
import mil.army.usace.hec.cwms.data.api.client.model.RatingTemplates;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

public class RatingTemplateController {

  public RatingTemplates retrieveRatingTemplates(ApiConnectionInfo apiConnectionInfo,
      RatingTemplateEndpointInput.GetAll input) throws IOException {
    CdaStore.Page<RatingTemplate> page = CdaStore.page(RatingData.of(apiConnectionInfo)._templates.values().stream()
        .filter(t -> CdaStore.matches(input._officeIdMask, attr(t, "officeId"))
            && CdaStore.matches(input._templateIdMask, attr(t, "templateId")))
        .map(RatingData::template).collect(Collectors.toList()), input._page, input._pageSize);
    return new RatingTemplates().templates(page.items()).nextPage(page.nextPage());
  }

  public RatingTemplate retrieveRatingTemplate(ApiConnectionInfo apiConnectionInfo,
      RatingTemplateEndpointInput.GetOne input) throws IOException {
    return RatingData.template(RatingData.found(RatingData.of(apiConnectionInfo)._templates
        .get(RatingData.key(input._officeId(), input._templateId())), "rating template " + input._templateId()));
  }

  public void storeRatingTemplate(ApiConnectionInfo apiConnectionInfo, RatingTemplateEndpointInput.Post input)
      throws IOException {
    RatingData data = RatingData.of(apiConnectionInfo);
    data.store(data._templates, RatingData.elements(input._xml, "rating-template"), RatingData::templateKey,
        input._failIfExists);
  }

  /** The template's data are the specs that use it, with their ratings. */
  public void deleteRatingTemplate(ApiConnectionInfo apiConnectionInfo, RatingTemplateEndpointInput.Delete input)
      throws IOException {
    RatingData data = RatingData.of(apiConnectionInfo);
    String key = RatingData.key(input._officeId(), input._templateId());
    List<String> specs = data._specs.entrySet().stream().filter(e -> RatingData.templateKey(e.getValue()).equals(key))
        .map(e -> e.getKey()).collect(Collectors.toList());
    data.delete(data._templates, key, input._method(), !specs.isEmpty(), () -> {
      data._specs.keySet().removeAll(specs);
      data._ratings.keySet().removeAll(specs);
    });
  }
}
