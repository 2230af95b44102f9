/*
 * Tests for the lock DAO: storing a list of locks, reading one back in a chosen unit system,
 * renaming, and deleting. Before each test, setUp builds a fresh factory, key and DAO. The lock
 * helper gives every lock the same metric values under a chosen parent project, and lockIds lists
 * the lock ids held under KEYS.
 */
package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static wcds.dbi.cwms.data.api.CdaTestSupport.OFFICE;

import hec.data.location.Location;
import hec.data.location.LocationTemplate;
import hec.data.lock.ILock;
import hec.data.lock.JDomLockImpl;
import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.cwms.CwmsLockDao;
import hec.db.cwms.DataAccessKey;

import java.util.List;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CwmsLockCdaDaoTest {
  /**
   * Parent project whose locks lockIds lists. A lock filed under another project is left out of
   * that list.
   */
  private static final LocationTemplate PROJECT = new LocationTemplate(OFFICE, "KEYS");
  private DataAccessKey _key;
  private CwmsLockDao _dao;

  @BeforeEach
  void setUp() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    _key = CdaTestSupport.key(factory);
    _dao = factory.getDao(CwmsLockDao.class);
  }

  /**
   * Values are in metric units. The English assertions read them back as 328.084 ft, 1 ac-ft, 100
   * ft and 1 ft. The lower-pool level of negative infinity comes back as null.
   */
  private static ILock lock(LocationTemplate project, String id) {
    ILock retval = new JDomLockImpl();
    retval.setParentLocationRef(project);
    retval.setLocation(new Location(OFFICE, id));
    retval.setLengthUnit("m");
    retval.setElevationUnit("m");
    retval.setVolumeUnit("m3");
    retval.setLockLength(100.0);
    retval.setVolumePerLockage(1233.48183754752);
    retval.setHighWaterUpperPoolLocationLevel(30.48);
    retval.setHighWaterLowerPoolLocationLevel(Double.NEGATIVE_INFINITY);
    retval.setHighWaterUpperPoolWarningLevel(0.3048);
    return retval;
  }

  private List<String> lockIds() throws DbIoException {
    return _dao.retrieveLockList(_key, PROJECT).stream().map(l -> l.getLocation().getLocationId())
        .collect(Collectors.toList());
  }

  @Test
  void storesAListAndRefusesALockThatExists() throws Exception {
    // L2 is filed under EUFA, so only KEYS-Lock shows under KEYS.
    _dao.storeLockList(_key, List.of(lock(PROJECT, "KEYS-Lock"), lock(new LocationTemplate(OFFICE, "EUFA"), "L2")));
    assertEquals(List.of("KEYS-Lock"), lockIds());
    // Storing a lock that already exists fails. The client's DataAlreadyExistsException is wrapped
    // in a DbIoException.
    DbIoException refused = assertThrows(DbIoException.class,
        () -> _dao.storeLockList(_key, List.of(lock(PROJECT, "KEYS-Lock"))));
    assertInstanceOf(DataAlreadyExistsException.class, refused.getCause());
  }

  @Test
  void retrievesALockInTheUnitSystemAsked() throws Exception {
    _dao.storeLockList(_key, List.of(lock(PROJECT, "KEYS-Lock")));
    LocationTemplate lockRef = new LocationTemplate(OFFICE, "KEYS-Lock");

    ILock english = _dao.retrieveLock(_key, lockRef, "EN");
    assertEquals("ft", english.getLengthUnit());
    assertEquals("ac-ft", english.getVolumeUnit());
    assertEquals(328.084, english.getLockLength(), 1e-3);
    assertEquals(1.0, english.getVolumePerLockage(), 1e-9);
    assertEquals(100.0, english.getHighWaterUpperPoolLocationLevel(), 1e-9);
    assertEquals(1.0, english.getHighWaterUpperPoolWarningLevel(), 1e-9);
    // The negative-infinity level is read back as null.
    assertNull(english.getHighWaterLowerPoolLocationLevel());
    assertEquals(PROJECT, english.getParentLocationRef());
    // In SI the stored 100 m length comes back unchanged.
    assertEquals(100.0, _dao.retrieveLock(_key, lockRef, "SI").getLockLength(), 1e-9);
    // KEYS is the project, not a lock, so no lock is found. The client's NoDataFoundException is
    // the wrapped cause.
    DbIoException missing = assertThrows(DbIoException.class,
        () -> _dao.retrieveLock(_key, new LocationTemplate(OFFICE, "KEYS"), "SI"));
    assertInstanceOf(NoDataFoundException.class, missing.getCause());
  }

  @Test
  void renamesAndDeletesALock() throws Exception {
    _dao.storeLockList(_key, List.of(lock(PROJECT, "KEYS-Lock")));
    _dao.renameLock(_key, OFFICE, "KEYS-Lock", "KEYS-Lock1");
    assertEquals(List.of("KEYS-Lock1"), lockIds());
    // Only the new name is used once the rename is done. After the delete the project lists no
    // locks.
    _dao.deleteLock(_key, new LocationTemplate(OFFICE, "KEYS-Lock1"), DeleteAction.delete_key);
    assertEquals(List.of(), lockIds());
  }
}
