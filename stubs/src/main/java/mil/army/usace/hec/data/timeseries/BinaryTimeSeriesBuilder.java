/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.data.timeseries;

import java.time.Instant;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public final class BinaryTimeSeriesBuilder {
  final TimeSeriesIdentifier _identifier;
  final NavigableMap<Instant, BinaryTimeSeriesRow> _rows = new TreeMap<>();
  VersionDate _versionDate;

  public BinaryTimeSeriesBuilder(TimeSeriesIdentifier identifier) {
    _identifier = identifier;
  }

  public BinaryTimeSeriesBuilder withRows(List<BinaryTimeSeriesRow> rows) {
    rows.forEach(r -> _rows.put(r.getTime(), r));
    return this;
  }

  public BinaryTimeSeriesBuilder withVersionDate(VersionDate versionDate) { _versionDate = versionDate; return this; }

  public BinaryTimeSeries build() { return new BinaryTimeSeries(this); }
}
