/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.turbines;

import hec.data.location.Location;
import hec.data.location.LocationTemplate;

/** A turbine of a project. */
public interface ITurbine {
  LocationTemplate getParentLocationRef();

  Location getLocation();
}
