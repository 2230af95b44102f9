/*
 * Checks the time series group DAO. Categories hold groups and groups hold assigned series, and
 * each level is created, read, listed and deleted through the DAO. A category must exist before a
 * group can be created in it, and it must be emptied before it can be deleted. Ids are matched
 * without regard to case but read back as stored. The helpers sort ids before comparing, and
 * assertFails checks the exact exception class, so a plain DbIoException is told apart from its
 * no-data subtype.
 */
package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wcds.dbi.cwms.data.api.CdaTestSupport.OFFICE;

import hec.data.tx.AssignedTimeSeries;
import hec.data.tx.TimeSeriesCategory;
import hec.data.tx.TimeSeriesCategoryRef;
import hec.data.tx.TimeSeriesGroup;
import hec.data.tx.TimeSeriesGroupRef;
import hec.data.tx.TsCategory;
import hec.data.tx.TsGroup;
import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.db.cwms.CwmsTimeSeriesGroupDao;
import hec.db.cwms.DataAccessKey;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class CwmsTimeSeriesGroupCdaDaoTest {
  /**
   * Three series ids; C is later assigned under office SWF.
   */
  private static final String A = "A.Flow.Inst.1Hour.0.raw";
  private static final String B = "B.Stage.Inst.1Hour.0.raw";
  private static final String C = "C.Flow.Inst.1Hour.0.raw";
  /**
   * Category and group refs shared by the tests; each test creates them in the service itself when
   * it needs them.
   */
  private final TimeSeriesCategoryRef _cat = new TimeSeriesCategoryRef(OFFICE, "Basins");
  private final TimeSeriesGroupRef _grp = new TimeSeriesGroupRef(_cat, OFFICE, "Keystone");
  private CwmsTimeSeriesGroupDao _dao;
  private DataAccessKey _key;

  @BeforeEach
  void setUp() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    _dao = CdaTestSupport.dao(factory, CwmsTimeSeriesGroupDao.class);
    _key = CdaTestSupport.key(factory);
  }

  /**
   * Sorts ids so that assertions do not depend on service order; tests that check order map the
   * results directly.
   */
  private static <T> List<String> ids(Collection<T> items, Function<T, String> id) {
    return items.stream().map(id).sorted().collect(Collectors.toList());
  }

  /**
   * assertThrows also accepts subtypes, so the class is compared exactly: passing DbIoException
   * fails if a DbNoDataFoundException is thrown.
   */
  private static void assertFails(Class<? extends DbIoException> type, Executable call) {
    assertEquals(type, assertThrows(DbIoException.class, call).getClass());
  }

  @Test
  void categoriesAreStoredReadAndDeleted() throws Exception {
    TimeSeriesCategoryRef other = new TimeSeriesCategoryRef(OFFICE, "Other");
    _dao.newCategory(_key, _cat, "first");
    // A second newCategory for the same ref replaces the description, which reads back as
    // "second".
    _dao.newCategory(_key, _cat, "second");
    _dao.storeCategory(_key, new TimeSeriesCategory(OFFICE, "Other", "o"), true);
    _dao.newCategory(_key, new TimeSeriesCategoryRef("SWF", "Basins"), "swf");
    // BASINS clashes with the existing Basins because ids are compared without regard to case.
    assertFails(DbIoException.class,
        () -> _dao.storeCategory(_key, new TimeSeriesCategory(OFFICE, "BASINS", "x"), true));

    TimeSeriesCategory read = _dao.retrieveCategory(_key, _cat);
    assertEquals("second", read.getDescription());
    assertTrue(read.getGroups().isEmpty());
    // A lookup in lower case returns the id as it was stored.
    assertEquals("Basins", _dao.retrieveCategoryRef(_key, new TimeSeriesCategoryRef(OFFICE, "basins")).getId());
    assertEquals(List.of("Basins", "Other"),
        ids(_dao.retrieveCategoryRefs(_key, OFFICE), TimeSeriesCategoryRef::getId));
    // With a null office the SWF category is listed too, which makes three.
    assertEquals(3, _dao.retrieveCategoryRefs(_key, null).size());
    assertEquals(List.of("o", "second"),
        ids(_dao.retrieveCategories(_key, List.of(_cat, other)), TimeSeriesCategory::getDescription));

    _dao.deleteCategory(_key, other);
    assertFails(DbNoDataFoundException.class, () -> _dao.retrieveCategory(_key, other));
    assertFails(DbNoDataFoundException.class, () -> _dao.retrieveCategoryRef(_key, other));
  }

  @Test
  void groupsAreStoredReadAndDeleted() throws Exception {
    TimeSeriesGroupRef tulsa = new TimeSeriesGroupRef(_cat, OFFICE, "Tulsa");
    // A group cannot be created before its category exists.
    assertFails(DbNoDataFoundException.class, () -> _dao.newGroup(_key, _grp, "d", null, null));
    _dao.newCategory(_key, _cat, "basins");
    _dao.newGroup(_key, _grp, "desc", "alias", B);
    // Storing with false over the existing group changes nothing: the read below still shows the
    // first description, alias and shared reference.
    _dao.storeGroup(_key, _grp, "changed", null, null, false);
    assertFails(DbIoException.class, () -> _dao.newGroup(_key, _grp, "again", null, null));
    _dao.storeGroup(_key, tulsa, "t", null, null, true);

    TimeSeriesGroup group = _dao.retrieveGroup(_key, _grp, OFFICE);
    assertEquals(List.of("desc", "alias", B),
        List.of(group.getGroupDescription(), group.getSharedTsAliasId(), group.getSharedTsRef()));
    assertEquals("Keystone", _dao.retrieveGroupRef(_key, new TimeSeriesGroupRef(_cat, OFFICE, "KEYSTONE")).getId());
    assertEquals(List.of("Keystone", "Tulsa"), ids(_dao.retrieveGroupRefs(_key, _cat), TimeSeriesGroupRef::getId));
    assertEquals(2, _dao.retrieveCategory(_key, _cat).getGroups().size());
    assertEquals(2, _dao.retrieveGroups(_key, _cat, OFFICE).size());
    // A category that was never created gives an empty list rather than no data.
    assertEquals(0, _dao.retrieveGroups(_key, new TimeSeriesCategoryRef(OFFICE, "Other"), OFFICE).size());
    // A category that still holds groups cannot be deleted; both groups are removed first below.
    assertFails(DbIoException.class, () -> _dao.deleteCategory(_key, _cat));

    _dao.deleteGroup(_key, _grp);
    assertFails(DbNoDataFoundException.class, () -> _dao.retrieveGroup(_key, _grp, OFFICE));
    // Deleting a group that is already gone reports no data.
    assertFails(DbNoDataFoundException.class, () -> _dao.deleteGroup(_key, _grp));
    // A batch read skips the deleted Keystone instead of failing.
    assertEquals(List.of("Tulsa"), ids(_dao.retrieveGroups(_key, List.of(_grp, tulsa), OFFICE),
        TimeSeriesGroup::getId));
    _dao.deleteGroup(_key, tulsa);
    _dao.deleteCategory(_key, _cat);
    assertFails(DbNoDataFoundException.class, () -> _dao.retrieveCategory(_key, _cat));
  }

  @Test
  void seriesAreAssignedReplacedAndRemoved() throws Exception {
    _dao.newCategory(_key, _cat, "basins");
    _dao.newGroup(_key, _grp, "desc", null, null);
    // The number after the id decides the order of assignments: B (1), C (3), then A (5) after its
    // reassignment.
    _dao.assignToGroup(_key, _grp, A, 2, "aliasA", null);
    _dao.assignToGroup(_key, _grp, B, OFFICE, 1, "aliasB", A, OFFICE);
    _dao.assignToGroup(_key, _grp, C, "SWF", 3, null, null, "SWF");
    // Assigning A again replaces its earlier entry, so A appears once, with order 5 and alias
    // aliasA2.
    _dao.assignToGroup(_key, _grp, A, OFFICE, 5, "aliasA2", null, OFFICE);

    // Copied to a list so that entries can be taken by position in the service's order.
    List<AssignedTimeSeries> assigned = List.copyOf(_dao.retrieveAssignedTimeSeries(_key, _grp, OFFICE));
    assertEquals(List.of(B, C, A), assigned.stream().map(AssignedTimeSeries::getId).collect(Collectors.toList()));
    assertEquals(List.of("aliasB", A, OFFICE),
        List.of(assigned.get(0).getAliasId(), assigned.get(0).getRefTsId(), assigned.get(0).getOfficeId()));
    assertNotNull(assigned.get(0).getTsCode());
    assertEquals(List.of("aliasA2", "Basins", "Keystone"),
        List.of(assigned.get(2).getAliasId(), assigned.get(2).getCategoryId(), assigned.get(2).getGroupId()));

    // Removing B with the office, and then A without it, leaves only C from SWF.
    _dao.removeFromGroup(_key, _grp, List.of(B), OFFICE);
    assertEquals(List.of(A, C), ids(_dao.retrieveAssignedTimeSeries(_key, _grp), AssignedTimeSeries::getId));
    _dao.removeFromGroup(_key, _grp, List.of(A));
    assertEquals(List.of(C), ids(_dao.retrieveAssignedTimeSeries(_key, _grp), AssignedTimeSeries::getId));

    // Storing B through the map adds it beside C instead of replacing the group's list.
    _dao.storeAssignedTimeSeries(_key, Map.of(_grp, List.of(new AssignedTimeSeries(B, "Basins", "Keystone"))));
    assertEquals(List.of(B, C), ids(_dao.retrieveAssignedTimeSeries(_key, _grp), AssignedTimeSeries::getId));
    TimeSeriesGroupRef missing = new TimeSeriesGroupRef(_cat, OFFICE, "Missing");
    // An unknown group reports no data even when there is nothing to assign.
    assertFails(DbNoDataFoundException.class, () -> _dao.storeAssignedTimeSeries(_key, Map.of(missing, List.of())));
  }

  @Test
  void removingFromACwmsGroupReplacesTheAssignmentsOfEveryOffice() throws Exception {
    TimeSeriesCategoryRef cat = new TimeSeriesCategoryRef("CWMS", "Shared");
    TimeSeriesGroupRef grp = new TimeSeriesGroupRef(cat, "CWMS", "All");
    _dao.newCategory(_key, cat, "shared");
    _dao.newGroup(_key, grp, "all", null, null);
    _dao.assignToGroup(_key, grp, A, OFFICE, null, null, null, OFFICE);
    _dao.assignToGroup(_key, grp, C, "SWF", null, null, null, "SWF");
    // Removing A without an office from the CWMS-owned group still keeps SWF's C.
    _dao.removeFromGroup(_key, grp, List.of(A));
    assertEquals(List.of(C), ids(_dao.retrieveAssignedTimeSeries(_key, grp), AssignedTimeSeries::getId));
  }

  @Test
  void mapsHoldEachCategoryWithItsGroups() throws Exception {
    _dao.newCategory(_key, _cat, "basins");
    _dao.newCategory(_key, new TimeSeriesCategoryRef(OFFICE, "Empty"), "none");
    _dao.newGroup(_key, _grp, "desc", "alias", A);
    _dao.newGroup(_key, new TimeSeriesGroupRef(_cat, OFFICE, "Tulsa"), "t", null, null);
    _dao.assignToGroup(_key, _grp, B, OFFICE, 2, null, null, OFFICE);
    _dao.assignToGroup(_key, _grp, A, OFFICE, 1, null, null, OFFICE);

    Map<String, Map<String, List<AssignedTimeSeries>>> all = _dao.retrieveAssignedTimeSeries(_key);
    // The nested map has an entry for each category, including one with no groups, and an empty
    // list for a group with no series.
    assertEquals(Map.of(), all.get("Empty"));
    assertEquals(List.of(), all.get("Basins").get("Tulsa"));
    // Keystone's series come in assignment order: A was given 1 and B was given 2.
    assertEquals(List.of(A, B),
        all.get("Basins").get("Keystone").stream().map(AssignedTimeSeries::getId).collect(Collectors.toList()));

    // Flattens the category map into category id mapped to sorted group ids.
    Map<String, List<String>> map = _dao.retrieveTsCategoryMap(_key, OFFICE).getCategories().stream()
        .collect(Collectors.toMap(TsCategory::getId, c -> ids(c.getGroups(), g -> g.getId())));
    assertEquals(Map.of("Basins", List.of("Keystone", "Tulsa"), "Empty", List.of()), map);
    // Takes the first group of the first category, which the check below expects to be Keystone in
    // Basins.
    TsGroup keystone = _dao.retrieveTsCategoryMap(_key, OFFICE).getCategories().iterator().next().getGroups().get(0);
    assertEquals(List.of("desc", OFFICE, OFFICE, A, "alias"), List.of(keystone.getDescription(),
        keystone.getCategoryOfficeId(), keystone.getOfficeId(), keystone.getSharedRefTsId(),
        keystone.getSharedAliasId()));
  }
}
