/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.turbines;

import hec.data.location.LocationTemplate;

/** One turbine's discharge before and after a change, with its power; values not set are NaN. */
public interface ITurbineSetting {
  LocationTemplate getLocationRef();

  double getOldDischarge();

  double getNewDischarge();

  double getRealPower();

  double getScheduledLoad();

  String getDischargeUnits();

  String getGenerationUnits();
}
