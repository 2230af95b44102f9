/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.forecast;

import java.util.Optional;
import java.util.Set;

import mil.army.usace.hec.metadata.location.LocationTemplate;

public final class ForecastSpec {
  private final ForecastSpecBuilder _b;

  ForecastSpec(ForecastSpecBuilder builder) { _b = builder; }

  public String getSpecId() { return _b._specId; }
  public String getOfficeId() { return _b._officeId; }
  public String getDesignator() { return _b._designator; }
  public String getSourceEntity() { return _b._sourceEntity; }
  public Optional<LocationTemplate> getLocationTemplate() { return Optional.ofNullable(_b._locationTemplate); }
  public Optional<String> getDescription() { return Optional.ofNullable(_b._description); }
  public Set<String> getTimeSeriesIdentifiers() { return _b._timeSeriesIdentifiers; }
}
