/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.data.tx.AssignedTimeSeries;
import hec.data.tx.TimeSeriesCategory;
import hec.data.tx.TimeSeriesCategoryRef;
import hec.data.tx.TimeSeriesGroup;
import hec.data.tx.TimeSeriesGroupRef;
import hec.data.tx.TsCategoryMap1;
import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;

public interface CwmsTimeSeriesGroupDao extends StatelessDao {
  void newCategory(DataAccessKey dataAccessKey, TimeSeriesCategoryRef catRef, String categoryDesc)
      throws DbIoException;

  void newGroup(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef, String description, String sharedTsAliasId,
      String sharedRefTsId) throws DbIoException;

  @Deprecated
  void assignToGroup(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef, String timeSeriesId,
      Integer timeSeriesAttribute, String timeSeriesAliasId, String timeSeriesRefId) throws DbIoException;

  void assignToGroup(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef, String tsId, String tsOffice,
      Integer attribute, String sharedTsAliasId, String sharedRefTsId, String sharedRefTsOffice) throws DbIoException;

  void deleteCategory(DataAccessKey dataAccessKey, TimeSeriesCategoryRef catRef) throws DbIoException;

  void deleteGroup(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef) throws DbIoException;

  Collection<TimeSeriesCategoryRef> retrieveCategoryRefs(DataAccessKey dataAccessKey, String officeId)
      throws DbIoException;

  TimeSeriesCategoryRef retrieveCategoryRef(DataAccessKey dataAccessKey, TimeSeriesCategoryRef catRef)
      throws DbIoException;

  TimeSeriesCategory retrieveCategory(DataAccessKey dataAccessKey, TimeSeriesCategoryRef catRef)
      throws DbIoException;

  Collection<TimeSeriesGroupRef> retrieveGroupRefs(DataAccessKey dataAccessKey, TimeSeriesCategoryRef catRef)
      throws DbIoException;

  TimeSeriesGroupRef retrieveGroupRef(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef)
      throws DbIoException;

  @Deprecated
  TimeSeriesGroup retrieveGroup(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef) throws DbIoException;

  TimeSeriesGroup retrieveGroup(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef, String officeId)
      throws DbIoException;

  @Deprecated
  NavigableSet<AssignedTimeSeries> retrieveAssignedTimeSeries(DataAccessKey dataAccessKey,
      TimeSeriesGroupRef groupRef) throws DbIoException;

  NavigableSet<AssignedTimeSeries> retrieveAssignedTimeSeries(DataAccessKey dataAccessKey,
      TimeSeriesGroupRef groupRef, String office) throws DbIoException;

  @Deprecated
  void removeFromGroup(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef, Collection<String> tsIds)
      throws DbIoException;

  void removeFromGroup(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef, Collection<String> tsIds,
      String tsOfficeId) throws DbIoException;

  Collection<TimeSeriesCategory> retrieveCategories(DataAccessKey dataAccessKey,
      Collection<TimeSeriesCategoryRef> refs) throws DbIoException;

  @Deprecated
  Collection<TimeSeriesGroup> retrieveGroups(DataAccessKey dataAccessKey, TimeSeriesCategoryRef catRef)
      throws DbIoException;

  Collection<TimeSeriesGroup> retrieveGroups(DataAccessKey dataAccessKey, TimeSeriesCategoryRef catRef,
      String officeId) throws DbIoException;

  @Deprecated
  Collection<TimeSeriesGroup> retrieveGroups(DataAccessKey dataAccessKey, Collection<TimeSeriesGroupRef> refs)
      throws DbIoException;

  Collection<TimeSeriesGroup> retrieveGroups(DataAccessKey dataAccessKey, Collection<TimeSeriesGroupRef> refs,
      String officeId) throws DbIoException;

  void storeCategory(DataAccessKey dataAccessKey, TimeSeriesCategory cat, boolean failIfExists)
      throws DbIoException;

  Map<String, Map<String, List<AssignedTimeSeries>>> retrieveAssignedTimeSeries(DataAccessKey dataAccessKey)
      throws DbIoException;

  void storeGroup(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef, String description,
      String sharedTsAliasId, String sharedRefTsId, boolean failIfExists) throws DbIoException;

  void storeAssignedTimeSeries(DataAccessKey dataAccessKey, Map<TimeSeriesGroupRef, List<AssignedTimeSeries>> groups)
      throws DbIoException;

  TsCategoryMap1 retrieveTsCategoryMap(DataAccessKey dataAccessKey, String officeId) throws DbIoException;
}
