/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.data.location.LocationCategory;
import hec.data.location.LocationCategoryMap;
import hec.data.location.LocationCategoryRef;
import hec.data.location.LocationGroup;
import hec.data.location.LocationGroupRef;
import hec.data.location.LocationGroupSet;
import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.util.Collection;

public interface CwmsLocationGroupDao extends StatelessDao {
  LocationGroupSet retrieveLocationGroups(DataAccessKey dataAccessKey, LocationCategoryRef catRef, String groupOfficeId) throws DbIoException;

  LocationGroup retrieveLocationGroup(DataAccessKey dataAccessKey, LocationCategoryRef catRef, String groupOfficeId, String groupId, String locOfficeId) throws DbIoException;

  LocationGroup retrieveLocationGroup(DataAccessKey dataAccessKey, LocationCategoryRef catRef, String groupOfficeId, String groupId) throws DbIoException;

  void renameLocationGroup(DataAccessKey dataAccessKey, String catOfficeId, String categoryId, String groupOfficeId, String oldGroupId, String newGroupId) throws DbIoException;

  void deleteLocationGroup(DataAccessKey dataAccessKey, String catOfficeId, String categoryId, String groupOfficeId, String groupId) throws DbIoException;

  void storeLocationGroup(DataAccessKey dataAccessKey, LocationGroup locationGroup) throws DbIoException;

  void deleteLocationCategory(DataAccessKey dataAccessKey, LocationCategoryRef catRef) throws DbIoException;

  void storeLocationCategory(DataAccessKey dataAccessKey, LocationCategory category) throws DbIoException;

  void storeLocationGroup(DataAccessKey dataAccessKey, LocationGroup locationGroup, boolean failIfExists) throws DbIoException;

  void storeLocationCategory(DataAccessKey dataAccessKey, LocationCategory category, boolean failIfExists) throws DbIoException;

  Collection<LocationCategoryRef> retrieveLocationCategoryRefs(DataAccessKey dataAccessKey, String categoryOfficeId) throws DbIoException;

  void unassignLocationGroup(DataAccessKey dataAccessKey, String officeId, String locationId, String locationCategoryId, String locationGroupId, boolean unassignAllLocations) throws DbIoException;

  void unassignLocationGroup(DataAccessKey dataAccessKey, String officeId, String locationId, LocationCategoryRef locationCategoryRef, LocationGroupRef locationGroupRef, boolean unassignAllLocations) throws DbIoException;

  void assignLocationGroup(DataAccessKey dataAccessKey, String officeId, String locationId, String locationCategoryId, String locationGroupId, String locationAliasId, Number locationAttribute, String associatedLocationId) throws DbIoException;

  LocationCategoryMap retrieveLocationCategoryMap(DataAccessKey dataAccessKey, String officeId) throws DbIoException;
}
