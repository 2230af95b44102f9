/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesCatalog;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesCatalogEntry;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

/** The server's catalogs, each read from the store of the area that it lists. */
public class CatalogController {

  // Time series catalog

  /** Series matching the office and id masks; extents of every version, or with includeVersions(false) the newest. */
  public TimeSeriesCatalog retrieveTimeSeriesCatalog(ApiConnectionInfo apiConnectionInfo,
      TimeSeriesCatalogEndpointInput input) throws IOException {
    TimeSeriesState state = TimeSeriesState.of(apiConnectionInfo);
    synchronized (state) {
      List<TimeSeriesCatalogEntry> entries = state._series.values().stream()
          .filter(s -> CdaStore.matches(input._officeId, s._officeId)
              && CdaStore.matches(input._timeSeriesIdFilter, s._id))
          .map(s -> new TimeSeriesCatalogEntry().office(s._officeId).timeSeriesId(s._id)
              .locationTimeZone(s._timeZone).intervalOffsetMinutes(s._offsetMinutes)
              .versioned(s._versions.keySet().stream().anyMatch(d -> d != TimeSeriesState.UNVERSIONED))
              .extents(input._includeExtents ? s.extents(input._includeVersions != Boolean.FALSE) : new ArrayList<>()))
          .collect(Collectors.toList());
      CdaStore.Page<TimeSeriesCatalogEntry> page = CdaStore.page(entries, input._cursor, input._pageSize);
      return new TimeSeriesCatalog().entries(page.items()).nextPage(page.nextPage());
    }
  }

  // Location catalog

  // Reference catalogs
}
