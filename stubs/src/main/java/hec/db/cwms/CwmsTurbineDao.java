/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.data.location.LocationTemplate;
import hec.data.turbines.IProjectTurbineChanges;
import hec.data.turbines.ITurbine;
import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.StatelessDao;

import java.time.Instant;
import java.util.List;

public interface CwmsTurbineDao extends StatelessDao {
  List<ITurbine> retrieveList(DataAccessKey dataAccessKey, LocationTemplate projectLocationRef) throws DbIoException;

  void storeList(DataAccessKey dataAccessKey, List<ITurbine> structureList) throws DbIoException;

  void rename(DataAccessKey dataAccessKey, String officeId, String oldLocationId, String newLocationId)
      throws DbIoException;

  void delete(DataAccessKey dataAccessKey, LocationTemplate structureLocationRef, DeleteAction deleteAction)
      throws DbIoException;

  ITurbine retrieve(DataAccessKey dataAccessKey, LocationTemplate structureLocationRef) throws DbIoException;

  void store(DataAccessKey dataAccessKey, ITurbine structure) throws DbIoException;

  IProjectTurbineChanges retrieveOperationalChanges(DataAccessKey dataAccessKey, LocationTemplate projectLocationRef,
      Instant startTime, Instant endTime, boolean headFlag, int rowLimit) throws DbIoException;

  void storeOperationalChanges(DataAccessKey dataAccessKey, List<IProjectTurbineChanges> operationalChangeList,
      boolean overrideProtection) throws DbIoException;

  void deleteOperationalChanges(DataAccessKey dataAccessKey, LocationTemplate projectLocRef, Instant startDate,
      Instant endDate, boolean overrideProtection) throws DbIoException;
}
