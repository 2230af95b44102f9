/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.timeseries;

import mil.army.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.army.usace.hec.metadata.IntervalOffset;
import mil.army.usace.hec.metadata.LocationID;
import mil.army.usace.hec.metadata.OfficeId;

public final class TimeSeriesIdentifierBuilder {
  private OfficeId _officeId;
  private String _timeSeriesId;
  private IntervalOffset _intervalOffset = IntervalOffset.fromSeconds(IntervalOffset.UNDEFINED);
  private LocationID _locationId;
  private boolean _dateVersioned;

  public TimeSeriesIdentifierBuilder() {
  }

  public TimeSeriesIdentifierBuilder(TimeSeriesIdentifier identifier) {
    _officeId = identifier._officeId;
    _timeSeriesId = identifier._timeSeriesId;
    _intervalOffset = identifier._intervalOffset;
    _locationId = identifier._locationId;
    _dateVersioned = identifier._dateVersioned;
  }

  public TimeSeriesIdentifierBuilder withOfficeId(OfficeId officeId) {
    _officeId = officeId;
    return this;
  }

  public TimeSeriesIdentifierBuilder withTimeSeriesId(String timeSeriesId, IntervalOffset intervalOffset) {
    _timeSeriesId = timeSeriesId;
    _intervalOffset = intervalOffset == null ? IntervalOffset.fromSeconds(IntervalOffset.UNDEFINED) : intervalOffset;
    _locationId = null;
    return this;
  }

  public TimeSeriesIdentifierBuilder withIsDateVersioned(boolean dateVersioned) {
    _dateVersioned = dateVersioned;
    return this;
  }

  public TimeSeriesIdentifierBuilder withLocationId(LocationID locationId) {
    _locationId = locationId;
    return this;
  }

  /** The id needs its six non-empty parts; a leading "?" (optional series) is allowed. */
  public TimeSeriesIdentifier build() throws DataSetIllegalArgumentException {
    String[] parts = _timeSeriesId == null ? new String[0] : _timeSeriesId.split("\\.", -1);
    if (parts.length != 6 || java.util.Arrays.stream(parts).anyMatch(String::isBlank)) {
      throw new DataSetIllegalArgumentException("Invalid time series id: " + _timeSeriesId);
    }
    LocationID locationId = _locationId != null ? _locationId : new LocationID(parts[0].replaceFirst("^\\?", ""), null);
    return new TimeSeriesIdentifier(_officeId, _timeSeriesId, _intervalOffset, locationId, _dateVersioned);
  }
}
