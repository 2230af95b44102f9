/*
 * Tests the CWMS turbine DAO from a CDA-backed data access factory: storing, renaming, deleting
 * and retrieving turbines, and storing, retrieving and deleting a project's operational changes
 * inside time windows. Before each test, setUp builds a new factory, key and DAO. The change
 * helper writes the day into each change's notes, so the tests check what survives by the days
 * that changeNotes reads back in date order. The store helpers turn a flat list of days into
 * inclusive windows and send one project's changes in a single call.
 */
package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static wcds.dbi.cwms.data.api.CdaTestSupport.OFFICE;

import hec.data.TimeWindow;
import hec.data.location.Location;
import hec.data.location.LocationTemplate;
import hec.data.lookup.JDomLookupType;
import hec.data.turbines.IProjectTurbineChanges;
import hec.data.turbines.ITurbine;
import hec.data.turbines.ITurbineChange;
import hec.data.turbines.ITurbineSetting;
import hec.data.turbines.JDomProjectTurbineChanges;
import hec.data.turbines.JDomTurbineChange;
import hec.data.turbines.JDomTurbineChangeRef;
import hec.data.turbines.JDomTurbineImpl;
import hec.data.turbines.JDomTurbineSetting;
import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.db.DeleteAction;
import hec.db.cwms.CwmsTurbineDao;
import hec.db.cwms.DataAccessKey;

