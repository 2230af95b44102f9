/*
 * Tests the location DAO alongside the location-group DAO from the same factory. It round-trips
 * every listed location field, and renames a location while its group assignment follows the new
 * id. It separates a refused delete from a missing one. It also checks time-zone lookup with
 * invalid or missing zones, listing by kind across more than one catalog page, and the map from
 * category to group to assigned locations.
 */
package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wcds.dbi.cwms.data.api.CdaTestSupport.OFFICE;
import static wcds.dbi.cwms.data.api.CwmsLocationGroupCdaDaoTest.BASINS;
import static wcds.dbi.cwms.data.api.CwmsLocationGroupCdaDaoTest.category;
import static wcds.dbi.cwms.data.api.CwmsLocationGroupCdaDaoTest.group;

import hec.data.location.AssignedLocation;
import hec.data.location.Location;
import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.db.cwms.CwmsLocationDao;
import hec.db.cwms.CwmsLocationGroupDao;
import hec.db.cwms.DataAccessKey;

import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import mil.army.usace.hec.metadata.location.LocationTemplate;

import org.junit.jupiter.api.Test;

class CwmsLocationCdaDaoTest {
  /**
   * Field initializers run for each test instance, so under JUnit's default per-method lifecycle
   * each test gets its own factory and DAOs.
   */
  private final DataAccessFactory _factory = CdaTestSupport.newFactory();
  private final CwmsLocationDao _dao = CdaTestSupport.dao(_factory, CwmsLocationDao.class);
  private final CwmsLocationGroupDao _groupDao = CdaTestSupport.dao(_factory, CwmsLocationGroupDao.class);

  /**
   * Sets only office, id, kind and time zone; callers pass null for kind or zone to leave them
   * unset.
   */
  private static Location location(String officeId, String locationId, String kind, String timezoneId) {
    Location retval = new Location(officeId, locationId);
    retval.setLocationKind(kind);
    retval.setTimezoneId(timezoneId);
    return retval;
  }

  private static LocationTemplate template(String locationId) {
    return new LocationTemplate(OFFICE, locationId);
  }

  @Test
  void storesRetrievesRenamesAndDeletesLocations() throws Exception {
    DataAccessKey key = CdaTestSupport.key(_factory);
    Location keys = location(OFFICE, "KEYS", "PROJECT", "US/Central");
    keys.setLocationType("Dam");
    keys.setLatitude(36.15);
    keys.setLongitude(-96.25);
    keys.setHorizontalDatum("NAD83");
    keys.setVerticalDatum("NGVD29");
    keys.setElevation(220.5);
    keys.setElevationUnit("m");
    keys.setPublicName("Keystone");
    keys.setLongName("Keystone Dam");
    keys.setDescription("Keystone Lake");
    keys.setNationId("US");
    keys.setStateInitial("OK");
    keys.setCountyName("Tulsa");
    keys.setNearestCity("Sand Springs");
    keys.setBoundingOfficeId("SWT");
    keys.setPublishedLatitude(36.1);
    keys.setPublishedLongitude(-96.2);
    keys.setActive(false);
    _dao.storeLocation(key, keys);
    // Asking for lowercase keys still finds KEYS, and the id check below expects the stored case
    // back.
    Location back = _dao.retrieveLocation(key, template("keys"));
    // Compares 22 getters between what was stored and what came back; the values are boxed, so
    // doubles compare with equals.
    for (Function<Location, Object> field : List.<Function<Location, Object>>of(Location::getOfficeId,
        Location::getLocationId, Location::getLocationKind, Location::getTimezoneId, Location::getLocationType,
        Location::getLatitude, Location::getLongitude, Location::getHorizontalDatum, Location::getVerticalDatum,
        Location::getElevation, Location::getElevationUnit, Location::getPublicName, Location::getLongName,
        Location::getDescription, Location::getNationId, Location::getStateInitial, Location::getCountyName,
        Location::getNearestCity, Location::getBoundingOfficeId, Location::getPublishedLatitude,
        Location::getPublishedLongitude, Location::isActive)) {
      assertEquals(field.apply(keys), field.apply(back));
    }

    _groupDao.storeLocationCategory(key, category("Basins", null));
    // Assigns KEYS to the Arkansas group, so the rename and the deletes below meet a group
    // assignment.
    _groupDao.storeLocationGroup(key, group("Arkansas", null, "KEYS", null));
    Location renamed = location(OFFICE, "KEYS-Dam", "PROJECT", "US/Central");
    renamed.setDescription("Keystone Dam");
    // Renaming also applies the new object's fields, as the changed description shows, and the
    // group assignment follows to KEYS-Dam.
    _dao.renameAndUpdateLocation(key, template("KEYS"), renamed);
    assertThrows(DbNoDataFoundException.class, () -> _dao.retrieveLocation(key, template("KEYS")));
    assertEquals("Keystone Dam", _dao.retrieveLocation(key, template("KEYS-Dam")).getDescription());
    assertEquals("KEYS-Dam", _groupDao.retrieveLocationGroup(key, BASINS, OFFICE, "Arkansas")
        .getAssignedLocations().get(0).getLocRef().getLocationId());

    // The plain delete of the assigned KEYS-Dam is refused with a DbIoException that is not the
    // no-data subtype, so a refused delete can be told apart from a missing location.
    DbIoException refused = assertThrows(DbIoException.class, () -> _dao.deleteLocation(key, template("KEYS-Dam")));
    assertFalse(refused instanceof DbNoDataFoundException);
    // The cascade removes the location and its group assignment.
    _dao.deleteLocationCascade(key, template("KEYS-Dam"));
    assertThrows(DbNoDataFoundException.class, () -> _dao.retrieveLocation(key, template("KEYS-Dam")));
    assertTrue(_groupDao.retrieveLocationGroup(key, BASINS, OFFICE, "Arkansas").getAssignedLocations().isEmpty());
    // TULS is not assigned to any group, so a plain delete works and a second one reports no data.
    _dao.storeLocation(key, location(OFFICE, "TULS", null, null));
    _dao.deleteLocation(key, template("TULS"));
    assertThrows(DbNoDataFoundException.class, () -> _dao.deleteLocation(key, template("TULS")));
  }

