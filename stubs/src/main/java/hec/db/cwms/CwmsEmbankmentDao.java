/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.data.embankment.IEmbankment;
import hec.data.location.LocationTemplate;
import hec.data.lookup.ILookupType;
import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.StatelessDao;

import java.util.List;

public interface CwmsEmbankmentDao extends StatelessDao {
  List<IEmbankment> retrieveEmbankmentList(DataAccessKey dataAccessKey, LocationTemplate projectLocationRef)
      throws DbIoException;

  void storeEmbankmentList(DataAccessKey dataAccessKey, List<IEmbankment> modifiedEmbankmentList)
      throws DbIoException;

  void storeEmbankment(DataAccessKey dataAccessKey, IEmbankment embankment) throws DbIoException;

  void renameEmbankment(DataAccessKey dataAccessKey, String officeId, String oldEmbankmentId,
      String newEmbankmentId) throws DbIoException;

  void deleteEmbankment(DataAccessKey dataAccessKey, LocationTemplate embankmentLocationRef,
      DeleteAction deleteAction) throws DbIoException;

  List<ILookupType> retrieveStructureTypeList(DataAccessKey dataAccessKey, String officeId) throws DbIoException;

  void setStructureTypeList(DataAccessKey dataAccessKey, List<ILookupType> lookups) throws DbIoException;

  List<ILookupType> retrieveProtectionTypeList(DataAccessKey dataAccessKey, String officeId) throws DbIoException;

  void setProtectionTypeList(DataAccessKey dataAccessKey, List<ILookupType> lookups) throws DbIoException;

  void removeProtectionTypeList(DataAccessKey dataAccessKey, List<ILookupType> lookups) throws DbIoException;

  void removeStructureTypeList(DataAccessKey dataAccessKey, List<ILookupType> lookups) throws DbIoException;
}
