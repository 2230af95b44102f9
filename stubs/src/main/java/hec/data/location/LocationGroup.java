/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.location;

import java.util.ArrayList;
import java.util.List;

public class LocationGroup extends LocationGroupRef {
  private final String _description;
  private final String _sharedLocAliasId;
  private final LocationTemplate _sharedLocRef;
  private List<AssignedLocation> _assignedLocations = new ArrayList<>();

  public LocationGroup(LocationGroupRef groupRef, String description, String sharedLocAliasId,
      LocationTemplate sharedLocRef) {
    this(groupRef.getId(), groupRef.getCategoryRef(), description, groupRef.getDbOfficeId(), sharedLocAliasId,
        sharedLocRef);
  }

  public LocationGroup(String id, LocationCategoryRef categoryRef, String description, String dbOfficeId,
      String sharedLocAliasId, LocationTemplate sharedLocRef) {
    super(categoryRef, dbOfficeId, id);
    _description = description;
    _sharedLocAliasId = sharedLocAliasId;
    _sharedLocRef = sharedLocRef;
  }

  public String getDescription() { return _description; }
  public String getSharedLocAliasId() { return _sharedLocAliasId; }
  public LocationTemplate getSharedLocRef() { return _sharedLocRef; }
  public List<AssignedLocation> getAssignedLocations() { return _assignedLocations; }

  public List<AssignedLocation> getAssignedLocationsSorted() {
    List<AssignedLocation> retval = new ArrayList<>(_assignedLocations);
    retval.sort(AssignedLocation.ORDER);
    return retval;
  }

  public void setAssignedLocations(List<AssignedLocation> assignedLocations) {
    _assignedLocations = new ArrayList<>(assignedLocations);
  }

  public void addAssignedLocation(AssignedLocation assignedLocation) { _assignedLocations.add(assignedLocation); }
}
