/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.util.List;

/**
 * Mutable holder of a category, ids, shared alias and reference ids and assigned locations; only
 * category, office and id have plain setters, and the list is stored as passed.
 */
public class LocationGroup {
  private LocationCategory _locationCategory;
  private String _officeId;
  private String _id;
  private String _description;
  private String _sharedLocAliasId;
  private String _sharedRefLocationId;
  private List<AssignedLocation> _assignedLocations;

  public LocationGroup locationCategory(LocationCategory locationCategory) {
    _locationCategory = locationCategory;
    return this;
  }

  public LocationGroup officeId(String officeId) { _officeId = officeId; return this; }
  public LocationGroup id(String id) { _id = id; return this; }
  public LocationGroup description(String description) { _description = description; return this; }
  public LocationGroup sharedLocAliasId(String sharedLocAliasId) { _sharedLocAliasId = sharedLocAliasId; return this; }

  public LocationGroup sharedRefLocationId(String sharedRefLocationId) {
    _sharedRefLocationId = sharedRefLocationId;
    return this;
  }

  public LocationGroup assignedLocations(List<AssignedLocation> assignedLocations) {
    _assignedLocations = assignedLocations;
    return this;
  }

  public LocationCategory getLocationCategory() { return _locationCategory; }
  public void setLocationCategory(LocationCategory locationCategory) { _locationCategory = locationCategory; }
  public String getOfficeId() { return _officeId; }
  public void setOfficeId(String officeId) { _officeId = officeId; }
  public String getId() { return _id; }
  public void setId(String id) { _id = id; }
  public String getDescription() { return _description; }
  public String getSharedLocAliasId() { return _sharedLocAliasId; }
  public String getSharedRefLocationId() { return _sharedRefLocationId; }
  public List<AssignedLocation> getAssignedLocations() { return _assignedLocations; }
}
