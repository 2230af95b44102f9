/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.CwmsId;
import mil.army.usace.hec.cwms.data.api.client.model.LocationToPublishedData;
import mil.army.usace.hec.cwms.data.api.client.model.LocationToPublishedDataList;
import mil.army.usace.hec.cwms.data.api.client.model.PublishedTimeSeriesData;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

public class PublishedController {

  /** The published time series of each location, by view parameter. */
  static final class Published {
    final Map<CwmsId, Map<String, PublishedTimeSeriesData>> _byLocation = new ConcurrentHashMap<>();
  }

  private static Published published(ApiConnectionInfo apiConnectionInfo) {
    return CdaStore.of(apiConnectionInfo).area(Published.class, Published::new);
  }

  /** The server's own side, which the client has no call for: publishes a series for a location. */
  public static void publish(ApiConnectionInfo apiConnectionInfo, CwmsId locationId, String viewParameter,
      PublishedTimeSeriesData data) {
    published(apiConnectionInfo)._byLocation.computeIfAbsent(locationId, l -> new ConcurrentHashMap<>())
        .put(viewParameter, data);
  }

  public LocationToPublishedDataList retrievePublishedData(ApiConnectionInfo apiConnectionInfo,
      PublishedEndpointInput.GetAll input) throws IOException {
    return new LocationToPublishedDataList().locationToPublishedData(published(apiConnectionInfo)._byLocation
        .entrySet().stream()
        .filter(e -> CdaStore.matches(input._officeIdMask, e.getKey().getOfficeId())
            && CdaStore.matches(input._locationIdMask, e.getKey().getName()))
        .map(e -> new LocationToPublishedData().locationId(e.getKey()).publishedTimesSeries(Map.copyOf(e.getValue())))
        .collect(Collectors.toList()));
  }
}
