/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.CwmsId;
import mil.army.usace.hec.cwms.data.api.client.model.LocationToPublishedData;
import mil.army.usace.hec.cwms.data.api.client.model.LocationToPublishedDataList;
import mil.army.usace.hec.cwms.data.api.client.model.PublishedTimeSeriesData;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

/**
 * The series each location publishes for a view parameter: the server's own "published" records of
 * cda-reference-data.txt, which no client call sets.
 */
public class PublishedController {

  public LocationToPublishedDataList retrievePublishedData(ApiConnectionInfo info,
      PublishedEndpointInput.GetAll input) throws IOException {
    // record: office, location, view parameter, time series id, interval offset minutes, time zone
    Map<CwmsId, Map<String, PublishedTimeSeriesData>> byLocation = new LinkedHashMap<>();
    for (String[] record : CdaStore.reference("published")) {
      if (CdaStore.matches(input._officeIdMask, record[0]) && CdaStore.matches(input._locationIdMask, record[1])) {
        byLocation.computeIfAbsent(new CwmsId().officeId(record[0]).name(record[1]), l -> new LinkedHashMap<>())
            .put(record[2], new PublishedTimeSeriesData().timeSeriesId(new CwmsId().officeId(record[0]).name(record[3]))
                .intervalOffsetMinutes(Integer.valueOf(record[4])).timezoneName(record[5]));
      }
    }
    return new LocationToPublishedDataList().locationToPublishedData(byLocation.entrySet().stream()
        .map(e -> new LocationToPublishedData().locationId(e.getKey()).publishedTimesSeries(e.getValue()))
        .collect(Collectors.toList()));
  }
}
