/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.data.timeseries;

import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public final class BinaryTimeSeriesBuilder {
  private final TimeSeriesIdentifier _identifier;
  private final NavigableMap<Instant, BinaryTimeSeriesRow> _rows = new TreeMap<>();
  private VersionDate _versionDate;

  public BinaryTimeSeriesBuilder(TimeSeriesIdentifier identifier) {
    _identifier = identifier;
  }

  /** Rows by their time; a later row at the same time replaces an earlier one. */
  public BinaryTimeSeriesBuilder withRows(List<BinaryTimeSeriesRow> rows) {
    rows.forEach(r -> _rows.put(r.getTime(), r));
    return this;
  }

  public BinaryTimeSeriesBuilder withVersionDate(VersionDate versionDate) {
    _versionDate = versionDate;
    return this;
  }

  public BinaryTimeSeries build() {
    return new BinaryTimeSeries(_identifier, _versionDate, Collections.unmodifiableNavigableMap(new TreeMap<>(_rows)));
  }
}
