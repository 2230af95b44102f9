/*
 * Drives the time series DAO through a test factory. Values are built as hourly series from a
 * fixed start, stored under various store rules, and read back through templates that fix the
 * window and units. The tests cover unit conversion on read, splitting long stores into chunks and
 * joining paged reads, version dates, protection, value and identifier deletes, identifier
 * updates, and extent queries across many series. The submit variants take the factory and return
 * futures, and the tests wait on them with get before checking results.
 */
package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.data.TimeWindow;
import hec.data.TimeWindowMap;
import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DataAccessFactoryLoader;
import hec.db.DbConnection;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.db.cwms.CwmsTimeSeriesDao;
import hec.db.cwms.CwmsTimeSeriesDao.OverrideProtection;
import hec.db.cwms.DataAccessKey;
import hec.lang.Const;

import java.sql.Timestamp;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.stream.Collectors;

import mil.army.usace.hec.data.timeseries.Quality;
import mil.army.usace.hec.data.timeseries.TimeSeries;
import mil.army.usace.hec.data.timeseries.TimeSeriesBuilder;
import mil.army.usace.hec.data.timeseries.VersionDate;
import mil.army.usace.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.army.usace.hec.metadata.IntervalOffset;
import mil.army.usace.hec.metadata.OfficeId;
import mil.army.usace.hec.metadata.constants.NumericalConstants;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesExtent;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import rma.util.lookup.Lookups;

class CwmsTimeSeriesCdaDaoTest {
  /**
   * Series id used by most tests; its office comes from the id helper.
   */
  private static final String FLOW = "TULA.Flow.Inst.1Hour.0.Test";
  /**
   * Start time for every built series; value i is stamped at T0 plus i hours.
   */
  private static final long T0 = Instant.parse("2024-01-01T00:00:00Z").toEpochMilli();
  private static final long HOUR = 3_600_000L;
  /**
   * Two version dates; tests store different values under each and pick one on read.
   */
  private static final Instant V1 = Instant.parse("2024-02-01T00:00:00Z");
  private static final Instant V2 = Instant.parse("2024-03-01T00:00:00Z");

  private DataAccessFactory _factory;
  private DataAccessKey _key;
  private CwmsTimeSeriesDao _dao;

  @BeforeEach
  void setUp() throws Exception {
    _factory = CdaTestSupport.newFactory();
    _key = CdaTestSupport.key(_factory);
    _dao = CdaTestSupport.dao(_factory, CwmsTimeSeriesDao.class);
  }

  /**
   * Ties the id to the shared test office and a UTC zone; tests that need another office or zone
   * build their own identifier.
   */
  private static TimeSeriesIdentifier id(String tsId) throws Exception {
    return TimeSeriesIdentifierFactory.from(new OfficeId(CdaTestSupport.OFFICE), tsId, ZoneId.of("UTC"));
  }

  /**
   * Builds one hourly time from T0 for each value. Quality is attached only when given, and a null
   * version builds an unversioned series.
   */
  private static TimeSeries series(String tsId, String units, double[] values, int[] quality, Instant version)
      throws Exception {
    long[] times = new long[values.length];
    for (int i = 0; i < times.length; i++) {
      times[i] = T0 + i * HOUR;
    }
    TimeSeriesBuilder builder = TimeSeriesBuilder.createBuilder(id(tsId), units).withTimes(times).withValues(values);
    if (quality != null) {
      builder.withQuality(new Quality(quality));
    }
    return builder.withVersionDate(version == null ? null : VersionDate.of(version)).build();
  }

  /**
   * Shorthand for an unversioned cfs series with no quality array.
   */
  private static TimeSeries series(String tsId, double... values) throws Exception {
    return series(tsId, "cfs", values, null, null);
  }

  /**
   * A template spans T0 to T0 plus the given hours and sets the units the read converts to.
   */
  private static TimeSeriesTemplate template(String tsId, String units, int hours) throws Exception {
    return new TimeSeriesTemplate(id(tsId), Instant.ofEpochMilli(T0), Instant.ofEpochMilli(T0 + hours * HOUR), units);
  }

  /**
   * Reads over a 10,000-hour window, wide enough for the 6000-value test. It uses the two-argument
   * retrieve, which the protection test shows drops missing values at both ends.
   */
  private TimeSeries retrieve(String tsId, String units) throws Exception {
    return _dao.retrieveTimeSeries(_key, template(tsId, units, 10_000));
  }

  /**
   * Each value equals its index, so a lost or shifted chunk shows up as wrong values.
   */
  private static double[] ramp(int n) {
    double[] values = new double[n];
    for (int i = 0; i < n; i++) {
      values[i] = i;
    }
    return values;
  }

