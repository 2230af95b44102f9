/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.data.timeseries;

import java.time.Instant;
import java.util.NavigableMap;
import java.util.Optional;

import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

/** Binary values of one series by time, with the version date they belong to. */
public final class BinaryTimeSeries {
  private final TimeSeriesIdentifier _identifier;
  private final VersionDate _versionDate;
  private final NavigableMap<Instant, BinaryTimeSeriesRow> _data;

  BinaryTimeSeries(TimeSeriesIdentifier identifier, VersionDate versionDate,
      NavigableMap<Instant, BinaryTimeSeriesRow> data) {
    _identifier = identifier;
    _versionDate = versionDate;
    _data = data;
  }

  public TimeSeriesIdentifier getTimeSeriesIdentifier() {
    return _identifier;
  }

  public Optional<VersionDate> getVersionDate() {
    return Optional.ofNullable(_versionDate);
  }

  public NavigableMap<Instant, BinaryTimeSeriesRow> getData() {
    return _data;
  }
}
