/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

/**
 * Mutable holder set only through void setters, unlike the chained setters of other model classes,
 * so values cannot be set in one chained expression. Four pool level references are objects that
 * stay null until set, beside two plain Double warning levels; no equals or hashCode, so instances
 * compare by identity.
 */
public class Lock {
  private CwmsId _projectId;
  private Location _location;
  private LookupType _chamberType;
  private String _lengthUnits;
  private String _elevationUnits;
  private String _volumeUnits;
  private Double _lockLength;
  private Double _lockWidth;
  private Double _minimumDraft;
  private Double _normalLockLift;
  private Double _maximumLockLift;
  private Double _volumePerLockage;
  private LockLocationLevelRef _highWaterUpperPoolLocationLevel;
  private LockLocationLevelRef _lowWaterUpperPoolLocationLevel;
  private LockLocationLevelRef _highWaterLowerPoolLocationLevel;
  private LockLocationLevelRef _lowWaterLowerPoolLocationLevel;
  private Double _highWaterUpperPoolWarningLevel;
  private Double _highWaterLowerPoolWarningLevel;

  public CwmsId getProjectId() { return _projectId; }
  public void setProjectId(CwmsId projectId) { _projectId = projectId; }
  public Location getLocation() { return _location; }
  public void setLocation(Location location) { _location = location; }
  public LookupType getChamberType() { return _chamberType; }
  public void setChamberType(LookupType chamberType) { _chamberType = chamberType; }
  public String getLengthUnits() { return _lengthUnits; }
  public void setLengthUnits(String lengthUnits) { _lengthUnits = lengthUnits; }
  public String getElevationUnits() { return _elevationUnits; }
  public void setElevationUnits(String elevationUnits) { _elevationUnits = elevationUnits; }
  public String getVolumeUnits() { return _volumeUnits; }
  public void setVolumeUnits(String volumeUnits) { _volumeUnits = volumeUnits; }
  public Double getLockLength() { return _lockLength; }
  public void setLockLength(Double lockLength) { _lockLength = lockLength; }
  public Double getLockWidth() { return _lockWidth; }
  public void setLockWidth(Double lockWidth) { _lockWidth = lockWidth; }
  public Double getMinimumDraft() { return _minimumDraft; }
  public void setMinimumDraft(Double minimumDraft) { _minimumDraft = minimumDraft; }
  public Double getNormalLockLift() { return _normalLockLift; }
  public void setNormalLockLift(Double normalLockLift) { _normalLockLift = normalLockLift; }
  public Double getMaximumLockLift() { return _maximumLockLift; }
  public void setMaximumLockLift(Double maximumLockLift) { _maximumLockLift = maximumLockLift; }
  public Double getVolumePerLockage() { return _volumePerLockage; }
  public void setVolumePerLockage(Double volumePerLockage) { _volumePerLockage = volumePerLockage; }
  public LockLocationLevelRef getHighWaterUpperPoolLocationLevel() { return _highWaterUpperPoolLocationLevel; }

  public void setHighWaterUpperPoolLocationLevel(LockLocationLevelRef highWaterUpperPoolLocationLevel) {
    _highWaterUpperPoolLocationLevel = highWaterUpperPoolLocationLevel;
  }

  public LockLocationLevelRef getLowWaterUpperPoolLocationLevel() { return _lowWaterUpperPoolLocationLevel; }

  public void setLowWaterUpperPoolLocationLevel(LockLocationLevelRef lowWaterUpperPoolLocationLevel) {
    _lowWaterUpperPoolLocationLevel = lowWaterUpperPoolLocationLevel;
  }

  public LockLocationLevelRef getHighWaterLowerPoolLocationLevel() { return _highWaterLowerPoolLocationLevel; }

  public void setHighWaterLowerPoolLocationLevel(LockLocationLevelRef highWaterLowerPoolLocationLevel) {
    _highWaterLowerPoolLocationLevel = highWaterLowerPoolLocationLevel;
  }

  public LockLocationLevelRef getLowWaterLowerPoolLocationLevel() { return _lowWaterLowerPoolLocationLevel; }

  public void setLowWaterLowerPoolLocationLevel(LockLocationLevelRef lowWaterLowerPoolLocationLevel) {
    _lowWaterLowerPoolLocationLevel = lowWaterLowerPoolLocationLevel;
  }

  public Double getHighWaterUpperPoolWarningLevel() { return _highWaterUpperPoolWarningLevel; }

  public void setHighWaterUpperPoolWarningLevel(Double highWaterUpperPoolWarningLevel) {
    _highWaterUpperPoolWarningLevel = highWaterUpperPoolWarningLevel;
  }

  public Double getHighWaterLowerPoolWarningLevel() { return _highWaterLowerPoolWarningLevel; }

  public void setHighWaterLowerPoolWarningLevel(Double highWaterLowerPoolWarningLevel) {
    _highWaterLowerPoolWarningLevel = highWaterLowerPoolWarningLevel;
  }
}