  @Test
  void storesOneSeriesAndRetrievesItInTheTemplatesUnits() throws Exception {
    // The two cfs values are chosen so that the cms read comes back as exactly 1 and 2.
    _dao.storeTimeSeries(_key, series(FLOW, 35.31466672148859, 70.62933344297718), Const.REPLACE_ALL, false);

    TimeSeries cfs = retrieve(FLOW, "cfs");
    TimeSeries cms = retrieve(FLOW, "cms");

    assertArrayEquals(new double[] {35.31466672148859, 70.62933344297718}, cfs.getValues(), 1e-9);
    assertArrayEquals(new long[] {T0, T0 + HOUR}, cfs.getTimes());
    assertEquals("cms", cms.getUnits());
    assertArrayEquals(new double[] {1, 2}, cms.getValues(), 1e-9);
  }

  @Test
  void storesALongSeriesInChunksAndReadsItBackOverSeveralPages() throws Exception {
    // 6000 values are more than the 1344-value chunk implied by the failed-chunk test. This checks
    // that the chunks and the read pages join up with nothing lost or repeated.
    _dao.storeTimeSeries(_key, series(FLOW, ramp(6000)), Const.REPLACE_ALL, false);

    assertArrayEquals(ramp(6000), retrieve(FLOW, "cfs").getValues(), 1e-9);
  }

  @Test
  void aFailedChunkIsReportedWithTheStoredAndFailedWindows() throws Exception {
    double[] values = ramp(3000);
    // Index 2000 gets an infinite value so that only the chunk holding it is rejected.
    values[2000] = Double.POSITIVE_INFINITY;

    DbIoException e = assertThrows(DbIoException.class,
        () -> _dao.storeTimeSeries(_key, series(FLOW, values), Const.REPLACE_ALL, false));

    // The expected window implies chunks of 1344 values. Index 2000 falls in the second chunk,
    // hours 1344 to 2687, so the first chunk (0 to 1343) and the third (2688 to 2999) are stored,
    // and 3000 − 1344 = 1656 values can be read back.
    String failed = "[" + Instant.ofEpochMilli(T0 + 1344 * HOUR) + ", " + Instant.ofEpochMilli(T0 + 2687 * HOUR) + "]";
    assertTrue(e.getMessage().contains("Stored time windows (2)"), e.getMessage());
    assertTrue(e.getMessage().contains("Failed time windows (1):\n    " + failed + " -> "), e.getMessage());
    assertEquals(3000 - 1344, retrieve(FLOW, "cfs").getNumberValues());
  }

  @Test
  void storesListsAndSubmittedSeriesAndRetrievesSubmitted() throws Exception {
    String stage = "TULA.Stage.Inst.1Hour.0.Test";
    // A list store and two submitted stores; get waits for each future so that the reads below see
    // the data.
    _dao.storeTimeSeries(_key, List.of(series(FLOW, 1, 2), series(stage, "ft", new double[] {3.28083989501}, null,
        null)), Const.REPLACE_ALL, false);
    _dao.submitStoreTimeSeries(_factory, series("TULA.Flow.Inst.1Hour.0.Sub", 5), Const.REPLACE_ALL, false).get();
    _dao.submitStoreTimeSeries(_factory, List.of(series("TULA.Flow.Inst.1Hour.0.Sub2", 6)), Const.REPLACE_ALL, false)
        .get();

    assertArrayEquals(new double[] {1, 2}, retrieve(FLOW, "cfs").getValues(), 1e-9);
    // The stage was stored in ft and is read in m, so the expected 1 comes from unit conversion.
    assertArrayEquals(new double[] {1}, retrieve(stage, "m").getValues(), 1e-9);
    assertArrayEquals(new double[] {5},
        _dao.submitRetrieveTimeSeries(_factory, template("TULA.Flow.Inst.1Hour.0.Sub", "cfs", 5)).get().getValues());
    assertArrayEquals(new double[] {6}, retrieve("TULA.Flow.Inst.1Hour.0.Sub2", "cfs").getValues());
  }