  @Test
  void findsTheLocalTimeZone() throws Exception {
    DataAccessKey key = CdaTestSupport.key(_factory);
    _dao.storeLocation(key, location(OFFICE, "KEYS", null, "US/Central"));
    // KEYS-Dam and TULS both carry a zone that is not a valid ZoneId. The expectations give
    // KEYS-Dam the zone of KEYS and give TULS none, the same as EUFA, which has no zone at all.
    _dao.storeLocation(key, location(OFFICE, "KEYS-Dam", null, "Mars/Olympus"));
    _dao.storeLocation(key, location(OFFICE, "TULS", null, "Mars/Olympus"));
    _dao.storeLocation(key, location(OFFICE, "EUFA", null, null));
    assertEquals(Optional.of(ZoneId.of("US/Central")), _dao.getLocalTimeZone(key, template("KEYS")));
    assertEquals(Optional.of(ZoneId.of("US/Central")), _dao.getLocalTimeZone(key, template("KEYS-Dam")));
    assertEquals(Optional.empty(), _dao.getLocalTimeZone(key, template("TULS")));
    assertEquals(Optional.empty(), _dao.getLocalTimeZone(key, template("EUFA")));
  }

  @Test
  void listsLocationsByKind() throws Exception {
    DataAccessKey key = CdaTestSupport.key(_factory);
    // Uses one more than the catalog page size, so listing by kind must read past the first page.
    int count = CwmsCatalogCdaDao.LOC_CATALOG_PAGE_SIZE + 1;
    for (int i = 0; i < count; i++) {
      _dao.storeLocation(key, location(OFFICE, "Gage" + i, "STREAM_GAGE", null));
    }
    _dao.storeLocation(key, location(OFFICE, "KEYS", "PROJECT", null));
    // The SWF Gage0 must stay out of the SWT STREAM_GAGE list but is counted in the all-office map
    // below.
    _dao.storeLocation(key, location("SWF", "Gage0", "STREAM_GAGE", null));
    _dao.storeLocation(key, location(OFFICE, "TULS", null, null));
    assertEquals(count, _dao.retrieveLocationTemplatesByKind(key, OFFICE, "STREAM_GAGE").size());
    assertEquals(List.of(template("KEYS")), List.copyOf(_dao.retrieveLocationTemplatesByKind(key, OFFICE, "PROJECT")));

    Map<LocationTemplate, String> kinds = _dao.retrieveLocationsWithKind(key);
    // The count gages plus KEYS, SWF Gage0 and TULS, across both offices.
    assertEquals(count + 3, kinds.size());
    assertEquals("PROJECT", kinds.get(template("KEYS")));
    // TULS was stored with no kind and is expected back as SITE.
    assertEquals("SITE", kinds.get(template("TULS")));
    assertEquals("STREAM_GAGE", kinds.get(new LocationTemplate("SWF", "Gage0")));
  }

  @Test
  void mapsCategoriesToGroupsToSortedAssignedLocations() throws Exception {
    DataAccessKey key = CdaTestSupport.key(_factory);
    _groupDao.storeLocationCategory(key, category("Basins", null));
    // The expected order TULS, KEYS, EUFA follows the numbers given after each id in ascending
    // order, with EUFA's null last.
    _groupDao.storeLocationGroup(key, group("Arkansas", null, "KEYS", 2.0, "TULS", 1.0, "EUFA", null));
    // Red has no locations, yet it still appears with an empty list.
    _groupDao.storeLocationGroup(key, group("Red", null));
    Map<String, Map<String, List<AssignedLocation>>> assigned = _dao.retrieveAssignedLocations(key);
    // Copying the keys into a TreeSet makes the check independent of the map's key order.
    assertEquals(List.of("Arkansas", "Red"), List.copyOf(new java.util.TreeSet<>(assigned.get("Basins").keySet())));
    assertEquals(List.of("TULS", "KEYS", "EUFA"), assigned.get("Basins").get("Arkansas").stream()
        .map(a -> a.getLocRef().getLocationId()).collect(Collectors.toList()));
    assertTrue(assigned.get("Basins").get("Red").isEmpty());
  }
}
