/*
 * Stores, fetches, renames and deletes navigation locks through the CWMS Data API client,
 * registered as the CwmsLockDao provider under the "db-cda" path. Each public method turns its
 * arguments into a LockEndpointInput and calls the one shared LockController, passing connection
 * details taken from the DataAccessKey for that call. Results move between the client's Lock model
 * and the ILock model through the private map overloads. An IOException from the client is
 * rethrown as DbIoException, and in the rename, delete and retrieve paths it is logged first.
 */
package wcds.dbi.cwms.data.api;

import com.google.common.flogger.FluentLogger;

import hec.data.location.LocationTemplate;
import hec.data.lock.ILock;
import hec.data.lock.JDomLockImpl;
import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.cwms.CwmsLockDao;
import hec.db.cwms.DataAccessKey;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.LockController;
import mil.army.usace.hec.cwms.data.api.client.controllers.LockEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.model.CwmsId;
import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.Lock;
import mil.army.usace.hec.cwms.data.api.client.model.LockLocationLevelRef;

import rma.services.annotations.ServiceProvider;

@ServiceProvider(
   service = CwmsLockDao.class,
   path = "db-cda")
public final class CwmsLockCdaDao extends CwmsDaoImpl implements CwmsLockDao {
   /**
    * Records the cause and the lock or location id of a failed request before it is rethrown as
    * DbIoException.
    */
   private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
   /**
    * One controller serves every call; connection details come from each call's access key, not
    * from this field.
    */
   private final LockController _lockController = new LockController();

   @Override
   public void renameLock(DataAccessKey accessKey, String officeId, String oldLockId, String newLockId)
           throws DbIoException {
      try {
         // A PATCH-style input carrying the office, old id and new id; nothing local changes on
         // success.
         _lockController.renameLock(getApiConnectionInfo(accessKey),
                                    LockEndpointInput.patch(officeId, oldLockId, newLockId));
      } catch (IOException e) {
         LOGGER.atSevere().withCause(e).log("Failed to rename lock %s to %s", oldLockId, newLockId);
         throw new DbIoException(e);
      }
   }

   @Override
   public void deleteLock(DataAccessKey dakey, LocationTemplate officeLoc, DeleteAction deleteAction)
           throws DbIoException {
      try {
         // The delete method comes from deleteAction's text with each space replaced by an
         // underscore, so "A B" becomes "A_B" before DeleteMethod.fromValue looks it up; the lock
         // is addressed by officeLoc's office and location id.
         _lockController.deleteLock(getApiConnectionInfo(dakey),
                                    LockEndpointInput.delete(officeLoc.getOfficeId(),
                                           officeLoc.getLocationId()).method(DeleteMethod.fromValue(
                                                    deleteAction.toString().replace(" ", "_"))));
      } catch (IOException e) {
         LOGGER.atSevere().withCause(e).log("Failed to delete lock %s", officeLoc.getLocationId());
         throw new DbIoException(e);
      }
   }

   @Override
   public void storeLock(DataAccessKey dakey, Lock lock) throws DbIoException {
      try {
         // The post input is built with failIfExists(true), so the request carries the
         // fail-if-exists flag instead of asking for an overwrite.
         _lockController.storeLock(getApiConnectionInfo(dakey), LockEndpointInput.post(lock).failIfExists(true));
      } catch (IOException e) {
         throw new DbIoException(e);
      }
   }

   @Override
   public ILock retrieveLock(DataAccessKey dakey, LocationTemplate lockLocation, String unitSystem) throws DbIoException {
      try {
         // unitSystem is sent as the request's unit, and the single Lock that comes back is turned
         // into a JDomLockImpl by map(Lock).
         return map(_lockController.retrieveLock(getApiConnectionInfo(dakey), LockEndpointInput.getOne(lockLocation.getOfficeId(), lockLocation.getLocationId()).unit(unitSystem)));
      } catch (IOException e) {
         LOGGER.atSevere().withCause(e).log("Failed to retrieve lock %s", lockLocation.getLocationId());
         throw new DbIoException(e);
      }
   }

   @Override
   public List<ILock> retrieveLockList(DataAccessKey dakey, LocationTemplate officeLoc) throws DbIoException {
      try {
         // this::map resolves to map(Lock) because the stream holds Lock elements; the result
         // keeps the controller's list order.
         return _lockController.retrieveLocks(getApiConnectionInfo(dakey),
                                              LockEndpointInput.getAll(officeLoc.getOfficeId(), officeLoc.getLocationId()))
               .stream()
               .map(this::map)
               .collect(Collectors.toList());
      } catch (IOException e) {
         LOGGER.atSevere().withCause(e).log("Failed to retrieve lock list for %s", officeLoc);
         throw new DbIoException(e);
      }
   }

   @Override
   public void storeLockList(DataAccessKey dakey, List<ILock> locks) throws DbIoException {
      // Locks are stored one at a time, in list order, through storeLock; a DbIoException ends the
      // loop, so locks already sent stay stored and the rest are never sent.
      for (ILock lock : locks) {
         storeLock(dakey, map(lock));
      }
   }