  @Test
  void storeRulesAndProtection() throws Exception {
    // Quality flag given to the value 3 below. Later stores leave that value in place until the
    // final store, which passes true.
    int protect = 1 << 31;
    _dao.storeTimeSeries(_key, series(FLOW, "cfs", new double[] {1, Double.NaN, 3, 4}, new int[] {0, 0, protect, 0},
        null), Const.REPLACE_ALL, false);
    // Only the missing second value is filled: 1, NaN, 3, 4 becomes 1, 20, 3, 4.
    _dao.storeTimeSeries(_key, series(FLOW, 10, 20, 30, 40), Const.REPLACE_MISSING_VALUES_ONLY, false);
    assertArrayEquals(new double[] {1, 20, 3, 4}, retrieve(FLOW, "cfs").getValues());

    // No existing value changes, and hour 4 gets 50 because nothing was stored there.
    _dao.storeTimeSeries(_key, series(FLOW, 10, Double.NaN, 30, 40, 50), Const.DO_NOT_REPLACE, false);
    assertArrayEquals(new double[] {1, 20, 3, 4, 50}, retrieve(FLOW, "cfs").getValues());

    // Non-missing incoming values replace old ones (10 and 40), the NaN leaves 20 alone, and the
    // flagged 3 stays.
    _dao.storeTimeSeries(_key, series(FLOW, 10, Double.NaN, 30, 40), Const.REPLACE_WITH_NON_MISSING, false);
    assertArrayEquals(new double[] {10, 20, 3, 40, 50}, retrieve(FLOW, "cfs").getValues());

    // The new data covers only hours 0 to 2. The flagged 3 survives, and hours 3 and 4 are
    // untouched.
    _dao.storeTimeSeries(_key, series(FLOW, 7, 8, 9), Const.DELETE_INSERT, false);
    assertArrayEquals(new double[] {7, 8, 3, 40, 50}, retrieve(FLOW, "cfs").getValues());

    // With the last argument true the flagged 3 is overwritten as well, so hours 0 to 4 become
    // NaN, 1, 2, 3, NaN. The default read drops the missing ends and gives 1, 2, 3, while passing
    // false keeps all five.
    _dao.storeTimeSeries(_key, series(FLOW, Double.NaN, 1, 2, 3, Double.NaN), Const.REPLACE_ALL, true);
    assertArrayEquals(new double[] {1, 2, 3}, retrieve(FLOW, "cfs").getValues());
    assertEquals(5, _dao.retrieveTimeSeries(_key, template(FLOW, "cfs", 10), false).getNumberValues());
  }

  @Test
  void retrievesVersionsAndReportsMissingData() throws Exception {
    _dao.storeTimeSeries(_key, series(FLOW, "cfs", new double[] {1, 2}, null, V1), Const.REPLACE_ALL, false);
    _dao.storeTimeSeries(_key, series(FLOW, "cfs", new double[] {3, 4}, null, V2), Const.REPLACE_ALL, false);

    // Asking for V1 returns the first store. Without a version the read gives the newest, V2, and
    // reports its version date.
    assertArrayEquals(new double[] {1, 2}, _dao.retrieveTimeSeries(_key, template(FLOW, "cfs", 5), true, V1)
        .getValues());
    TimeSeries newest = retrieve(FLOW, "cfs");
    assertArrayEquals(new double[] {3, 4}, newest.getValues());
    assertEquals(V2, newest.getVersionDate().flatMap(VersionDate::getVersionDate).orElseThrow());
    assertArrayEquals(new double[] {1, 2}, _dao.submitRetrieveTimeSeries(_factory, template(FLOW, "cfs", 5), true, V1)
        .get().getValues());

    String none = "TULA.Flow.Inst.1Hour.0.None";
    // An unknown id and a window ending before the first value both report no data. A leading "?"
    // on the id makes the read return null instead.
    assertThrows(DbNoDataFoundException.class, () -> retrieve(none, "cfs"));
    assertThrows(DbNoDataFoundException.class, () -> _dao.retrieveTimeSeries(_key,
        new TimeSeriesTemplate(id(FLOW), Instant.ofEpochMilli(T0 - 9 * HOUR), Instant.ofEpochMilli(T0 - HOUR))));
    assertNull(retrieve("?" + none, "cfs"));

    TimeSeriesTemplate found = template(FLOW, "cms", 5);
    // A batch read leaves out templates that have no data rather than failing, so only the found
    // template becomes a key.
    Map<TimeSeriesTemplate, TimeSeries> map = _dao.retrieveTimeSeries(_key, List.of(found, template(none, "cfs", 5)));
    assertEquals(Set.of(found), map.keySet());
    // Values come back in cms: the V2 values 3 and 4 divided by the same factor that turned the
    // first test's values into 1 and 2.
    assertArrayEquals(new double[] {3 / 35.31466672148859, 4 / 35.31466672148859}, map.get(found).getValues(), 1e-9);
  }

  /**
   * Builds a window in whole hours after T0, with each end inclusive or exclusive as chosen.
   */
  private static TimeWindow window(int startHour, boolean startInclusive, int endHour, boolean endInclusive) {
    return new TimeWindow(new Date(T0 + startHour * HOUR), startInclusive, new Date(T0 + endHour * HOUR), endInclusive);
  }

