/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.util.List;

/**
 * Mutable holder of string ids and a list of time-series ids; the list is stored as passed, not
 * copied.
 */
public class ForecastSpec {
  private String _specId;
  private String _officeId;
  private String _designator;
  private String _locationId;
  private String _description;
  private String _sourceEntityId;
  private List<String> _timeSeriesIds;

  public ForecastSpec specId(String specId) { _specId = specId; return this; }
  public ForecastSpec officeId(String officeId) { _officeId = officeId; return this; }
  public ForecastSpec designator(String designator) { _designator = designator; return this; }
  public ForecastSpec locationId(String locationId) { _locationId = locationId; return this; }
  public ForecastSpec description(String description) { _description = description; return this; }
  public ForecastSpec sourceEntityId(String sourceEntityId) { _sourceEntityId = sourceEntityId; return this; }
  public ForecastSpec timeSeriesIds(List<String> timeSeriesIds) { _timeSeriesIds = timeSeriesIds; return this; }

  public String getSpecId() { return _specId; }
  public String getOfficeId() { return _officeId; }
  public String getDesignator() { return _designator; }
  public String getLocationId() { return _locationId; }
  public String getDescription() { return _description; }
  public String getSourceEntityId() { return _sourceEntityId; }
  public List<String> getTimeSeriesIds() { return _timeSeriesIds; }
}
