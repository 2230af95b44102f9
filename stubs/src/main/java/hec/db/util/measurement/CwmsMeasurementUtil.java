/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.util.measurement;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import mil.army.usace.hec.metadata.measurement.Measurement;
import mil.army.usace.hec.metadata.measurement.MeasurementRef;

public final class CwmsMeasurementUtil {
  private CwmsMeasurementUtil() {
  }

  /** Groups the measurements by their time, each group in the order of the given map. */
  public static NavigableMap<Instant, List<Measurement>> buildInstantToMeasurementsMap(
      NavigableMap<MeasurementRef, Measurement> measurements) {
    NavigableMap<Instant, List<Measurement>> retval = new TreeMap<>();
    measurements.values().forEach(m -> retval.computeIfAbsent(m.getInstant(), k -> new ArrayList<>()).add(m));
    return retval;
  }
}
