/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import static mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory.attr;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.RatingTemplate;
import mil.army.usace.hec.cwms.data.api.client.model.RatingTemplates;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.CwmsHttpResponseException;
import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;

import org.w3c.dom.Element;

public class RatingTemplateController {

  public RatingTemplates retrieveRatingTemplates(ApiConnectionInfo apiConnectionInfo,
      RatingTemplateEndpointInput.GetAll input) throws IOException {
    List<RatingTemplate> templates = RatingData.of(apiConnectionInfo)._templates.values().stream()
        .filter(t -> CdaStore.matches(input._officeIdMask, attr(t, "office-id"))
            && CdaStore.matches(input._templateIdMask, attr(t, "template-id")))
        .map(RatingData::template).collect(Collectors.toList());
    CdaStore.Page<RatingTemplate> page = CdaStore.page(templates, input._page, input._pageSize);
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
    synchronized (data) {
      for (Element template : RatingData.elements(input._xml, "rating-template")) {
        if (input._failIfExists && data._templates.containsKey(RatingData.templateKey(template))) {
          throw new DataAlreadyExistsException("Rating template exists: " + attr(template, "template-id"));
        }
        data._templates.put(RatingData.templateKey(template), template);
      }
    }
  }

  /** KEY refuses a template that specs use; DATA deletes its specs and their ratings; ALL does both. */
  public void deleteRatingTemplate(ApiConnectionInfo apiConnectionInfo, RatingTemplateEndpointInput.Delete input)
      throws IOException {
    RatingData data = RatingData.of(apiConnectionInfo);
    synchronized (data) {
      String key = RatingData.key(input._officeId(), input._templateId());
      RatingData.found(data._templates.get(key), "rating template " + input._templateId());
      List<String> specs = data._specs.entrySet().stream()
          .filter(e -> RatingData.templateKey(e.getValue()).equals(key)).map(e -> e.getKey())
          .collect(Collectors.toList());
      if (input._method() == DeleteMethod.KEY && !specs.isEmpty()) {
        throw new CwmsHttpResponseException(400, "Rating template " + input._templateId() + " is used by " + specs);
      }
      if (input._method() != DeleteMethod.KEY) {
        specs.forEach(s -> {
          data._specs.remove(s);
          data._ratings.remove(s);
        });
      }
      if (input._method() != DeleteMethod.DATA) {
        data._templates.remove(key);
      }
    }
  }
}
