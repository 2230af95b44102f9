/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.turbines;

import hec.data.location.Location;
import hec.data.location.LocationTemplate;
import hec.data.lookup.ILookupType;

public class JDomTurbineImpl implements ITurbine {
  private final LocationTemplate _parentLocationRef;
  private final Location _location;

  /** The turbine's type and description are parts of the model that the plug-in never sets or reads. */
  public JDomTurbineImpl(LocationTemplate parentLocationRef, Location location, ILookupType turbineType,
      String description) {
    _parentLocationRef = parentLocationRef;
    _location = location;
  }

  @Override public LocationTemplate getParentLocationRef() { return _parentLocationRef; }
  @Override public Location getLocation() { return _location; }
}
