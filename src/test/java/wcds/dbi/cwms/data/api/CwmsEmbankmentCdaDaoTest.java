/*
 * Tests the embankment DAO with a new factory, key and DAO before each test. Embankments are built
 * under a parent project, stored singly and as a list, and listed back for the KEYS project. They
 * are then renamed and deleted under different DeleteAction values. Structure and protection
 * lookup types are set, listed and removed on their own.
 */
package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static wcds.dbi.cwms.data.api.CdaTestSupport.OFFICE;
import static wcds.dbi.cwms.data.api.CwmsLookupCdaDaoTest.values;

import hec.data.embankment.IEmbankment;
import hec.data.embankment.JDomEmbankmentImpl;
import hec.data.location.Location;
import hec.data.location.LocationTemplate;
import hec.data.lookup.ILookupType;
import hec.data.lookup.JDomLookupType;
import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.db.DeleteAction;
import hec.db.cwms.CwmsEmbankmentDao;
import hec.db.cwms.DataAccessKey;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CwmsEmbankmentCdaDaoTest {
  private static final LocationTemplate PROJECT = new LocationTemplate(OFFICE, "KEYS");
  private DataAccessKey _key;
  private CwmsEmbankmentDao _dao;

  @BeforeEach
  void setUp() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    _key = CdaTestSupport.key(factory);
    _dao = factory.getDao(CwmsEmbankmentDao.class);
  }

  /**
   * Fills only parent, location, length units, top width and an Earth structure type; the other
   * fields stay unset, and the retrieval test expects them back as null.
   */
  private static IEmbankment embankment(LocationTemplate project, String id) {
    JDomEmbankmentImpl retval = new JDomEmbankmentImpl();
    retval.setParentLocationRef(project);
    retval.setLocation(new Location(OFFICE, id));
    retval.setLengthUnits("ft");
    retval.setTopWidth(12.5);
    retval.setStructureType(new JDomLookupType(OFFICE, "Earth", "Earth fill", true));
    return retval;
  }

  /**
   * Returns the ids in the DAO's order; the assertions expect them sorted, e.g. KEYS-Dike before
   * KEYS-Main after the rename.
   */
  private List<String> embankmentIds() throws DbIoException {
    return _dao.retrieveEmbankmentList(_key, PROJECT).stream().map(e -> e.getLocation().getLocationId())
        .collect(Collectors.toList());
  }

  @Test
  void storesOneAndAListAndRetrievesThoseOfAProject() throws Exception {
    _dao.storeEmbankment(_key, embankment(PROJECT, "KEYS-Dam"));
    _dao.storeEmbankmentList(_key, List.of(embankment(PROJECT, "KEYS-Dike"),
        embankment(new LocationTemplate(OFFICE, "EUFA"), "EUFA-Dam")));
    // Storing KEYS-Dam a second time must update it rather than add a copy, leaving two ids.
    _dao.storeEmbankment(_key, embankment(PROJECT, "KEYS-Dam"));

    List<IEmbankment> stored = _dao.retrieveEmbankmentList(_key, PROJECT);
    assertEquals(List.of("KEYS-Dam", "KEYS-Dike"), embankmentIds());
    // Index 0 is KEYS-Dam, as the ids assertion just fixed the order.
    IEmbankment dam = stored.get(0);
    assertEquals(PROJECT, dam.getParentLocationRef());
    assertEquals(12.5, dam.getTopWidth());
    assertNull(dam.getHeightMax());
    // The tooltip comes back as the third value given to the Earth lookup when it was built.
    assertEquals("Earth fill", dam.getStructureType().getTooltip());
    assertNull(dam.getUpstreamProtType());
  }

  @Test
  void renamesAndDeletesByDeleteAction() throws Exception {
    _dao.storeEmbankmentList(_key, List.of(embankment(PROJECT, "KEYS-Dam"), embankment(PROJECT, "KEYS-Dike")));
    _dao.renameEmbankment(_key, OFFICE, "KEYS-Dam", "KEYS-Main");
    assertEquals(List.of("KEYS-Dike", "KEYS-Main"), embankmentIds());
    // Renaming onto an id that is already taken is refused.
    assertThrows(DbIoException.class, () -> _dao.renameEmbankment(_key, OFFICE, "KEYS-Main", "KEYS-Dike"));

    LocationTemplate main = new LocationTemplate(OFFICE, "KEYS-Main");
    // delete_data keeps the embankment listed, delete_all removes it, and delete_key on the now
    // missing one reports no data.
    _dao.deleteEmbankment(_key, main, DeleteAction.delete_data);
    assertEquals(List.of("KEYS-Dike", "KEYS-Main"), embankmentIds());
    _dao.deleteEmbankment(_key, main, DeleteAction.delete_all);
    assertEquals(List.of("KEYS-Dike"), embankmentIds());
    assertThrows(DbNoDataFoundException.class, () -> _dao.deleteEmbankment(_key, main, DeleteAction.delete_key));
  }

  @Test
  void setsRetrievesAndRemovesStructureAndProtectionTypes() throws Exception {
    ILookupType earth = new JDomLookupType(OFFICE, "Earth", null, true);
    ILookupType riprap = new JDomLookupType(OFFICE, "Riprap", null, true);
    _dao.setStructureTypeList(_key, List.of(earth, new JDomLookupType(OFFICE, "Rock", null, true)));
    _dao.setProtectionTypeList(_key, List.of(riprap));
    // Both lists are expected back in value order, Earth then Rock.
    assertEquals(List.of("Earth", "Rock"), values(_dao.retrieveStructureTypeList(_key, OFFICE)));
    assertEquals(List.of("Riprap"), values(_dao.retrieveProtectionTypeList(_key, OFFICE)));

    _dao.removeStructureTypeList(_key, List.of(earth));
    _dao.removeProtectionTypeList(_key, List.of(riprap));
    assertEquals(List.of("Rock"), values(_dao.retrieveStructureTypeList(_key, OFFICE)));
    // Removing the only protection type leaves an empty list, not an error.
    assertEquals(List.of(), values(_dao.retrieveProtectionTypeList(_key, OFFICE)));
  }
}
