/*
 * Tests the forecast DAO, where every test starts with spec A stored by setUp. Specs are stored,
 * fetched by id and designator, listed through filters and deleted. Forecast data pairs an
 * instance, keyed by two instants, with a file and a set of time series. Deleting a spec is
 * refused while instances remain, unless delete_data removes them.
 */
package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wcds.dbi.cwms.data.api.CdaTestSupport.OFFICE;

import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.db.DeleteAction;
import hec.db.cwms.CwmsForecastDao;
import hec.db.cwms.DataAccessKey;

import java.time.Instant;
import java.time.ZoneId;
import java.util.Set;

import mil.army.usace.hec.data.forecast.ForecastData;
import mil.army.usace.hec.data.timeseries.TimeSeriesBuilder;
import mil.army.usace.hec.data.timeseries.VersionDate;
import mil.army.usace.hec.metadata.OfficeId;
import mil.army.usace.hec.metadata.forecast.ForecastInstanceBuilder;
import mil.army.usace.hec.metadata.forecast.ForecastSpec;
import mil.army.usace.hec.metadata.forecast.ForecastSpecBuilder;
import mil.army.usace.hec.metadata.location.LocationTemplate;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CwmsForecastCdaDaoTest {
  private static final String TS_ID = "LOC1.Flow.Inst.1Hour.0.fcst";
  private static final Instant T1 = Instant.parse("2024-01-01T00:00:00Z");
  private static final Instant T2 = T1.plusSeconds(3600);
  /**
   * Spec A at LOC1 is stored before each test and is the spec the forecast data attaches to.
   */
  private final ForecastSpec _spec = spec("A", "LOC1");
  private DataAccessKey _key;
  private CwmsForecastDao _dao;

  @BeforeEach
  void setUp() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    _key = CdaTestSupport.key(factory);
    _dao = CdaTestSupport.dao(factory, CwmsForecastDao.class);
    _dao.storeForecastSpec(_key, _spec);
  }

  @Test
  void specsAreStoredRetrievedListedByMasksAndDeleted() throws Exception {
    _dao.storeForecastSpec(_key, spec("B", "LOC2"));
    ForecastSpec got = _dao.retrieveForecastSpec(_key, OFFICE, "FCST", "A");
    assertEquals("LOC1", got.getLocationTemplate().orElseThrow().getLocationId());
    assertEquals(Set.of(TS_ID), got.getTimeSeriesIdentifiers());
    // FC* matches the FCST id, A|X matches A but not B, and NWS matches the source, so only A is
    // returned.
    assertEquals("A", only(_dao.retrieveForecastSpecs(_key, OFFICE, "FC*", "A|X", null, "NWS")).getDesignator());
    // Filtering by location alone picks B at LOC2.
    assertEquals("B", only(_dao.retrieveForecastSpecs(_key, OFFICE, null, null, "LOC2", null)).getDesignator());

    // delete_key succeeds here because spec A has no instances in this test.
    _dao.deleteForecastSpec(_key, OFFICE, "FCST", "A", DeleteAction.delete_key);
    assertThrows(DbNoDataFoundException.class, () -> _dao.retrieveForecastSpec(_key, OFFICE, "FCST", "A"));
  }

  @Test
  void forecastDataKeepsItsInstanceFileAndTimeSeries() throws Exception {
    // The instance keyed by this date, two hours before T1, together with T1 carries one file byte
    // and a two-value series versioned at the same date.
    Instant date = T1.minusSeconds(7200);
    var series = TimeSeriesBuilder.createBuilder(
            TimeSeriesIdentifierFactory.from(new OfficeId(OFFICE), TS_ID, ZoneId.of("UTC")), "cms")
        .withTimes(new long[] {T1.toEpochMilli(), T2.toEpochMilli()}).withValues(new double[] {10, 20})
        .withVersionDate(VersionDate.of(date)).build();
    _dao.storeForecastData(_key, new ForecastData(new ForecastInstanceBuilder(_spec, date, T1).firstDate(T1)
        .lastDate(T2).build(), Set.of(series), new byte[] {1}), 0, false);
    // A 100,000-byte file with no series checks that a large file comes back byte for byte.
    byte[] large = new byte[100_000];
    _dao.storeForecastData(_key, new ForecastData(new ForecastInstanceBuilder(_spec, T1, T2).build(), Set.of(), large),
        0, false);

    var got = _dao.retrieveForecastData(_key, _spec, date, T1);
    assertArrayEquals(new byte[] {1}, got.getFileData());
    assertArrayEquals(new double[] {10, 20}, only(got.getTimeSeriesSet()).getValues());
    var gotLarge = _dao.retrieveForecastData(_key, _spec, T1, T2);
    assertArrayEquals(large, gotLarge.getFileData());
    assertTrue(gotLarge.getTimeSeriesSet().isEmpty());
    // The cast reaches retrieveForecastInstance on the concrete class; the last date that was set
    // to T2 comes back.
    assertEquals(T2, ((CwmsForecastCdaDao) _dao).retrieveForecastInstance(_key, _spec, date, T1).getLastDate().get());
    assertEquals(2, _dao.retrieveForecastInstances(_key, OFFICE, "FCST", "A").size());

    // With two instances stored, delete_key on the spec is refused.
    assertThrows(DbIoException.class,
        () -> _dao.deleteForecastSpec(_key, OFFICE, "FCST", "A", DeleteAction.delete_key));
    _dao.deleteForecastInstance(_key, _spec, T1, T2);
    assertThrows(DbNoDataFoundException.class, () -> _dao.retrieveForecastData(_key, _spec, T1, T2));
    // delete_data removes the remaining instance but keeps the spec, as the last two checks show.
    _dao.deleteForecastSpec(_key, OFFICE, "FCST", "A", DeleteAction.delete_data);
    assertTrue(_dao.retrieveForecastInstances(_key, OFFICE, "FCST", "A").isEmpty());
    assertEquals("A", _dao.retrieveForecastSpec(_key, OFFICE, "FCST", "A").getDesignator());
  }

  /**
   * Asserts the set has exactly one element and returns it.
   */
  private static <T> T only(Set<T> set) {
    assertEquals(1, set.size());
    return set.iterator().next();
  }

  /**
   * All specs share the FCST id, the NWS source and the TS_ID series, and differ only in
   * designator and location.
   */
  private static ForecastSpec spec(String designator, String location) {
    return new ForecastSpecBuilder("FCST", OFFICE, designator, "NWS")
        .locationTemplate(new LocationTemplate(OFFICE, location)).timeSeriesIdentifiers(Set.of(TS_ID)).build();
  }
}
