/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.timeseries;

import java.time.Instant;
import java.util.Comparator;

/** One version's extent of a series: earliest and latest time, version date and last update. */
public final class TimeSeriesExtent implements Comparable<TimeSeriesExtent> {
  private static final Comparator<TimeSeriesExtent> ORDER = Comparator.comparing(TimeSeriesExtent::getVersionDate)
      .thenComparing(TimeSeriesExtent::getEarliestTime).thenComparing(TimeSeriesExtent::getLatestTime)
      .thenComparing(TimeSeriesExtent::getLastUpdate);
  private final Instant _earliestTime;
  private final Instant _latestTime;
  private final Instant _versionDate;
  private final Instant _lastUpdate;

  public TimeSeriesExtent(Instant earliestTime, Instant latestTime, Instant versionDate, Instant lastUpdate) {
    _earliestTime = earliestTime;
    _latestTime = latestTime;
    _versionDate = versionDate;
    _lastUpdate = lastUpdate;
  }

  public Instant getEarliestTime() {
    return _earliestTime;
  }

  public Instant getLatestTime() {
    return _latestTime;
  }

  public Instant getVersionDate() {
    return _versionDate;
  }

  public Instant getLastUpdate() {
    return _lastUpdate;
  }

  @Override
  public int compareTo(TimeSeriesExtent o) {
    return ORDER.compare(this, o);
  }
}
