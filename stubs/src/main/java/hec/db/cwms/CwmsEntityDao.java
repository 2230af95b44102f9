/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.util.Set;

import mil.army.usace.hec.data.entity.Entity;

public interface CwmsEntityDao extends StatelessDao {
  Set<Entity> retrieveEntities(DataAccessKey dataAccessKey, String officeId, String entityIdMask,
      String parentEntityIdMask, String categoryIdMask, String longNameMask) throws DbIoException;

  void createEntity(DataAccessKey dataAccessKey, Entity entity) throws DbIoException;

  void deleteEntity(DataAccessKey dataAccessKey, String entityId, String officeId, boolean deleteChildren)
      throws DbIoException;
}
