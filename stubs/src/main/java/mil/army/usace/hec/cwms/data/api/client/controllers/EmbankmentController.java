/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;

import mil.army.usace.hec.cwms.data.api.client.model.Embankment;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

public class EmbankmentController {

  private static Structures<Embankment> embankments(ApiConnectionInfo apiConnectionInfo) {
    return Structures.state(apiConnectionInfo)._embankments;
  }

  public List<Embankment> retrieveEmbankments(ApiConnectionInfo apiConnectionInfo, EmbankmentEndpointInput.GetAll input)
      throws IOException {
    return embankments(apiConnectionInfo).ofProject(input._officeId, input._projectId);
  }

  public void storeEmbankment(ApiConnectionInfo apiConnectionInfo, EmbankmentEndpointInput.Post input)
      throws IOException {
    embankments(apiConnectionInfo).store(input._structure, input._failIfExists);
  }

  public void renameEmbankment(ApiConnectionInfo apiConnectionInfo, EmbankmentEndpointInput.Patch input)
      throws IOException {
    embankments(apiConnectionInfo).rename(input._officeId, input._oldId, input._newId);
  }

  public void deleteEmbankment(ApiConnectionInfo apiConnectionInfo, EmbankmentEndpointInput.Delete input)
      throws IOException {
    embankments(apiConnectionInfo).delete(input._officeId, input._id, input._deleteMethod);
  }
}
