/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;

import mil.army.usace.hec.cwms.data.api.client.model.StreamLocation;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

public class UpstreamLocationsController {
  public List<StreamLocation> retrieveUpstreamLocations(ApiConnectionInfo apiConnectionInfo,
      UpstreamLocationsEndpointInput.GetAll input) throws IOException {
    return input.retrieve(apiConnectionInfo, true);
  }
}
