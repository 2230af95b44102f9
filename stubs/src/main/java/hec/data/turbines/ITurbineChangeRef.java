/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.turbines;

import hec.data.location.LocationTemplate;

import java.util.Date;

/** Names one operational change: its project and the date it takes effect. */
public interface ITurbineChangeRef {
  LocationTemplate getProjectLocationRef();

  Date getChangeDate();
}
