/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.data.lookup.ILookupType;
import hec.db.DbIoException;
import hec.db.StatelessDao;
import hec.db.util.LookupCategoryPrefix;

import java.util.List;

public interface CwmsLookupDao extends StatelessDao {
  List<ILookupType> retrieveList(DataAccessKey dataAccessKey, LookupCategoryPrefix lookupCategoryPrefix,
      String officeId) throws DbIoException;

  void storeList(DataAccessKey dataAccessKey, LookupCategoryPrefix lookupCategoryPrefix,
      List<ILookupType> lookupsToStore) throws DbIoException;

  void deleteList(DataAccessKey dataAccessKey, LookupCategoryPrefix lookupCategoryPrefix,
      List<ILookupType> lookupTypesToDelete) throws DbIoException;
}