import java.time.Instant;
import java.util.Date;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CwmsTurbineCdaDaoTest {
  /**
   * All changes belong to PROJECT and carry settings only for UNIT; START and END span 2024, so
   * queries between them cover every test date.
   */
  private static final LocationTemplate PROJECT = new LocationTemplate(OFFICE, "KEYS");
  private static final LocationTemplate UNIT = new LocationTemplate(OFFICE, "KEYS-Unit1");
  private static final Instant START = Instant.parse("2024-01-01T00:00:00Z");
  private static final Instant END = Instant.parse("2024-12-31T00:00:00Z");
  /**
   * The key and DAO are replaced by setUp before each test, so tests share no DAO instance.
   */
  private DataAccessKey _key;
  private CwmsTurbineDao _dao;

  @BeforeEach
  void setUp() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    _key = CdaTestSupport.key(factory);
    _dao = factory.getDao(CwmsTurbineDao.class);
  }

  /**
   * Builds a turbine at the given id under the given project; the last two constructor arguments
   * are left null.
   */
  private static ITurbine turbine(LocationTemplate project, String id) {
    return new JDomTurbineImpl(project, new Location(OFFICE, id), null, null);
  }

  /**
   * Takes a "MM-DD" day in 2024 at midnight UTC; for example, "03-07" gives 2024-03-07T00:00:00Z.
   */
  private static Date date(String day) {
    return Date.from(Instant.parse("2024-" + day + "T00:00:00Z"));
  }

  /** A change of the unit's discharge on the day; a NaN discharge makes an undefined change. */
  private static ITurbineChange change(String day, double newDischarge, boolean isProtected) {
    // The change and its setting share one ref of the project at that day.
    JDomTurbineChangeRef ref = new JDomTurbineChangeRef(PROJECT, date(day));
    JDomTurbineChange retval = new JDomTurbineChange(ref, null, new JDomLookupType(OFFICE, "Scheduled", null, true),
        isProtected);
    NavigableMap<LocationTemplate, ITurbineSetting> settings = new TreeMap<>(LocationTemplate.LocationComparator);
    // A NaN leaves the settings map empty, so the change has no setting for UNIT; the tests store
    // these to remove changes already stored in a window.
    if (!Double.isNaN(newDischarge)) {
      settings.put(UNIT, new JDomTurbineSetting(ref, UNIT, 0, newDischarge));
    }
    retval.setOperationalSettings(settings);
    // The notes hold the day so that retrieved changes can be matched to the days they were made
    // for.
    retval.setChangeNotes(day);
    return retval;
  }

  /** The project's changes, with one time window for each pair of days in windows. */
  private void store(List<String> windows, ITurbineChange... changes) throws DbIoException {
    store(false, windows, changes);
  }

  private void store(boolean overrideProtection, List<String> windows, ITurbineChange... changes)
      throws DbIoException {
    IProjectTurbineChanges projectChanges = new JDomProjectTurbineChanges(PROJECT);
    for (ITurbineChange change : changes) {
      // Changes are keyed by date, so a second change on the same day replaces the first before
      // anything is stored.
      projectChanges.getOperationalChanges().put(change.getChangeDate(), change);
    }
    // Days are read in pairs as inclusive windows; for example, "01-01","01-02","03-01","03-02"
    // gives [Jan 1, Jan 2] and [Mar 1, Mar 2]. A list of odd length fails at get(i + 1).
    for (int i = 0; i < windows.size(); i += 2) {
      projectChanges.getTimeWindowMap().addTimeWindow(new TimeWindow(date(windows.get(i)), true,
          date(windows.get(i + 1)), true));
    }
    _dao.storeOperationalChanges(_key, List.of(projectChanges), overrideProtection);
  }

  /**
   * head picks whether rows are counted from the start or the end of the range; a rowLimit of 0
   * returns every change in the range, as the tests below show.
   */
  private List<String> changeNotes(Instant start, Instant end, boolean head, int rowLimit) throws DbIoException {
    return _dao.retrieveOperationalChanges(_key, PROJECT, start, end, head, rowLimit).getOperationalChanges().values()
        .stream().map(ITurbineChange::getChangeNotes).collect(Collectors.toList());
  }

  @Test
  void storesOneAndAListAndRetrievesOneAndThoseOfAProject() throws Exception {
    _dao.store(_key, turbine(PROJECT, "KEYS-Unit1"));
    // The EUFA turbine lies under another project, so retrieving KEYS's list must leave it out.
    _dao.storeList(_key, List.of(turbine(PROJECT, "KEYS-Unit2"), turbine(new LocationTemplate(OFFICE, "EUFA"), "U")));
    ITurbine unit = _dao.retrieve(_key, UNIT);
    assertEquals(PROJECT, unit.getParentLocationRef());
    assertEquals(UNIT, unit.getLocation());
    assertEquals(List.of("KEYS-Unit1", "KEYS-Unit2"), _dao.retrieveList(_key, PROJECT).stream()
        .map(t -> t.getLocation().getLocationId()).collect(Collectors.toList()));
    // The project is not itself a turbine, so retrieving it as one finds no data.
    assertThrows(DbNoDataFoundException.class, () -> _dao.retrieve(_key, PROJECT));
  }

  @Test
  void renamesAndDeletesATurbine() throws Exception {
    _dao.store(_key, turbine(PROJECT, "KEYS-Unit1"));
    LocationTemplate renamed = new LocationTemplate(OFFICE, "KEYS-Unit2");
    _dao.rename(_key, OFFICE, "KEYS-Unit1", "KEYS-Unit2");
    assertThrows(DbNoDataFoundException.class, () -> _dao.retrieve(_key, UNIT));
    assertEquals(renamed, _dao.retrieve(_key, renamed).getLocation());
    _dao.delete(_key, renamed, DeleteAction.delete_all);
    assertEquals(List.of(), _dao.retrieveList(_key, PROJECT));
  }

  @Test
  void storesTheChangesInsideEachWindowAndDeletesAWindowOfUndefinedOnes() throws Exception {
    // The first store puts changes on Mar 1 and Mar 2. The second store keeps Jan 1 and Jan 2,
    // drops Feb 1 because it lies outside every window, and its undefined March changes remove the
    // stored ones, which leaves only the January days.
    store(List.of("03-01", "03-02"), change("03-01", 10, false), change("03-02", 20, false));
    store(List.of("01-01", "01-02", "03-01", "03-02"), change("01-01", 1, false), change("01-02", 2, false),
        change("02-01", 3, false), change("03-01", Double.NaN, false), change("03-02", Double.NaN, false));

    assertEquals(List.of("01-01", "01-02"), changeNotes(START, END, true, 0));
    ITurbineChange first = _dao.retrieveOperationalChanges(_key, PROJECT, START, END, true, 0)
        .getOperationalChanges().firstEntry().getValue();
    assertEquals(1, first.getOperationalSettings().get(UNIT).getNewDischarge());
    assertEquals("Scheduled", first.getReason().getDisplayValue());
  }

  @Test
  void retrievesTheChangesOfAWindowFromItsHeadOrItsTail() throws Exception {
    store(List.of("01-01", "01-04"), change("01-01", 1, false), change("01-02", 2, false), change("01-03", 3, false),
        change("01-04", 4, false));
    // Both ends are inclusive: the range from Jan 2 to Jan 3 returns both days and not their
    // neighbours.
    assertEquals(List.of("01-02", "01-03"), changeNotes(date("01-02").toInstant(), date("01-03").toInstant(), true, 0));
    assertEquals(List.of("01-01", "01-02"), changeNotes(START, END, true, 2));
    assertEquals(List.of("01-03", "01-04"), changeNotes(START, END, false, 2));
  }

  @Test
  void deletesTheChangesOfAWindowAndProtectedOnesOnlyWhenOverridden() throws Exception {
    store(List.of("01-01", "01-03"), change("01-01", 1, false), change("01-02", 2, true), change("01-03", 3, false));
    // Without override, deleting from START to Jan 2 removes Jan 1 but keeps the protected Jan 2.
    _dao.deleteOperationalChanges(_key, PROJECT, START, date("01-02").toInstant(), false);
    assertEquals(List.of("01-02", "01-03"), changeNotes(START, END, true, 0));
    _dao.deleteOperationalChanges(_key, PROJECT, START, date("01-02").toInstant(), true);
    assertEquals(List.of("01-03"), changeNotes(START, END, true, 0));
  }

  @Test
  void storingAWindowOfUndefinedChangesDeletesAProtectedOneOnlyWhenOverridden() throws Exception {
    // A window of one day, Mar 7 to Mar 7, stores one protected change.
    store(List.of("03-07", "03-07"), change("03-07", 7, true));
    store(false, List.of("03-01", "03-31"), change("03-07", Double.NaN, false));
    assertEquals(List.of("03-07"), changeNotes(START, END, true, 0));
    // The same undefined change now removes the protected one, because protection is overridden.
    store(true, List.of("03-01", "03-31"), change("03-07", Double.NaN, false));
    assertEquals(List.of(), changeNotes(START, END, true, 0));
  }
}
