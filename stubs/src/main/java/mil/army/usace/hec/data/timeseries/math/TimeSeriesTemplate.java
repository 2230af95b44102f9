/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.data.timeseries.math;

import java.time.Instant;

import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

/** What to retrieve: a series, a time window and the units wanted (null keeps the stored ones). */
public final class TimeSeriesTemplate {
  private final TimeSeriesIdentifier _identifier;
  private final Instant _startTime;
  private final Instant _endTime;
  private final String _units;

  public TimeSeriesTemplate(TimeSeriesIdentifier identifier, Instant startTime, Instant endTime) {
    this(identifier, startTime, endTime, null);
  }

  public TimeSeriesTemplate(TimeSeriesIdentifier identifier, Instant startTime, Instant endTime, String units) {
    _identifier = identifier;
    _startTime = startTime;
    _endTime = endTime;
    _units = units;
  }

  public TimeSeriesIdentifier getTimeSeriesIdentifier() {
    return _identifier;
  }

  public long getStartTime() {
    return _startTime.toEpochMilli();
  }

  public long getEndTime() {
    return _endTime.toEpochMilli();
  }

  public String getUnits() {
    return _units;
  }

  @Override
  public String toString() {
    return _identifier + " [" + _startTime + ", " + _endTime + "]" + (_units == null ? "" : " in " + _units);
  }
}
