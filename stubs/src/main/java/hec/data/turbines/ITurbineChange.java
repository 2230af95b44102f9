/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.turbines;

import hec.data.location.LocationTemplate;
import hec.data.lookup.ILookupType;

import java.util.NavigableMap;

/**
 * An operational change of a project's turbines: the settings of each turbine from the change date
 * on. Values that are not set are NaN.
 */
public interface ITurbineChange extends ITurbineChangeRef {
  /** A change that sets no turbine and no total discharge says nothing: it stands for one to remove. */
  boolean isUndefined();

  ILookupType getReason();

  ILookupType getDischargeComputation();

  boolean isProtected();

  String getChangeNotes();

  double getPoolElevation();

  double getTailwaterElevation();

  Double getOldTotalDischargeOverride();

  Double getNewTotalDischargeOverride();

  NavigableMap<LocationTemplate, ITurbineSetting> getOperationalSettings();

  String getDischargeUnits();

  String getElevationUnits();
}
