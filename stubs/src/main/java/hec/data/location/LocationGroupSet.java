/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.location;

import java.util.ArrayList;
import java.util.List;

public class LocationGroupSet {
  private final List<LocationGroup> _locationGroups = new ArrayList<>();

  public void add(LocationGroup locationGroup) { _locationGroups.add(locationGroup); }
  public List<LocationGroup> getLocationGroups() { return _locationGroups; }
}
