/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.measurement;

import java.time.Instant;
import java.util.Comparator;

public record MeasurementRef(String getOfficeId, String getLocationId, Instant getInstant, String getNumber) {
  /** By office and location ignoring case, then by time and number. */
  public static final Comparator<MeasurementRef> DEFAULT_COMPARATOR = Comparator
      .comparing(MeasurementRef::getOfficeId, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER))
      .thenComparing(MeasurementRef::getLocationId, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER))
      .thenComparing(MeasurementRef::getInstant, Comparator.nullsFirst(Comparator.naturalOrder()))
      .thenComparing(MeasurementRef::getNumber, Comparator.nullsFirst(Comparator.naturalOrder()));
}