  @Test
  void deletesValuesInsideEachWindow() throws Exception {
    // Hour 5 carries the same high-bit quality flag as in the store-rules test.
    _dao.storeTimeSeries(_key, series(FLOW, "cfs", new double[] {0, 1, 2, 3, 4, 5}, new int[] {0, 0, 0, 0, 0, 1 << 31},
        null), Const.REPLACE_ALL, false);
    TimeWindowMap windows = new TimeWindowMap();
    // The window (0,2] deletes hours 1 and 2, [3,5) deletes 3 and 4, and [5,5] targets hour 5.
    // Without the override the values 0 and the flagged 5 remain.
    windows.addTimeWindow(window(0, false, 2, true));
    windows.addTimeWindow(window(3, true, 5, false));
    windows.addTimeWindow(window(5, true, 5, true));

    _dao.deleteValues(_factory, null, Map.of(id(FLOW), windows), OverrideProtection.False);
    assertArrayEquals(new double[] {0, 5}, retrieve(FLOW, "cfs").getValues());

    // With the override the same windows also remove hour 5.
    _dao.deleteValues(_factory, "SWT", Map.of(id(FLOW), windows), OverrideProtection.True);
    assertArrayEquals(new double[] {0}, retrieve(FLOW, "cfs").getValues());

    // Builds a second connection with a random path and a null second argument and loads a factory
    // for it. The null-office delete that succeeded above throws on this connection.
    DbConnection noOffice = new DbConnection("http://127.0.0.1/cda-test/" + UUID.randomUUID(), null);
    Lookups.forPath("db-cda").lookup(DataAccessFactoryLoader.class).loadFactory(noOffice, null);
    assertThrows(DbIoException.class, () -> _dao.deleteValues(ConnectionFactory.getInstance(noOffice), null,
        Map.of(id(FLOW), windows), OverrideProtection.False));
  }

  @Test
  void deletesDataIdentifierOrBoth() throws Exception {
    String other = "TULA.Flow.Inst.1Hour.0.Other";
    _dao.storeTimeSeries(_key, List.of(series(FLOW, 1), series(other, 2)), Const.REPLACE_ALL, false);

    // An identifier that still has data cannot be deleted on its own. Once the data is removed the
    // identifier is still there and can then be deleted.
    assertThrows(DbIoException.class, () -> _dao.deleteTimeSeriesIdentifier(_key, id(FLOW)));
    _dao.deleteTimeSeriesData(_key, id(FLOW));
    assertThrows(DbNoDataFoundException.class, () -> retrieve(FLOW, "cfs"));
    assertTrue(_dao.retrieveTimeSeriesIdentifier(_key, FLOW, "SWT").isPresent());
    _dao.deleteTimeSeriesIdentifier(_key, id(FLOW));
    assertFalse(_dao.retrieveTimeSeriesIdentifier(_key, FLOW, "SWT").isPresent());

    // The cascade removes both data and identifier in one call.
    _dao.deleteTimeSeriesCascade(_key, id(other));
    assertFalse(_dao.retrieveTimeSeriesIdentifier(_key, other, "SWT").isPresent());

    TimeSeriesIdentifier noOffice = TimeSeriesIdentifierFactory.from(null, other, null);
    // Without an office the cascade call throws.
    assertThrows(DbIoException.class, () -> _dao.deleteTimeSeriesCascade(_key, noOffice));
  }

  @Test
  void storesRetrievesRenamesAndUpdatesIdentifiers() throws Exception {
    TimeSeriesIdentifier identifier = TimeSeriesIdentifierFactory.from(new OfficeId("SWT"), FLOW,
        IntervalOffset.fromSeconds(1800), ZoneId.of("America/Chicago"));
    _dao.storeTimeSeriesIdentifier(_key, identifier);
    // Storing the same identifier a second time does not fail.
    _dao.storeTimeSeriesIdentifier(_key, identifier);

    TimeSeriesIdentifier stored = _dao.retrieveTimeSeriesIdentifier(_key, FLOW, "SWT").orElseThrow();
    assertEquals(1800, stored.getIntervalOffset().getOffsetSeconds());
    assertEquals(ZoneId.of("America/Chicago"), stored.getIntervalZoneId().orElseThrow());
    // An unknown id gives an empty Optional rather than an exception.
    assertFalse(_dao.retrieveTimeSeriesIdentifier(_key, FLOW + "x", "SWT").isPresent());

    String renamed = "TULA.Flow.Inst.1Hour.0.Renamed";
    // After the rename the old id is gone. The update then sets the renamed identifier's offset to
    // 900.
    _dao.renameTimeSeriesIdentifier(_key, identifier, id(renamed));
    assertFalse(_dao.retrieveTimeSeriesIdentifier(_key, FLOW, "SWT").isPresent());

    _dao.updateTimeSeriesIdentifier(_key, TimeSeriesIdentifierFactory.from(new OfficeId("SWT"), renamed,
        IntervalOffset.fromSeconds(900), null));
    assertEquals(900, _dao.retrieveTimeSeriesIdentifier(_key, renamed, "SWT").orElseThrow().getIntervalOffset()
        .getOffsetSeconds());
  }

