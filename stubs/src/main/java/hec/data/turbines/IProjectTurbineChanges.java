/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.turbines;

import hec.data.TimeWindowMap;
import hec.data.location.LocationTemplate;

import java.util.Date;
import java.util.NavigableMap;

/** A project's operational changes by date, with the time windows that they were edited in. */
public interface IProjectTurbineChanges {
  LocationTemplate getProjectLocationRef();

  NavigableMap<Date, ITurbineChange> getOperationalChanges();

  TimeWindowMap getTimeWindowMap();
}
