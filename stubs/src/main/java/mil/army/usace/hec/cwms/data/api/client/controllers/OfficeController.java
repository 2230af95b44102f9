/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.Office;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

public class OfficeController {

  /** The server's offices, from its reference data. */
  public List<Office> retrieveOffices(ApiConnectionInfo apiConnectionInfo) throws IOException {
    CdaStore.of(apiConnectionInfo);
    return CdaStore.reference("office").stream()
        .map(f -> new Office().name(f[0]).longName(f[1]).type(f[2]).reportsTo(f[3]))
        .collect(Collectors.toList());
  }
}
