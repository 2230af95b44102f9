/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.data.location.AssignedLocation;
import hec.data.location.Location;
import hec.db.DbIoException;
import hec.db.StatelessDao;
import hec.db.util.LocationIdSizes;

import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedSet;

import mil.army.usace.hec.metadata.location.LocationTemplate;

public interface CwmsLocationDao extends StatelessDao {
  Location retrieveLocation(DataAccessKey dataAccessKey, LocationTemplate template) throws DbIoException;

  SortedSet<LocationTemplate> retrieveLocationTemplatesByKind(DataAccessKey dataAccessKey, String officeId, String kind) throws DbIoException;

  Map<String, Map<String, List<AssignedLocation>>> retrieveAssignedLocations(DataAccessKey dataAccessKey) throws DbIoException;

  void storeLocation(DataAccessKey dataAccessKey, Location loc) throws DbIoException;

  void renameAndUpdateLocation(DataAccessKey dataAccessKey, LocationTemplate location, Location newLoc) throws DbIoException;

  void deleteLocation(DataAccessKey dataAccessKey, LocationTemplate location) throws DbIoException;

  void deleteLocationCascade(DataAccessKey dataAccessKey, LocationTemplate location) throws DbIoException;

  LocationIdSizes getLocationIdSizes(DataAccessKey dataAccessKey) throws DbIoException;

  Optional<ZoneId> getLocalTimeZone(DataAccessKey dataAccessKey, LocationTemplate locationTemplate) throws DbIoException;

  Map<LocationTemplate, String> retrieveLocationsWithKind(DataAccessKey dataAccessKey) throws DbIoException;
}
