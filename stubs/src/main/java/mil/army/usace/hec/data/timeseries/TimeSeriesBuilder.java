/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.data.timeseries;

import java.time.Instant;

import mil.army.usace.hec.metadata.DataSetException;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public final class TimeSeriesBuilder {
  final TimeSeriesIdentifier _identifier;
  final String _units;
  long[] _times = new long[0];
  double[] _values = new double[0];
  Quality _quality;
  VersionDate _versionDate;
  Instant _startTime;
  Instant _endTime;

  private TimeSeriesBuilder(TimeSeriesIdentifier identifier, String units) {
    _identifier = identifier;
    _units = units;
  }

  public static TimeSeriesBuilder createBuilder(TimeSeriesIdentifier identifier, String units) {
    return new TimeSeriesBuilder(identifier, units);
  }

  public TimeSeriesBuilder withTimes(long[] times) {
    _times = times;
    return this;
  }

  public TimeSeriesBuilder withValues(double[] values) {
    _values = values;
    return this;
  }

  public TimeSeriesBuilder withQuality(Quality quality) {
    _quality = quality;
    return this;
  }

  public TimeSeriesBuilder withVersionDate(VersionDate versionDate) {
    _versionDate = versionDate;
    return this;
  }

  public TimeSeriesBuilder withTimeWindow(Instant startTime, Instant endTime) {
    _startTime = startTime;
    _endTime = endTime;
    return this;
  }

  /** Times must ascend and match the values (and quality) in number; the window defaults to them. */
  public TimeSeries build() throws DataSetException {
    if (_identifier == null || _times.length != _values.length
        || (_quality != null && _quality.getIntQuality().length != _times.length)) {
      throw new DataSetException("Times, values and quality of " + _identifier + " differ in number");
    }
    for (int i = 1; i < _times.length; i++) {
      if (_times[i] <= _times[i - 1]) {
        throw new DataSetException("Times of " + _identifier + " do not ascend");
      }
    }
    if (_startTime == null && _times.length > 0) {
      _startTime = Instant.ofEpochMilli(_times[0]);
    }
    if (_endTime == null && _times.length > 0) {
      _endTime = Instant.ofEpochMilli(_times[_times.length - 1]);
    }
    return new TimeSeries(this);
  }
}