  @Test
  void reportsExtentsAndTimeRanges() throws Exception {
    String plain = "TULA.Flow.Inst.1Hour.0.Plain";
    // FLOW has two versions: V1 covers hours 0 and 1, and V2 covers hours 0 to 2. Plain has four
    // unversioned values at hours 0 to 3.
    _dao.storeTimeSeries(_key, series(FLOW, "cfs", new double[] {1, 2}, null, V1), Const.REPLACE_ALL, false);
    _dao.storeTimeSeries(_key, series(FLOW, "cfs", new double[] {1, 2, 3}, null, V2), Const.REPLACE_ALL, false);
    _dao.storeTimeSeries(_key, series(plain, 1, 2, 3, 4), Const.REPLACE_ALL, false);

    // A one-minute window starting at V1. In the extent map only FLOW's V1 extent falls inside it,
    // while plain's extent still appears, with latest time hour 3.
    TimeWindow aroundV1 = new TimeWindow(Date.from(V1), true, Date.from(V1.plusSeconds(60)), true);
    Map<TimeSeriesIdentifier, NavigableSet<TimeSeriesExtent>> extents =
        _dao.getTimeSeriesExtentMap(_key, "TULA.*", "SWT", aroundV1);
    assertEquals(List.of(V1), extents.get(id(FLOW)).stream().map(TimeSeriesExtent::getVersionDate)
        .collect(Collectors.toList()));
    assertEquals(Instant.ofEpochMilli(T0 + 3 * HOUR), extents.get(id(plain)).first().getLatestTime());
    // With no window and false, the two-version FLOW yields a single extent.
    assertEquals(1, _dao.getTimeSeriesExtentMap(_key, FLOW, "SWT", null, false).get(id(FLOW)).size());

    // Both TULA series are matched. FLOW ends at hour 2, the last hour of its V2 store, and plain
    // ends at hour 3.
    Map<TimeSeriesIdentifier, TimeWindow> ranges = _dao.getTimeRange(_key, "TULA.*", "SWT");
    assertEquals(2, ranges.size());
    assertEquals(new Date(T0 + 2 * HOUR), ranges.get(id(FLOW)).getEndDate());
    assertEquals(new Date(T0 + 3 * HOUR), ranges.get(id(plain)).getEndDate());

    TimeZone utc = TimeZone.getTimeZone("UTC");
    // At version V1, FLOW ends at hour 1. Plain has no data at that version, so its end is the
    // undefined instant, and an unknown id gives null.
    assertEquals(new Date(T0 + HOUR), _dao.getTimeSeriesExtents(_key, "SWT", FLOW, utc, V1.toEpochMilli(), false)
        .getEndDate());
    assertEquals(Date.from(NumericalConstants.UNDEFINED_INSTANT),
        _dao.getTimeSeriesExtents(_key, "SWT", plain, utc, V1.toEpochMilli(), false).getEndDate());
    assertNull(_dao.getTimeSeriesExtents(_key, "SWT", FLOW + "x", utc, null, false));
  }

  @Test
  void extentMapAndTimeRangesCoverLaterCatalogPages() throws Exception {
    List<TimeSeries> many = new java.util.ArrayList<>();
    // Stores 5001 single-value series, L0 to L5000. Both queries must return every one of them,
    // each with exactly one extent.
    for (int i = 0; i <= 5000; i++) {
      many.add(series("L" + i + ".Flow.Inst.1Hour.0.Test", i));
    }
    _dao.storeTimeSeries(_key, many, Const.REPLACE_ALL, false);

    Map<TimeSeriesIdentifier, NavigableSet<TimeSeriesExtent>> extents = _dao.getTimeSeriesExtentMap(_key, "L*", "SWT", null);
    assertEquals(5001, extents.size());
    assertTrue(extents.values().stream().allMatch(e -> e.size() == 1));
    assertEquals(5001, _dao.getTimeRange(_key, "L*", "SWT").size());
  }
}
