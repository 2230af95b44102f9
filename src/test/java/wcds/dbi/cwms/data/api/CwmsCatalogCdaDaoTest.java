/*
 * Tests the catalog DAO by filling a fresh in-memory store through the CDA client controllers and
 * the group DAOs, then checking the rows of each catalog. It covers locations in two layouts, time
 * series and their identifiers, reference lists and location and time series groups. The fields
 * are set at construction, and JUnit creates one instance per test, so each test gets its own
 * factory. The key is fetched in setUp because getDataAccessKey throws a checked exception.
 */
package wcds.dbi.cwms.data.api;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wcds.dbi.cwms.data.api.CdaTestSupport.OFFICE;
import static wcds.dbi.cwms.data.api.CwmsLocationGroupCdaDaoTest.BASINS;

import hec.data.location.AssignedLocation;
import hec.data.location.LocationGroup;
import hec.data.location.LocationTemplate;
import hec.data.meta.Catalog;
import hec.data.meta.DescriptionTxCatalogQuery;
import hec.data.tx.TimeSeriesCategory;
import hec.data.tx.TimeSeriesCategoryRef;
import hec.data.tx.TimeSeriesGroupRef;
import hec.db.DataAccessFactory;
import hec.db.cwms.CwmsCatalogDao;
import hec.db.cwms.CwmsLocationGroupDao;
import hec.db.cwms.CwmsTimeSeriesGroupDao;
import hec.db.cwms.DataAccessKey;

