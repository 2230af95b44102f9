/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.forecast;

import java.time.Duration;
import java.time.Instant;
import java.util.Map;
import java.util.Optional;

import mil.army.usace.hec.metadata.web.MediaType;

public final class ForecastInstance {
  private final ForecastInstanceBuilder _b;

  ForecastInstance(ForecastInstanceBuilder builder) { _b = builder; }

  public ForecastSpec getForecastSpec() { return _b._forecastSpec; }
  public Instant getForecastDate() { return _b._forecastDate; }
  public Instant getIssueDate() { return _b._issueDate; }
  public Optional<Instant> getFirstDate() { return Optional.ofNullable(_b._firstDate); }
  public Optional<Instant> getLastDate() { return Optional.ofNullable(_b._lastDate); }
  public Optional<String> getForecastFileName() { return Optional.ofNullable(_b._fileName); }
  public Optional<String> getForecastFileDescription() { return Optional.ofNullable(_b._fileDescription); }
  public Optional<MediaType> getForecastFileMediaType() { return Optional.ofNullable(_b._fileMediaType); }
  public Optional<String> getForecastNotes() { return Optional.ofNullable(_b._notes); }
  public Map<String, String> getMetaData() { return _b._metaData; }
  public Optional<Duration> getValidDuration() { return Optional.ofNullable(_b._validDuration); }
}
