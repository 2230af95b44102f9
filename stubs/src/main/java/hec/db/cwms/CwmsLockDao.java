/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.data.location.LocationTemplate;
import hec.data.lock.ILock;
import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.StatelessDao;

import java.util.List;

import mil.army.usace.hec.cwms.data.api.client.model.Lock;

public interface CwmsLockDao extends StatelessDao {
  void renameLock(DataAccessKey accessKey, String officeId, String oldLockId, String newLockId) throws DbIoException;

  void deleteLock(DataAccessKey dakey, LocationTemplate officeLoc, DeleteAction deleteAction) throws DbIoException;

  void storeLock(DataAccessKey dakey, Lock lock) throws DbIoException;

  ILock retrieveLock(DataAccessKey dakey, LocationTemplate lockLocation, String unitSystem) throws DbIoException;

  List<ILock> retrieveLockList(DataAccessKey dakey, LocationTemplate officeLoc) throws DbIoException;

  void storeLockList(DataAccessKey dakey, List<ILock> locks) throws DbIoException;
}
