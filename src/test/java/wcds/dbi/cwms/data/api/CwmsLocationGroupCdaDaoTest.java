/*
 * Tests for the location group DAO, each run against a fresh factory and its own access key from
 * CdaTestSupport. They cover storing and listing categories; storing, renaming and deleting
 * groups; assigning and unassigning locations; and the map from categories to their groups. The
 * helpers build categories and Basins groups for OFFICE and read back a group's location ids in
 * sorted order. A category must be stored before its groups, and its groups must be deleted before
 * the category can be.
 */
package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wcds.dbi.cwms.data.api.CdaTestSupport.OFFICE;

import hec.data.location.AssignedLocation;
import hec.data.location.LocationCategory;
import hec.data.location.LocationCategoryMap;
import hec.data.location.LocationCategoryRef;
import hec.data.location.LocationGroup;
import hec.data.location.LocationGroupRef;
import hec.data.location.LocationTemplate;
import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.db.cwms.CwmsLocationGroupDao;
import hec.db.cwms.DataAccessKey;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class CwmsLocationGroupCdaDaoTest {
  /**
   * Category ref used by the group helper and by every retrieval of a Basins group, so those
   * groups resolve only after a Basins category has been stored.
   */
  static final LocationCategoryRef BASINS = new LocationCategoryRef("Basins", OFFICE);

  /**
   * JUnit's default lifecycle builds a new test instance per test method, so each test gets its
   * own factory and DAO.
   */
  private final DataAccessFactory _factory = CdaTestSupport.newFactory();
  private final CwmsLocationGroupDao _dao = CdaTestSupport.dao(_factory, CwmsLocationGroupDao.class);

  static LocationCategory category(String id, String description) {
    LocationCategory retval = new LocationCategory(id, OFFICE);
    retval.setDescription(description);
    return retval;
  }

  /** A group of the Basins category holding the locations, each with its attribute. */
  static LocationGroup group(String id, String description, Object... locationsAndAttributes) {
    LocationGroup retval = new LocationGroup(id, BASINS, description, OFFICE, null, null);
    // Arguments come in pairs of location id and attribute, so group("Arkansas", "d", "KEYS", 2.0,
    // "TULS", 1.0) assigns KEYS with 2.0 and TULS with 1.0. An odd count fails on index i + 1, and
    // a wrongly typed element fails its cast.
    for (int i = 0; i < locationsAndAttributes.length; i += 2) {
      retval.addAssignedLocation(new AssignedLocation(new LocationTemplate(OFFICE, (String) locationsAndAttributes[i]),
          null, (Double) locationsAndAttributes[i + 1], null));
    }
    return retval;
  }

  /**
   * Keeps the order of getAssignedLocationsSorted, which the list assertions below rely on.
   */
  static List<String> ids(LocationGroup group) {
    return group.getAssignedLocationsSorted().stream().map(a -> a.getLocRef().getLocationId())
        .collect(Collectors.toList());
  }

  @Test
  void storesCategoriesAndListsTheirRefs() throws Exception {
    DataAccessKey key = CdaTestSupport.key(_factory);
    // A fresh factory starts with no categories for the office.
    assertTrue(_dao.retrieveLocationCategoryRefs(key, OFFICE).isEmpty());
    _dao.storeLocationCategory(key, category("Basins", "River basins"));
    // Storing the same id again does not throw, yet the description read back below is still the
    // first one.
    _dao.storeLocationCategory(key, category("Basins", "Stored again"));
    // With the failIfExists flag, an id differing only in case is refused as already stored.
    assertThrows(DbIoException.class, () -> _dao.storeLocationCategory(key, category("BASINS", "x"), true));
    LocationCategoryRef ref = _dao.retrieveLocationCategoryRefs(key, OFFICE).iterator().next();
    assertEquals(List.of("Basins", OFFICE, "River basins"), List.of(ref.getId(), ref.getOfficeId(), ref.getDescription()));
    // Category refs are kept per office, so another office sees none.
    assertTrue(_dao.retrieveLocationCategoryRefs(key, "SWF").isEmpty());
  }

  @Test
  void storesRetrievesRenamesAndDeletesGroups() throws Exception {
    DataAccessKey key = CdaTestSupport.key(_factory);
    _dao.storeLocationCategory(key, category("Basins", "River basins"));
    _dao.storeLocationGroup(key, group("Arkansas", "Arkansas basin", "KEYS", 2.0, "TULS", 1.0));
    // Storing over the group replaces both its description and its members: EUFA takes TULS's
    // place.
    _dao.storeLocationGroup(key, group("Arkansas", "Arkansas River", "KEYS", 2.0, "EUFA", null));
    assertThrows(DbIoException.class, () -> _dao.storeLocationGroup(key, group("Arkansas", "x"), true));
    _dao.storeLocationGroup(key, group("Red", "Red River"), true);

    // The lower-case name still finds the group. This overload also takes the group's office.
    LocationGroup arkansas = _dao.retrieveLocationGroup(key, BASINS, OFFICE, "arkansas", OFFICE);
    assertEquals("Arkansas River", arkansas.getDescription());
    assertEquals("River basins", arkansas.getCategoryRef().getDescription());
    // KEYS, with attribute 2.0, sorts ahead of EUFA, which has none.
    assertEquals(List.of("KEYS", "EUFA"), ids(arkansas));
    assertEquals(2.0, arkansas.getAssignedLocationsSorted().get(0).getAttribute());
    assertEquals(2, _dao.retrieveLocationGroups(key, BASINS, OFFICE).getLocationGroups().size());
    assertTrue(_dao.retrieveLocationGroups(key, new LocationCategoryRef("Projects", OFFICE), OFFICE)
        .getLocationGroups().isEmpty());

    // The rename keeps the description and the members, and the old name then resolves to nothing.
    _dao.renameLocationGroup(key, OFFICE, "Basins", OFFICE, "Arkansas", "Ark");
    LocationGroup renamed = _dao.retrieveLocationGroup(key, BASINS, OFFICE, "Ark");
    assertEquals("Arkansas River", renamed.getDescription());
    assertEquals(List.of("KEYS", "EUFA"), ids(renamed));
    assertThrows(DbNoDataFoundException.class, () -> _dao.retrieveLocationGroup(key, BASINS, OFFICE, "Arkansas"));
    // Renaming onto an existing group name is refused.
    assertThrows(DbIoException.class, () -> _dao.renameLocationGroup(key, OFFICE, "Basins", OFFICE, "Ark", "Red"));

    // A category that still holds groups cannot be deleted.
    assertThrows(DbIoException.class, () -> _dao.deleteLocationCategory(key, BASINS));
    _dao.deleteLocationGroup(key, OFFICE, "Basins", OFFICE, "Ark");
    _dao.deleteLocationGroup(key, OFFICE, "Basins", OFFICE, "Red");
    assertThrows(DbNoDataFoundException.class, () -> _dao.deleteLocationGroup(key, OFFICE, "Basins", OFFICE, "Red"));
    // With both groups gone, the category can be deleted and the office lists none.
    _dao.deleteLocationCategory(key, BASINS);
    assertTrue(_dao.retrieveLocationCategoryRefs(key, OFFICE).isEmpty());
  }

  @Test
  void assignsAndUnassignsLocations() throws Exception {
    DataAccessKey key = CdaTestSupport.key(_factory);
    // The category is owned by office "CWMS" while the group belongs to OFFICE, so every lookup
    // below passes this shared ref.
    LocationCategoryRef shared = new LocationCategoryRef("Basins", "CWMS");
    LocationCategory category = new LocationCategory("Basins", "CWMS");
    _dao.storeLocationCategory(key, category);
    LocationGroup stored = new LocationGroup("Arkansas", shared, "Arkansas basin", OFFICE, null, null);
    stored.addAssignedLocation(new AssignedLocation(new LocationTemplate(OFFICE, "EUFA"), null, 3.0, null));
    _dao.storeLocationGroup(key, stored);
    // The integer attribute 2 is read back below as 2.0, together with the alias.
    _dao.assignLocationGroup(key, OFFICE, "KEYS", "Basins", "Arkansas", "Keystone", 2, null);
    // The last argument links TULS to KEYS, which is read back as TULS's associated location.
    _dao.assignLocationGroup(key, OFFICE, "TULS", "Basins", "Arkansas", null, null, "KEYS");
    LocationGroup group = _dao.retrieveLocationGroup(key, shared, OFFICE, "Arkansas");
    assertEquals("Arkansas basin", group.getDescription());
    // Sorted by attribute: KEYS 2.0, EUFA 3.0, then TULS, which has none.
    assertEquals(List.of("KEYS", "EUFA", "TULS"), ids(group));
    AssignedLocation keys = group.getAssignedLocationsSorted().get(0);
    assertEquals("Keystone", keys.getAliasId());
    assertEquals(2.0, keys.getAttribute());
    assertEquals("KEYS", group.getAssignedLocationsSorted().get(2).getAssociatedLocRef().getLocationId());

    // The lower-case id still removes KEYS. With the flag false, the other members stay.
    _dao.unassignLocationGroup(key, OFFICE, "keys", shared, new LocationGroupRef(shared, OFFICE, "Arkansas"), false);
    assertEquals(List.of("EUFA", "TULS"), ids(_dao.retrieveLocationGroup(key, shared, OFFICE, "Arkansas")));
    // A null location with the flag true removes every member of the group.
    _dao.unassignLocationGroup(key, OFFICE, null, "Basins", "Arkansas", true);
    assertTrue(_dao.retrieveLocationGroup(key, shared, OFFICE, "Arkansas").getAssignedLocations().isEmpty());
  }

  @Test
  void mapsCategoriesToTheirGroups() throws Exception {
    DataAccessKey key = CdaTestSupport.key(_factory);
    _dao.storeLocationCategory(key, category("Projects", "Projects"));
    _dao.storeLocationCategory(key, category("Basins", "River basins"));
    _dao.storeLocationGroup(key, group("Red", "Red River", "DENI", null));
    _dao.storeLocationGroup(key, group("Arkansas", "Arkansas River"));
    LocationCategoryMap map = _dao.retrieveLocationCategoryMap(key, OFFICE);
    // Categories come back sorted by id, not in the order they were stored.
    assertEquals(List.of("Basins", "Projects"),
        map.getCategories().stream().map(LocationCategory::getId).collect(Collectors.toList()));
    List<LocationGroup> basins = map.getGroups("Basins");
    // Groups are sorted by id too, so Red, the group holding DENI, is the second.
    assertEquals(List.of("Arkansas", "Red"), basins.stream().map(LocationGroup::getId).collect(Collectors.toList()));
    assertEquals(List.of("DENI"), ids(basins.get(1)));
    // A category without groups yields an empty iterable, not null.
    assertFalse(map.getGroups("Projects").iterator().hasNext());
  }
}