   /**
    * Copies a server Lock field by field into a new JDomLockImpl. The project CwmsId becomes the
    * parent LocationTemplate (office id, and name as location id), each pool location level
    * reference is reduced to its value by levelValue, and the chamber type goes through
    * LookupTypeUtil.
    */
   private ILock map(Lock lock) {
      ILock retVal = new JDomLockImpl();
      retVal.setLocation(CdaLocationDaoUtil.wrapLocation(lock.getLocation()));
      retVal.setLockLength(lock.getLockLength());
      retVal.setLockWidth(lock.getLockWidth());
      retVal.setMinimumDraft(lock.getMinimumDraft());
      retVal.setNormalLockLift(lock.getNormalLockLift());
      retVal.setVolumePerLockage(lock.getVolumePerLockage());
      retVal.setParentLocationRef(new LocationTemplate(
            lock.getProjectId().getOfficeId(),
            lock.getProjectId().getName()));
      retVal.setLengthUnit(lock.getLengthUnits());
      retVal.setElevationUnit(lock.getElevationUnits());
      retVal.setVolumeUnit(lock.getVolumeUnits());
      retVal.setHighWaterLowerPoolLocationLevel(levelValue(lock.getHighWaterLowerPoolLocationLevel()));
      retVal.setHighWaterUpperPoolLocationLevel(levelValue(lock.getHighWaterUpperPoolLocationLevel()));
      retVal.setLowWaterLowerPoolLocationLevel(levelValue(lock.getLowWaterLowerPoolLocationLevel()));
      retVal.setLowWaterUpperPoolLocationLevel(levelValue(lock.getLowWaterUpperPoolLocationLevel()));
      retVal.setChamberType(LookupTypeUtil.map(lock.getChamberType()));
      retVal.setHighWaterLowerPoolWarningLevel(lock.getHighWaterLowerPoolWarningLevel());
      retVal.setHighWaterUpperPoolWarningLevel(lock.getHighWaterUpperPoolWarningLevel());
      retVal.setMaximumLockLift(lock.getMaximumLockLift());

      return retVal;
   }

   /**
    * Inverse of map(Lock): the parent reference becomes the project CwmsId, and each pool level is
    * wrapped by map(Double). Warning levels and maximum lift are plain values in both directions.
    */
   private Lock map(ILock lock) {
      Lock retVal = new Lock();

      retVal.setLocation(CdaLocationDaoUtil.wrapLocation(lock.getLocation()));
      retVal.setLockLength(lock.getLockLength());
      retVal.setLockWidth(lock.getLockWidth());
      retVal.setMinimumDraft(lock.getMinimumDraft());
      retVal.setNormalLockLift(lock.getNormalLockLift());
      retVal.setVolumePerLockage(lock.getVolumePerLockage());
      retVal.setProjectId(new CwmsId()
                                .officeId(lock.getParentLocationRef().getOfficeId())
                                .name(lock.getParentLocationRef().getLocationId()));
      retVal.setLengthUnits(lock.getLengthUnit());
      retVal.setElevationUnits(lock.getElevationUnit());
      retVal.setVolumeUnits(lock.getVolumeUnit());
      retVal.setHighWaterLowerPoolLocationLevel(map(lock.getHighWaterLowerPoolLocationLevel()));
      retVal.setHighWaterUpperPoolLocationLevel(map(lock.getHighWaterUpperPoolLocationLevel()));
      retVal.setLowWaterLowerPoolLocationLevel(map(lock.getLowWaterLowerPoolLocationLevel()));
      retVal.setLowWaterUpperPoolLocationLevel(map(lock.getLowWaterUpperPoolLocationLevel()));
      retVal.setChamberType(LookupTypeUtil.map(lock.getChamberType()));
      retVal.setHighWaterLowerPoolWarningLevel(lock.getHighWaterLowerPoolWarningLevel());
      retVal.setHighWaterUpperPoolWarningLevel(lock.getHighWaterUpperPoolWarningLevel());
      retVal.setMaximumLockLift(lock.getMaximumLockLift());

      return retVal;
   }

   /** A pool level that the server sends without a reference is not set. */
   private static Double levelValue(LockLocationLevelRef levelRef) {
      return levelRef == null ? null : levelRef.getLevelValue();
   }

   /**
    * Null and negative infinity both mean no level, and both give a null reference. Any other
    * value, such as 12.5, gives a reference whose only set field is a level value of 12.5. On the
    * way back, levelValue turns a null reference into null, not into negative infinity.
    */
   private LockLocationLevelRef map(Double lockLevel) {
      if (lockLevel == null || lockLevel == Double.NEGATIVE_INFINITY) {
         return null;
      }

      LockLocationLevelRef retVal = new LockLocationLevelRef();
      retVal.setLevelValue(lockLevel);

      return retVal;
   }
}
