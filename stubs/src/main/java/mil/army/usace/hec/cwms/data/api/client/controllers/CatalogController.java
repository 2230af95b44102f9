/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.LocationCatalog;
import mil.army.usace.hec.cwms.data.api.client.model.LocationCatalogEntry;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

/** The server's catalogs, each read from the store of the area that it lists. */
public class CatalogController {

  // Time series catalog

  // Location catalog

  /** The locations of the office asked for whose kind matches, by office and name, one page. */
  public LocationCatalog retrieveLocationCatalog(ApiConnectionInfo apiConnectionInfo,
      LocationCatalogEndpointInput input) throws IOException {
    List<LocationCatalogEntry> entries = LocationState.of(apiConnectionInfo)._locations.values().stream()
        .filter(l -> CdaStore.matches(input._officeId, l.getOfficeId())
            && CdaStore.matches(input._locationKindLike, l.getLocationKind()))
        .map(LocationCatalogEntry::new)
        .collect(Collectors.toList());
    CdaStore.Page<LocationCatalogEntry> page = CdaStore.page(entries, input._cursor, input._pageSize);
    return new LocationCatalog().entries(page.items()).nextPage(page.nextPage());
  }

  // Reference catalogs
}
