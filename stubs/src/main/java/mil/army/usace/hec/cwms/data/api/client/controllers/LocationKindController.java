/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.CwmsId;
import mil.army.usace.hec.cwms.data.api.client.model.CwmsIdLocationKind;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

public class LocationKindController {
  public List<CwmsIdLocationKind> getLocationsWithKind(ApiConnectionInfo apiConnectionInfo,
      LocationKindEndpointInput.GetAll input) throws IOException {
    return LocationState.of(apiConnectionInfo)._locations.values().stream()
        .map(l -> new CwmsIdLocationKind()
            .locationId(new CwmsId().officeId(l.getOfficeId()).name(l.getName()))
            .locationKindId(l.getLocationKind()))
        .collect(Collectors.toList());
  }
}
