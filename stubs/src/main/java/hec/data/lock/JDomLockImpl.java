/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.lock;

import hec.data.location.Location;
import hec.data.location.LocationTemplate;
import hec.data.lookup.ILookupType;

public class JDomLockImpl implements ILock {
  private LocationTemplate _parentLocationRef;
  private Location _location;
  private ILookupType _chamberType;
  private String _lengthUnit;
  private String _elevationUnit;
  private String _volumeUnit;
  private Double _lockLength;
  private Double _lockWidth;
  private Double _minimumDraft;
  private Double _normalLockLift;
  private Double _maximumLockLift;
  private Double _volumePerLockage;
  private Double _highWaterUpperPoolLocationLevel;
  private Double _lowWaterUpperPoolLocationLevel;
  private Double _highWaterLowerPoolLocationLevel;
  private Double _lowWaterLowerPoolLocationLevel;
  private Double _highWaterUpperPoolWarningLevel;
  private Double _highWaterLowerPoolWarningLevel;

  @Override public LocationTemplate getParentLocationRef() { return _parentLocationRef; }

  @Override
  public void setParentLocationRef(LocationTemplate parentLocationRef) {
    _parentLocationRef = parentLocationRef;
  }

  @Override public Location getLocation() { return _location; }
  @Override public void setLocation(Location location) { _location = location; }
  @Override public ILookupType getChamberType() { return _chamberType; }
  @Override public void setChamberType(ILookupType chamberType) { _chamberType = chamberType; }
  @Override public String getLengthUnit() { return _lengthUnit; }
  @Override public void setLengthUnit(String lengthUnit) { _lengthUnit = lengthUnit; }
  @Override public String getElevationUnit() { return _elevationUnit; }
  @Override public void setElevationUnit(String elevationUnit) { _elevationUnit = elevationUnit; }
  @Override public String getVolumeUnit() { return _volumeUnit; }
  @Override public void setVolumeUnit(String volumeUnit) { _volumeUnit = volumeUnit; }
  @Override public Double getLockLength() { return _lockLength; }
  @Override public void setLockLength(Double lockLength) { _lockLength = lockLength; }
  @Override public Double getLockWidth() { return _lockWidth; }
  @Override public void setLockWidth(Double lockWidth) { _lockWidth = lockWidth; }
  @Override public Double getMinimumDraft() { return _minimumDraft; }
  @Override public void setMinimumDraft(Double minimumDraft) { _minimumDraft = minimumDraft; }
  @Override public Double getNormalLockLift() { return _normalLockLift; }
  @Override public void setNormalLockLift(Double normalLockLift) { _normalLockLift = normalLockLift; }
  @Override public Double getMaximumLockLift() { return _maximumLockLift; }
  @Override public void setMaximumLockLift(Double maximumLockLift) { _maximumLockLift = maximumLockLift; }
  @Override public Double getVolumePerLockage() { return _volumePerLockage; }
  @Override public void setVolumePerLockage(Double volumePerLockage) { _volumePerLockage = volumePerLockage; }
  @Override public Double getHighWaterUpperPoolLocationLevel() { return _highWaterUpperPoolLocationLevel; }

  @Override
  public void setHighWaterUpperPoolLocationLevel(Double highWaterUpperPoolLocationLevel) {
    _highWaterUpperPoolLocationLevel = highWaterUpperPoolLocationLevel;
  }

  @Override public Double getLowWaterUpperPoolLocationLevel() { return _lowWaterUpperPoolLocationLevel; }

  @Override
  public void setLowWaterUpperPoolLocationLevel(Double lowWaterUpperPoolLocationLevel) {
    _lowWaterUpperPoolLocationLevel = lowWaterUpperPoolLocationLevel;
  }

  @Override public Double getHighWaterLowerPoolLocationLevel() { return _highWaterLowerPoolLocationLevel; }

  @Override
  public void setHighWaterLowerPoolLocationLevel(Double highWaterLowerPoolLocationLevel) {
    _highWaterLowerPoolLocationLevel = highWaterLowerPoolLocationLevel;
  }

  @Override public Double getLowWaterLowerPoolLocationLevel() { return _lowWaterLowerPoolLocationLevel; }

  @Override
  public void setLowWaterLowerPoolLocationLevel(Double lowWaterLowerPoolLocationLevel) {
    _lowWaterLowerPoolLocationLevel = lowWaterLowerPoolLocationLevel;
  }

  @Override public Double getHighWaterUpperPoolWarningLevel() { return _highWaterUpperPoolWarningLevel; }

  @Override
  public void setHighWaterUpperPoolWarningLevel(Double highWaterUpperPoolWarningLevel) {
    _highWaterUpperPoolWarningLevel = highWaterUpperPoolWarningLevel;
  }

  @Override public Double getHighWaterLowerPoolWarningLevel() { return _highWaterLowerPoolWarningLevel; }

  @Override
  public void setHighWaterLowerPoolWarningLevel(Double highWaterLowerPoolWarningLevel) {
    _highWaterLowerPoolWarningLevel = highWaterLowerPoolWarningLevel;
  }
}
