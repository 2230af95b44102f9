/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.timeseries;

import java.time.ZoneId;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import mil.army.usace.hec.metadata.IntervalOffset;
import mil.army.usace.hec.metadata.LocationID;
import mil.army.usace.hec.metadata.OfficeId;

/**
 * A time series id "location.parameter.type.interval.duration.version" with its office, interval
 * offset and location. Two identifiers are equal when office and id are (ignoring case).
 */
public final class TimeSeriesIdentifier {
  final OfficeId _officeId;
  final String _timeSeriesId;
  final IntervalOffset _intervalOffset;
  final LocationID _locationId;
  final boolean _dateVersioned;

  TimeSeriesIdentifier(OfficeId officeId, String timeSeriesId, IntervalOffset intervalOffset, LocationID locationId,
      boolean dateVersioned) {
    _officeId = officeId;
    _timeSeriesId = timeSeriesId;
    _intervalOffset = intervalOffset;
    _locationId = locationId;
    _dateVersioned = dateVersioned;
  }

  public Optional<OfficeId> getOfficeId() {
    return Optional.ofNullable(_officeId).filter(o -> o.getOfficeId() != null);
  }

  public String getTimeSeriesId() {
    return _timeSeriesId;
  }

  public IntervalOffset getIntervalOffset() {
    return _intervalOffset;
  }

  public LocationID getLocationId() {
    return _locationId;
  }

  public Optional<ZoneId> getIntervalZoneId() {
    return _locationId.getZoneId();
  }

  /** The base parameter, e.g. "Flow" of "LOC.Flow-Out.Inst.1Hour.0.raw". */
  public String getBaseParameterId() {
    return _timeSeriesId.split("\\.")[1].split("-")[0];
  }

  public boolean isDateVersioned() {
    return _dateVersioned;
  }

  public boolean getActive() {
    return true;
  }

  private String key() {
    return (getOfficeId().map(OfficeId::getOfficeId).orElse("") + "/" + _timeSeriesId).toUpperCase(Locale.ROOT);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TimeSeriesIdentifier other && key().equals(other.key());
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(key());
  }

  @Override
  public String toString() {
    return getOfficeId().map(o -> o + "/").orElse("") + _timeSeriesId;
  }
}
