/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.data.timeseries;

import java.time.Instant;
import java.util.NavigableMap;
import java.util.Optional;

import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public final class BinaryTimeSeries {
  private final BinaryTimeSeriesBuilder _b;

  BinaryTimeSeries(BinaryTimeSeriesBuilder builder) { _b = builder; }

  public TimeSeriesIdentifier getTimeSeriesIdentifier() { return _b._identifier; }
  public Optional<VersionDate> getVersionDate() { return Optional.ofNullable(_b._versionDate); }
  public NavigableMap<Instant, BinaryTimeSeriesRow> getData() { return _b._rows; }
}
