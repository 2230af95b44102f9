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

  static final class Published extends ConcurrentHashMap<CwmsId, Map<String, PublishedTimeSeriesData>> {
  }

  private static Published published(ApiConnectionInfo info) {
    return CdaStore.of(info).area(Published.class, Published::new);
  }

  /** The server's own side, with no client call: publishes a series of a location. */
  public static void publish(ApiConnectionInfo info, CwmsId locationId, String viewParameter,
      PublishedTimeSeriesData data) {
    published(info).computeIfAbsent(locationId, l -> new ConcurrentHashMap<>()).put(viewParameter, data);
  }

  public LocationToPublishedDataList retrievePublishedData(ApiConnectionInfo info,
      PublishedEndpointInput.GetAll input) throws IOException {
    return new LocationToPublishedDataList().locationToPublishedData(published(info).entrySet().stream()
        .filter(e -> CdaStore.matches(input._officeIdMask, e.getKey().getOfficeId())
            && CdaStore.matches(input._locationIdMask, e.getKey().getName()))
        .map(e -> new LocationToPublishedData().locationId(e.getKey()).publishedTimesSeries(e.getValue()))
        .collect(Collectors.toList()));
  }
}