import java.util.List;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.LocationController;
import mil.army.usace.hec.cwms.data.api.client.controllers.LocationEndPointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.TimeSeriesIdentifierController;
import mil.army.usace.hec.cwms.data.api.client.controllers.TimeSeriesIdentifierEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.model.Location;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesIdentifierDescriptor;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CwmsCatalogCdaDaoTest {
  private final DataAccessFactory _factory = CdaTestSupport.newFactory();
  private final CwmsCatalogDao _dao = CdaTestSupport.dao(_factory, CwmsCatalogDao.class);
  private DataAccessKey _key;

  @BeforeEach
  void setUp() throws Exception {
    _key = CdaTestSupport.key(_factory);
  }

  /**
   * active may be null, to check how a location with no flag is shown in the catalog.
   */
  private static Location site(String office, String name, Boolean active) {
    return new Location().officeId(office).name(name).active(active).locationKind("SITE")
        .timezoneName("US/Central").latitude(36.15).longitude(-96.25).elevation(230.0);
  }

  /**
   * Stores through the client controller directly, using the ApiConnectionInfo that the key
   * carries, so the location DAO plays no part.
   */
  private void store(Location location) throws Exception {
    new LocationController().storeLocation(_key.get(ApiConnectionInfo.class).orElseThrow(),
        LocationEndPointInput.post(location));
  }

  /** Stores category Basins and its group Arkansas (shared alias "a", reference KEYS) of the locations. */
  private void arkansas(String... locations) throws Exception {
    CwmsLocationGroupDao dao = CdaTestSupport.dao(_factory, CwmsLocationGroupDao.class);
    dao.storeLocationCategory(_key, CwmsLocationGroupCdaDaoTest.category("Basins", "River basins"));
    LocationGroup group = new LocationGroup("Arkansas", BASINS, "Arkansas River", OFFICE, "a",
        new LocationTemplate(OFFICE, "KEYS"));
    for (String location : locations) {
      group.addAssignedLocation(new AssignedLocation(new LocationTemplate(OFFICE, location), null, null, null));
    }
    dao.storeLocationGroup(_key, group);
  }

  /**
   * The zone may be null, which the catalog rows then show as null.
   */
  private void series(String office, String id, String timeZone) throws Exception {
    new TimeSeriesIdentifierController().storeTimeSeriesIdentifier(_key.get(ApiConnectionInfo.class).orElseThrow(),
        TimeSeriesIdentifierEndpointInput.post(new TimeSeriesIdentifierDescriptor().officeId(office).timeSeriesId(id)
            .timezoneName(timeZone)));
  }

  /**
   * The two time series group arguments are passed as null, so only the mask, the location
   * category and group, and the office filter.
   */
  private List<String> ids(String mask, String category, String group, String office) throws Exception {
    return _dao.getTimeSeriesIdentifierCatalog(_key, mask, category, group, null, null, office).stream()
        .map(TimeSeriesIdentifier::getTimeSeriesId).collect(Collectors.toList());
  }

  private static List<String> column(Catalog catalog, int index) {
    return catalog.getRows().stream().map(r -> r.get(index)).collect(Collectors.toList());
  }

  @Test
  void locationCatalogsSplitNamesAndFilterByOfficeCategoryAndGroup() throws Exception {
    store(site(OFFICE, "KEYS", true));
    store(site(OFFICE, "KEYS-Tail-Water", false).publishedLatitude(36.2).nation("US"));
    store(site("SWF", "DALL", null));
    arkansas("KEYS-Tail-Water");

    // Rows run in office order and then name order, so SWF's DALL is row 0, KEYS is row 1 and
    // KEYS-Tail-Water is row 2.
    Catalog all = _dao.getLocationCatalog(_key);
    assertEquals(18, all.getTemplate().getColumnNames().size());
    // The name splits at its first hyphen into base "KEYS" and sub "Tail-Water". Numbers come out
    // as text, and active false shows as "F".
    assertEquals(asList(OFFICE, "KEYS-Tail-Water", "KEYS", "Tail-Water", null, null, "US/Central", null, "36.15",
        "-96.25", null, "230.0", null, null, null, null, null, "F"), all.getRows().get(2));
    // DALL was stored with no active flag and shows null, not "T", while KEYS shows "T".
    assertEquals(asList(null, "T"), column(all, 17).subList(0, 2));
    assertEquals(asList("KEYS", null), asList(all.getRows().get(1).get(2), all.getRows().get(1).get(3)));
    assertEquals(List.of("KEYS", "KEYS-Tail-Water"), column(_dao.getLocationCatalog(_key, OFFICE), 1));
    // The category matches regardless of case, and the group takes a "*" wildcard. Only the
    // location assigned to Arkansas is listed.
    assertEquals(List.of("KEYS-Tail-Water"), column(_dao.getLocationCatalog(_key, "basins", "ark*"), 1));
    assertEquals(List.of("KEYS-Tail-Water"), column(_dao.getLocationCatalog(_key, "Basins", null, OFFICE), 1));
    // An unknown group, or the right group asked for another office, gives no rows rather than an
    // error.
    assertTrue(_dao.getLocationCatalog(_key, "Basins", "Red").getRows().isEmpty());
    assertTrue(_dao.getLocationCatalog(_key, "Basins", "Arkansas", "SWF").getRows().isEmpty());

    Catalog all2 = _dao.getLocation2Catalog(_key);
    assertEquals(25, all2.getTemplate().getColumnNames().size());
    // Columns 18 to 24 hold the extra fields of this layout; here kind SITE, published latitude
    // 36.2 and nation US appear among them.
    assertEquals(asList("SITE", null, "36.2", null, null, "US", null),
        all2.getRows().get(2).subList(18, 25));
    assertEquals(3, all2.getRows().size());
    assertEquals(List.of("DALL"), column(_dao.getLocation2Catalog(_key, "SWF"), 1));
    assertEquals(List.of("KEYS-Tail-Water"), column(_dao.getLocation2Catalog(_key, "Basins", "Arkansas"), 1));
    assertTrue(_dao.getLocation2Catalog(_key, "Basins", "Arkansas", "SWF").getRows().isEmpty());
  }

  @Test
  void timeSeriesCatalogsPageFilterAndLeaveOutBadIds() throws Exception {
    series(OFFICE, "KEYS.Flow.Inst.1Hour.0.raw", "US/Central");
    series(OFFICE, "KEYS-Tail-Water.Stage.Inst.1Hour.0.raw", null);
    // This id has only three parts, so it should be left out of the catalog.
    series(OFFICE, "KEYS.Flow.Inst", "US/Central");
    // Page-size SWF ids, together with the SWT ones, make more rows than fit on one page.
    for (int i = 0; i < CwmsCatalogCdaDao.TS_CATALOG_PAGE_SIZE; i++) {
      series("SWF", "DALL" + i + ".Flow.Inst.1Hour.0.raw", null);
    }
    arkansas("KEYS-Tail-Water");

    Catalog all = _dao.getTimeSeriesCatalog(_key);
    // Page-size SWF rows plus the two well-formed SWT ids. The three-part id is dropped, and the
    // extra pages are gathered.
    assertEquals(CwmsCatalogCdaDao.TS_CATALOG_PAGE_SIZE + 2, all.getRows().size());
    String privilege = Integer.toString(DescriptionTxCatalogQuery.getDefaultPrivilege());
    // Each row holds office, base location, id, zone, active flag "T" and the default privilege.
    // The Tail-Water series has base "KEYS" and a null zone.
    assertTrue(all.getRows().contains(List.of(OFFICE, "KEYS", "KEYS.Flow.Inst.1Hour.0.raw", "US/Central", "T",
        privilege)));
    assertTrue(all.getRows().contains(asList(OFFICE, "KEYS", "KEYS-Tail-Water.Stage.Inst.1Hour.0.raw", null, "T",
        privilege)));
    assertEquals(CwmsCatalogCdaDao.TS_CATALOG_PAGE_SIZE + 2, _dao.getTimeSeriesIdentifierCatalog(_key).size());
    // The mask matches regardless of case, so "keys.flow*" finds "KEYS.Flow...".
    assertEquals(List.of("KEYS.Flow.Inst.1Hour.0.raw"), ids("keys.flow*", null, null, null));
    assertEquals(List.of("KEYS-Tail-Water.Stage.Inst.1Hour.0.raw"), ids(null, "Basins", "Arkansas", OFFICE));
    // A location category alone is enough to filter, regardless of case, and it selects the series
    // of the assigned location KEYS-Tail-Water.
    assertEquals(List.of("KEYS-Tail-Water.Stage.Inst.1Hour.0.raw"), ids(null, "basins", null, null));
    // Mask and category together both apply. The only Basins series is a Stage series, so "*Flow*"
    // leaves nothing.
    assertTrue(ids("*Flow*", "Basins", null, null).isEmpty());
    assertTrue(_dao.getTimeSeriesCatalog(_key, null, null, "Red", null, null, null).getRows().isEmpty());
    // The mask finds the single matching SWF id among all the pages.
    assertEquals(1, _dao.getTimeSeriesCatalog(_key, "DALL7.Flow*", null, null, null, null, "SWF").getRows().size());

    CwmsTimeSeriesGroupDao tsGroups = CdaTestSupport.dao(_factory, CwmsTimeSeriesGroupDao.class);
    TimeSeriesGroupRef flows = new TimeSeriesGroupRef(new TimeSeriesCategoryRef(OFFICE, "Gages"), OFFICE, "Flows");
    tsGroups.storeCategory(_key, new TimeSeriesCategory(OFFICE, "Gages", "USGS gages"), true);
    tsGroups.storeGroup(_key, flows, "All flows", null, null, true);
    tsGroups.assignToGroup(_key, flows, "KEYS.Flow.Inst.1Hour.0.raw", OFFICE, null, null, null, OFFICE);
    // The time series category and group are the fifth and sixth filters, and the category "gages"
    // is matched regardless of case.
    assertEquals(List.of("KEYS.Flow.Inst.1Hour.0.raw"), _dao.getTimeSeriesIdentifierCatalog(_key, "KEYS*", null, null,
        "gages", "Flows", null).stream().map(TimeSeriesIdentifier::getTimeSeriesId).collect(Collectors.toList()));
    assertTrue(_dao.getTimeSeriesCatalog(_key, null, null, null, "Gages", "Stages", null).getRows().isEmpty());
  }

  @Test
  void referenceCatalogsComeFromTheServer() throws Exception {
    // The store is seeded with reference data. County rows are code, name and state.
    assertTrue(_dao.getStateCatalog(_key).getRows().contains(List.of("OK", "Oklahoma")));
    assertTrue(_dao.getCountyCatalog(_key).getRows().contains(List.of("40143", "Tulsa", "OK")));
    assertTrue(column(_dao.getTimeZoneCatalog(_key), 0).containsAll(List.of("UTC", "US/Central")));
    Catalog parameters = _dao.getParameterCatalog(_key);
    // Parameter rows hold full id, base, sub, description and unit, followed by two more columns,
    // which are null here. A parameter with no sub, such as Flow, has null in the sub column.
    assertTrue(parameters.getRows().contains(asList("Elev-Pool", "Elev", "Pool", "Pool elevation", "m", null, null)));
    assertEquals(asList("Flow", "Flow", null), parameters.getRows().get(0).subList(0, 3));
    // No listed row has base parameter "Speed".
    assertTrue(column(parameters, 1).stream().noneMatch("Speed"::equals));
  }

  @Test
  void groupCatalogsListCategoryAndGroupFields() throws Exception {
    arkansas();
    // A group row holds category office, id and description, then group office, id and
    // description, then shared alias and shared reference, as arkansas stores them.
    assertEquals(List.of(List.of(OFFICE, "Basins", "River basins", OFFICE, "Arkansas", "Arkansas River", "a", "KEYS")),
        _dao.getLocationGroupCatalog(_key).getRows());
    CwmsTimeSeriesGroupDao tsGroups = CdaTestSupport.dao(_factory, CwmsTimeSeriesGroupDao.class);
    tsGroups.storeCategory(_key, new TimeSeriesCategory(OFFICE, "Gages", "USGS gages"), true);
    TimeSeriesCategoryRef gages = new TimeSeriesCategoryRef(OFFICE, "Gages");
    tsGroups.storeGroup(_key, new TimeSeriesGroupRef(gages, OFFICE, "Flows"), "All flows", "f", null, true);
    // The SWF group lies under the SWT category, so the office filter below keeps only the SWT
    // group. Its null shared reference shows as null.
    tsGroups.storeGroup(_key, new TimeSeriesGroupRef(gages, "SWF", "Flows"), "SWF flows", null, null, true);
    assertEquals(2, _dao.getTsGroupCatalog(_key).getRows().size());
    assertEquals(List.of(asList(OFFICE, "Gages", "USGS gages", OFFICE, "Flows", "All flows", "f", null)),
        _dao.getTsGroupCatalog(_key, OFFICE).getRows());
  }
}
