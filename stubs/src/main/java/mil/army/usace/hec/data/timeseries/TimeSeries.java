/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.data.timeseries;

import java.time.Instant;
import java.util.Optional;

import mil.army.usace.hec.cwms.data.api.client.controllers.CdaStore;
import mil.army.usace.hec.metadata.DataSetException;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

/** Times (epoch milliseconds), values in one unit, and optional quality and version date. */
public final class TimeSeries {
  private final TimeSeriesIdentifier _identifier;
  private String _units;
  private final long[] _times;
  private final double[] _values;
  private final Quality _quality;
  private final VersionDate _versionDate;
  private final Instant _startTime;
  private final Instant _endTime;

  TimeSeries(TimeSeriesBuilder b) {
    _identifier = b._identifier;
    _units = b._units;
    _times = b._times;
    _values = b._values;
    _quality = b._quality;
    _versionDate = b._versionDate;
    _startTime = b._startTime;
    _endTime = b._endTime;
  }

  public TimeSeriesIdentifier getTimeSeriesIdentifier() {
    return _identifier;
  }

  public String getUnits() {
    return _units;
  }

  public long[] getTimes() {
    return _times;
  }

  public double[] getValues() {
    return _values;
  }

  public Optional<Quality> getQuality() {
    return Optional.ofNullable(_quality);
  }

  public Optional<VersionDate> getVersionDate() {
    return Optional.ofNullable(_versionDate);
  }

  public Instant getStartTime() {
    return _startTime;
  }

  public Instant getEndTime() {
    return _endTime;
  }

  public int getNumberValues() {
    return _times.length;
  }

  public boolean isEmpty() {
    return _times.length == 0;
  }

  public boolean needToChangeUnits(String units) {
    return units != null && !units.equalsIgnoreCase(_units);
  }

  /** Converts the values in place between the SI and English units of the series' parameter. */
  public void changeUnits(String units) throws DataSetException {
    convert(_values, _identifier.getBaseParameterId(), _units, units);
    _units = units;
  }

  /** The unit of a base parameter in a unit system ("SI" or "EN"). */
  public static String unitOf(String baseParameter, String unitSystem) throws DataSetException {
    return parameter(baseParameter)["EN".equalsIgnoreCase(unitSystem) ? 2 : 1];
  }

  /** Converts values in place from one unit of a base parameter to another; NaN stays NaN. */
  public static void convert(double[] values, String baseParameter, String from, String to) throws DataSetException {
    if (from == null || to == null || from.equalsIgnoreCase(to)) {
      return;
    }
    String[] p = parameter(baseParameter);
    double factor = Double.parseDouble(p[3]);
    double offset = Double.parseDouble(p[4]);
    boolean toEnglish = from.equalsIgnoreCase(p[1]) && to.equalsIgnoreCase(p[2]);
    if (!toEnglish && !(from.equalsIgnoreCase(p[2]) && to.equalsIgnoreCase(p[1]))) {
      throw new DataSetException("Cannot convert " + baseParameter + " from " + from + " to " + to);
    }
    for (int i = 0; i < values.length; i++) {
      values[i] = toEnglish ? values[i] * factor + offset : (values[i] - offset) / factor;
    }
  }

  private static String[] parameter(String baseParameter) throws DataSetException {
    for (String[] p : CdaStore.reference("parameter")) {
      if (p[0].equalsIgnoreCase(baseParameter)) {
        return p;
      }
    }
    throw new DataSetException("Unknown parameter: " + baseParameter);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(_identifier + " [" + _units + "]");
    for (int i = 0; i < _times.length; i++) {
      sb.append(i == 0 ? " " : ", ").append(Instant.ofEpochMilli(_times[i])).append('=').append(_values[i]);
    }
    return sb.toString();
  }
}
