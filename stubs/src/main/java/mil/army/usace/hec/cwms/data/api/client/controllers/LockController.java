/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.Lock;
import mil.army.usace.hec.cwms.data.api.client.model.LockLocationLevelRef;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

public class LockController {

  private static Structures<Lock> locks(ApiConnectionInfo apiConnectionInfo) {
    return Structures.state(apiConnectionInfo)._locks;
  }

  public Lock retrieveLock(ApiConnectionInfo apiConnectionInfo, LockEndpointInput.GetOne input) throws IOException {
    return inUnitSystem(locks(apiConnectionInfo).get(input._officeId, input._id), input._unit);
  }

  public List<Lock> retrieveLocks(ApiConnectionInfo apiConnectionInfo, LockEndpointInput.GetAll input)
      throws IOException {
    return locks(apiConnectionInfo).ofProject(input._officeId, input._projectId).stream()
        .map(lock -> inUnitSystem(lock, null)).collect(Collectors.toList());
  }

  public void storeLock(ApiConnectionInfo apiConnectionInfo, LockEndpointInput.Post input) throws IOException {
    locks(apiConnectionInfo).store(input._structure, input._failIfExists);
  }

  public void renameLock(ApiConnectionInfo apiConnectionInfo, LockEndpointInput.Patch input) throws IOException {
    locks(apiConnectionInfo).rename(input._officeId, input._oldId, input._newId);
  }

  public void deleteLock(ApiConnectionInfo apiConnectionInfo, LockEndpointInput.Delete input) throws IOException {
    locks(apiConnectionInfo).delete(input._officeId, input._id, input._deleteMethod);
  }

  /** A copy of the stored lock with its lengths, elevations and volume in the unit system. */
  private static Lock inUnitSystem(Lock lock, String unitSystem) {
    String length = lock.getLengthUnits();
    String elevation = lock.getElevationUnits();
    Lock retval = new Lock();
    retval.setProjectId(lock.getProjectId());
    retval.setLocation(lock.getLocation());
    retval.setChamberType(lock.getChamberType());
    retval.setLengthUnits(UnitSystems.unit(length, unitSystem));
    retval.setElevationUnits(UnitSystems.unit(elevation, unitSystem));
    retval.setVolumeUnits(UnitSystems.unit(lock.getVolumeUnits(), unitSystem));
    retval.setLockLength(UnitSystems.value(lock.getLockLength(), length, unitSystem));
    retval.setLockWidth(UnitSystems.value(lock.getLockWidth(), length, unitSystem));
    retval.setMinimumDraft(UnitSystems.value(lock.getMinimumDraft(), length, unitSystem));
    retval.setNormalLockLift(UnitSystems.value(lock.getNormalLockLift(), length, unitSystem));
    retval.setMaximumLockLift(UnitSystems.value(lock.getMaximumLockLift(), length, unitSystem));
    retval.setVolumePerLockage(UnitSystems.value(lock.getVolumePerLockage(), lock.getVolumeUnits(), unitSystem));
    retval.setHighWaterUpperPoolLocationLevel(level(lock.getHighWaterUpperPoolLocationLevel(), elevation, unitSystem));
    retval.setLowWaterUpperPoolLocationLevel(level(lock.getLowWaterUpperPoolLocationLevel(), elevation, unitSystem));
    retval.setHighWaterLowerPoolLocationLevel(level(lock.getHighWaterLowerPoolLocationLevel(), elevation, unitSystem));
    retval.setLowWaterLowerPoolLocationLevel(level(lock.getLowWaterLowerPoolLocationLevel(), elevation, unitSystem));
    retval.setHighWaterUpperPoolWarningLevel(
        UnitSystems.value(lock.getHighWaterUpperPoolWarningLevel(), elevation, unitSystem));
    retval.setHighWaterLowerPoolWarningLevel(
        UnitSystems.value(lock.getHighWaterLowerPoolWarningLevel(), elevation, unitSystem));
    return retval;
  }

  /** A pool level that is not set is answered without a reference. */
  private static LockLocationLevelRef level(LockLocationLevelRef level, String unit, String unitSystem) {
    if (level == null) {
      return null;
    }
    LockLocationLevelRef retval = new LockLocationLevelRef();
    retval.setLevelValue(UnitSystems.value(level.getLevelValue(), unit, unitSystem));
    return retval;
  }
}
