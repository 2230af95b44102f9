/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.data.meta.Catalog;
import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.util.List;

import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public interface CwmsCatalogDao extends StatelessDao {
  Catalog getLocationAliasCatalog(DataAccessKey dataAccessKey, String officeId,
      String locationId) throws DbIoException;

  Catalog getTimeSeriesCatalog(DataAccessKey dataAccessKey, String tsSubselectString, String locationCategory,
      String locationGroup, String tsCategory, String tsGroup, String officeId) throws DbIoException;

  Catalog getTimeSeriesCatalog(DataAccessKey dataAccessKey) throws DbIoException;

  List<TimeSeriesIdentifier> getTimeSeriesIdentifierCatalog(DataAccessKey dataAccessKey,
      String tsSubselectString, String locationCategory, String locationGroup, String tsCategory,
      String tsGroup, String officeId) throws DbIoException;

  List<TimeSeriesIdentifier> getTimeSeriesIdentifierCatalog(DataAccessKey dataAccessKey) throws DbIoException;

  Catalog getStateCatalog(DataAccessKey dataAccessKey) throws DbIoException;

  Catalog getCountyCatalog(DataAccessKey dataAccessKey) throws DbIoException;

  Catalog getTimeZoneCatalog(DataAccessKey dataAccessKey) throws DbIoException;

  Catalog getLocationGroupCatalog(DataAccessKey dataAccessKey) throws DbIoException;

  Catalog getLocation2Catalog(DataAccessKey dataAccessKey) throws DbIoException;

  Catalog getLocation2Catalog(DataAccessKey dataAccessKey, String officeId) throws DbIoException;

  Catalog getLocationCatalog(DataAccessKey dataAccessKey) throws DbIoException;

  Catalog getLocationCatalog(DataAccessKey dataAccessKey, String officeId) throws DbIoException;

  Catalog getLocationCatalog(DataAccessKey dataAccessKey, String categoryId,
      String groupId) throws DbIoException;

  Catalog getLocation2Catalog(DataAccessKey dataAccessKey, String categoryId,
      String groupId) throws DbIoException;

  Catalog getLocationCatalog(DataAccessKey dataAccessKey, String categoryId, String groupId,
      String officeId) throws DbIoException;

  Catalog getLocation2Catalog(DataAccessKey dataAccessKey, String categoryId, String groupId,
      String officeId) throws DbIoException;

  Catalog getLocationKindCatalog(DataAccessKey dataAccessKey, String officeIdMask,
      String locationKindIdMask) throws DbIoException;

  Catalog getParameterCatalog(DataAccessKey dataAccessKey) throws DbIoException;

  Catalog getTsGroupCatalog(DataAccessKey dataAccessKey) throws DbIoException;

  Catalog getTsGroupCatalog(DataAccessKey dataAccessKey, String officeId) throws DbIoException;
}
