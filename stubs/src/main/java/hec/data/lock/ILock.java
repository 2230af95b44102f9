/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.lock;

import hec.data.location.Location;
import hec.data.location.LocationTemplate;
import hec.data.lookup.ILookupType;

/** A lock of a project: its chamber, its sizes and the pool levels it works between. */
public interface ILock {
  LocationTemplate getParentLocationRef();

  void setParentLocationRef(LocationTemplate parentLocationRef);

  Location getLocation();

  void setLocation(Location location);

  ILookupType getChamberType();

  void setChamberType(ILookupType chamberType);

  String getLengthUnit();

  void setLengthUnit(String lengthUnit);

  String getElevationUnit();

  void setElevationUnit(String elevationUnit);

  String getVolumeUnit();

  void setVolumeUnit(String volumeUnit);

  Double getLockLength();

  void setLockLength(Double lockLength);

  Double getLockWidth();

  void setLockWidth(Double lockWidth);

  Double getMinimumDraft();

  void setMinimumDraft(Double minimumDraft);

  Double getNormalLockLift();

  void setNormalLockLift(Double normalLockLift);

  Double getMaximumLockLift();

  void setMaximumLockLift(Double maximumLockLift);

  Double getVolumePerLockage();

  void setVolumePerLockage(Double volumePerLockage);

  Double getHighWaterUpperPoolLocationLevel();

  void setHighWaterUpperPoolLocationLevel(Double highWaterUpperPoolLocationLevel);

  Double getLowWaterUpperPoolLocationLevel();

  void setLowWaterUpperPoolLocationLevel(Double lowWaterUpperPoolLocationLevel);

  Double getHighWaterLowerPoolLocationLevel();

  void setHighWaterLowerPoolLocationLevel(Double highWaterLowerPoolLocationLevel);

  Double getLowWaterLowerPoolLocationLevel();

  void setLowWaterLowerPoolLocationLevel(Double lowWaterLowerPoolLocationLevel);

  Double getHighWaterUpperPoolWarningLevel();

  void setHighWaterUpperPoolWarningLevel(Double highWaterUpperPoolWarningLevel);

  Double getHighWaterLowerPoolWarningLevel();

  void setHighWaterLowerPoolWarningLevel(Double highWaterLowerPoolWarningLevel);
}
