/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.forecast;

import java.util.Set;

import mil.army.usace.hec.metadata.location.LocationTemplate;

public final class ForecastSpecBuilder {
  final String _specId;
  final String _officeId;
  final String _designator;
  final String _sourceEntity;
  LocationTemplate _locationTemplate;
  String _description;
  Set<String> _timeSeriesIdentifiers = Set.of();

  public ForecastSpecBuilder(String specId, String officeId, String designator, String sourceEntity) {
    _specId = specId;
    _officeId = officeId;
    _designator = designator;
    _sourceEntity = sourceEntity;
  }

  public ForecastSpecBuilder locationTemplate(LocationTemplate template) { _locationTemplate = template; return this; }
  public ForecastSpecBuilder description(String description) { _description = description; return this; }
  public ForecastSpecBuilder timeSeriesIdentifiers(Set<String> ids) { _timeSeriesIdentifiers = ids; return this; }

  public ForecastSpec build() { return new ForecastSpec(this); }
}
