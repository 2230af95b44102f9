/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.CwmsId;
import mil.army.usace.hec.cwms.data.api.client.model.CwmsIdTimeExtentsEntry;
import mil.army.usace.hec.cwms.data.api.client.model.Measurement;
import mil.army.usace.hec.cwms.data.api.client.model.TimeExtents;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

/**
 * Measurements are kept per location and number, each with the units it was stored in; the unit
 * system asked for does not convert them.
 */
public class MeasurementController {

  /** The stored measurements, by office, location and number. */
  static final class Measurements {
    final Map<String, Measurement> _byKey = new ConcurrentSkipListMap<>();

    static String location(CwmsId id) {
      return (id.getOfficeId() + "/" + id.getName()).toUpperCase(Locale.ROOT);
    }
  }

  private static Measurements measurements(ApiConnectionInfo apiConnectionInfo) {
    return CdaStore.of(apiConnectionInfo).area(Measurements.class, Measurements::new);
  }

  private static boolean within(Instant instant, Instant begin, Instant end) {
    return (begin == null || !instant.isBefore(begin)) && (end == null || !instant.isAfter(end));
  }

  public List<Measurement> retrieveMeasurements(ApiConnectionInfo apiConnectionInfo,
      MeasurementEndpointInput.GetAll input) throws IOException {
    return measurements(apiConnectionInfo)._byKey.values().stream()
        .filter(m -> CdaStore.matches(input._officeIdMask, m.getId().getOfficeId())
            && CdaStore.matches(input._locationIdMask, m.getId().getName())
            && within(m.getInstant(), input._begin, input._end))
        .collect(Collectors.toList());
  }

  /** A measurement replaces the one stored with the same location and number. */
  public void storeMeasurements(ApiConnectionInfo apiConnectionInfo, MeasurementEndpointInput.Post input)
      throws IOException {
    Map<String, Measurement> byKey = measurements(apiConnectionInfo)._byKey;
    for (Measurement m : input._measurements) {
      byKey.put(Measurements.location(m.getId()) + "/" + m.getNumber(), m);
    }
  }

  /** Deletes the location's measurements in the window, ends included; none there is no data. */
  public void deleteMeasurement(ApiConnectionInfo apiConnectionInfo, MeasurementEndpointInput.Delete input)
      throws IOException {
    String location = Measurements.location(new CwmsId().officeId(input._officeId).name(input._locationId));
    if (!measurements(apiConnectionInfo)._byKey.values().removeIf(m -> Measurements.location(m.getId())
        .equals(location) && within(m.getInstant(), input._begin, input._end))) {
      throw new NoDataFoundException("No measurements of " + input._officeId + "/" + input._locationId
          + " from " + input._begin + " to " + input._end);
    }
  }

  /** The earliest and latest measurement time of each location in the offices asked for. */
  public List<CwmsIdTimeExtentsEntry> retrieveAllMeasurementTimeExtents(ApiConnectionInfo apiConnectionInfo,
      MeasurementTimeExtentsEndpointInput.GetAll input) throws IOException {
    Map<String, List<Measurement>> byLocation = measurements(apiConnectionInfo)._byKey.values().stream()
        .filter(m -> CdaStore.matches(input._officeIdMask, m.getId().getOfficeId()))
        .collect(Collectors.groupingBy(m -> Measurements.location(m.getId()), TreeMap::new, Collectors.toList()));
    List<CwmsIdTimeExtentsEntry> retval = new ArrayList<>();
    for (List<Measurement> list : byLocation.values()) {
      list.sort((a, b) -> a.getInstant().compareTo(b.getInstant()));
      retval.add(new CwmsIdTimeExtentsEntry().id(list.get(0).getId()).timeExtents(new TimeExtents()
          .earliestTime(list.get(0).getInstant().atZone(ZoneOffset.UTC))
          .latestTime(list.get(list.size() - 1).getInstant().atZone(ZoneOffset.UTC))));
    }
    return retval;
  }
}
