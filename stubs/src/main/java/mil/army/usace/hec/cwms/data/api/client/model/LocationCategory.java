/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

/**
 * Mutable holder; description has only a chained setter, no plain setter.
 */
public class LocationCategory {
  private String _officeId;
  private String _id;
  private String _description;

  public LocationCategory officeId(String officeId) { _officeId = officeId; return this; }
  public LocationCategory id(String id) { _id = id; return this; }
  public LocationCategory description(String description) { _description = description; return this; }
  public String getOfficeId() { return _officeId; }
  public void setOfficeId(String officeId) { _officeId = officeId; }
  public String getId() { return _id; }
  public void setId(String id) { _id = id; }
  public String getDescription() { return _description; }
}
