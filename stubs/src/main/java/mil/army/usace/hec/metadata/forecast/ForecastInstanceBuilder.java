/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.forecast;

import java.time.Duration;
import java.time.Instant;
import java.util.Map;

import mil.army.usace.hec.metadata.web.MediaType;

public final class ForecastInstanceBuilder {
  final ForecastSpec _forecastSpec;
  final Instant _forecastDate;
  final Instant _issueDate;
  Instant _firstDate;
  Instant _lastDate;
  String _fileName;
  String _fileDescription;
  MediaType _fileMediaType;
  String _notes;
  Map<String, String> _metaData;
  Duration _validDuration;

  public ForecastInstanceBuilder(ForecastSpec forecastSpec, Instant forecastDate, Instant issueDate) {
    _forecastSpec = forecastSpec;
    _forecastDate = forecastDate;
    _issueDate = issueDate;
  }

  public ForecastInstanceBuilder firstDate(Instant firstDate) { _firstDate = firstDate; return this; }
  public ForecastInstanceBuilder lastDate(Instant lastDate) { _lastDate = lastDate; return this; }
  public ForecastInstanceBuilder forecastFileName(String fileName) { _fileName = fileName; return this; }
  public ForecastInstanceBuilder forecastFileDescription(String text) { _fileDescription = text; return this; }
  public ForecastInstanceBuilder forecastFileMediaType(MediaType type) { _fileMediaType = type; return this; }
  public ForecastInstanceBuilder forecastNotes(String notes) { _notes = notes; return this; }
  public ForecastInstanceBuilder validDuration(Duration duration) { _validDuration = duration; return this; }
  public ForecastInstanceBuilder metaData(Map<String, String> metaData) { _metaData = metaData; return this; }

  public ForecastInstance build() { return new ForecastInstance(this); }
}
