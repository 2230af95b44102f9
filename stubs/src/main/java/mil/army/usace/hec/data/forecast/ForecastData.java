/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.data.forecast;

import java.util.Set;

import mil.army.usace.hec.data.timeseries.TimeSeries;
import mil.army.usace.hec.metadata.forecast.ForecastInstance;

public final class ForecastData {
  private final ForecastInstance _forecastInstance;
  private final Set<TimeSeries> _timeSeriesSet;
  private final byte[] _fileData;

  public ForecastData(ForecastInstance forecastInstance, Set<TimeSeries> timeSeriesSet, byte[] fileData) {
    _forecastInstance = forecastInstance;
    _timeSeriesSet = timeSeriesSet;
    _fileData = fileData;
  }

  public ForecastInstance getForecastInstance() { return _forecastInstance; }
  public Set<TimeSeries> getTimeSeriesSet() { return _timeSeriesSet; }
  public byte[] getFileData() { return _fileData; }
}
