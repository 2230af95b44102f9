/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.forecast;

import java.time.Duration;
import java.time.Instant;
import java.util.Map;

import mil.army.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.army.usace.hec.metadata.web.MediaType;

public final class ForecastInstanceBuilder {
  final ForecastSpec _forecastSpec;
  final Instant _forecastDate;
  final Instant _issueDate;
  Instant _firstDate;
  Instant _lastDate;
  String _forecastFileName;
  String _forecastFileDescription;
  MediaType _forecastFileMediaType;
  String _forecastNotes;
  Map<String, String> _metaData = Map.of();
  Duration _validDuration;

  public ForecastInstanceBuilder(ForecastSpec forecastSpec, Instant forecastDate, Instant issueDate) {
    _forecastSpec = forecastSpec;
    _forecastDate = forecastDate;
    _issueDate = issueDate;
  }

  public ForecastInstanceBuilder firstDate(Instant firstDate) {
    _firstDate = firstDate;
    return this;
  }

  public ForecastInstanceBuilder lastDate(Instant lastDate) {
    _lastDate = lastDate;
    return this;
  }

  public ForecastInstanceBuilder forecastFileName(String forecastFileName) {
    _forecastFileName = forecastFileName;
    return this;
  }

  public ForecastInstanceBuilder forecastFileDescription(String forecastFileDescription) {
    _forecastFileDescription = forecastFileDescription;
    return this;
  }

  public ForecastInstanceBuilder forecastFileMediaType(MediaType forecastFileMediaType) {
    _forecastFileMediaType = forecastFileMediaType;
    return this;
  }

  public ForecastInstanceBuilder forecastNotes(String forecastNotes) {
    _forecastNotes = forecastNotes;
    return this;
  }

  public ForecastInstanceBuilder metaData(Map<String, String> metaData) {
    _metaData = metaData == null ? Map.of() : Map.copyOf(metaData);
    return this;
  }

  public ForecastInstanceBuilder validDuration(Duration validDuration) {
    _validDuration = validDuration;
    return this;
  }

  /** An instance needs its spec, forecast date and issue date. */
  public ForecastInstance build() throws DataSetIllegalArgumentException {
    if (_forecastSpec == null || _forecastDate == null || _issueDate == null) {
      throw new DataSetIllegalArgumentException("A forecast instance needs a spec, a forecast date and an issue date");
    }
    return new ForecastInstance(this);
  }
}
