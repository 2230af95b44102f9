/*
 * Tests for the measurement DAO: storing sets, time-keyed retrieval, per-location date ranges, and
 * deletes, each on a fresh factory built before every test. The helper returns a builder with
 * office, location, number, instant, a cfs flow unit and the used flag set, which callers extend
 * and then build.
 */
package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.data.location.LocationTemplate;
import hec.db.DataAccessFactory;
import hec.db.DbNoDataFoundException;
import hec.db.cwms.CwmsMeasurementDao;
import hec.db.cwms.DataAccessKey;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mil.army.usace.hec.metadata.TimeWindow;
import mil.army.usace.hec.metadata.measurement.Measurement;
import mil.army.usace.hec.metadata.measurement.StreamflowMeasurement;
import mil.army.usace.hec.metadata.measurement.SupplementalStreamflowMeasurement;
import mil.army.usace.hec.metadata.measurement.UsgsMeasurement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CwmsMeasurementCdaDaoTest {
  private static final Instant T1 = Instant.parse("2024-05-01T12:00:00Z");
  private static final Instant T2 = Instant.parse("2024-05-03T12:00:00Z");
  private static final LocationTemplate KEYS = new LocationTemplate("SWT", "KEYS");

  private static Measurement.Builder measurement(String officeId, String locationId, String number, Instant t) {
    return new Measurement.Builder().withOfficeId(officeId).withLocationId(locationId).withNumber(number)
        .withInstant(t).withFlowUnit("cfs").withUsed(true);
  }

  private DataAccessKey _key;
  private CwmsMeasurementDao _dao;

  @BeforeEach
  void joinFreshStore() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    _key = CdaTestSupport.key(factory);
    _dao = factory.getDao(CwmsMeasurementDao.class);
  }

  @Test
  void storesRetrievesRangesAndDeletes() throws Exception {
    Measurement full = measurement("SWT", "KEYS", "1", T1).withAgency("USGS").withParty("ab")
        .withStreamflowMeasurement(new StreamflowMeasurement.Builder().withFlow(1200.0).withQuality("Good").build())
        .withSupplementalStreamflowMeasurement(
            new SupplementalStreamflowMeasurement.Builder().withTopWidth(80.0).build())
        .withUsgsMeasurement(new UsgsMeasurement.Builder().withRemarks("clear").withWaterTemp(18.5).build()).build();
    Measurement second = measurement("SWT", "KEYS", "2", T2).build();
    // The OOLO measurement and the SWF measurement with the same number and instant must not show
    // up in the SWT KEYS reads.
    _dao.storeMeasurementSet(_key, Set.of(full, second, measurement("SWT", "OOLO", "7", T2).build(),
        measurement("SWF", "KEYS", "1", T1).build()));

    // The map's values come in time order, T1 then T2, and the full measurement's nested parts
    // survive the round trip.
    assertEquals(List.of(full, second), List.copyOf(_dao.retrieveMeasurementMap(_key, KEYS, "EN").values()));
    // A window from T1 to T1 includes its bounds, so it returns the T1 measurement.
    assertEquals(Map.of(T1, List.of(full)), _dao.retrieveMeasurementMap(_key, KEYS, T1, T1, "EN"));
    // The ranges cover office SWT only. OOLO has one measurement, so its window is T2 to T2.
    assertEquals(Map.of(KEYS, new TimeWindow(T1, T2), new LocationTemplate("SWT", "OOLO"), new TimeWindow(T2, T2)),
        _dao.retrieveMeasurementDateRangeMap(_key, "SWT"));

    assertTrue(_dao.deleteMeasurement(_key, full));
    // With null bounds, every remaining measurement is returned, which is only the T2 one.
    assertEquals(Set.of(T2), _dao.retrieveMeasurementMap(_key, KEYS, null, null, "EN").keySet());
    // The range delete removes the rest, so even an SI read finds nothing.
    _dao.deleteMeasurements(_key, KEYS, T1, T2);
    assertTrue(_dao.retrieveMeasurementMap(_key, KEYS, "SI").isEmpty());
  }

  @Test
  void replacesByNumberAndRefusesEmptyDeletes() throws Exception {
    _dao.storeMeasurementSet(_key, Set.of(measurement("SWT", "KEYS", "1", T1).build()));
    Measurement moved = measurement("SWT", "keys", "1", T2).withAgency("COE").build();
    // The same office and number "1", with a lower-case location, replace the stored measurement
    // instead of adding a second one.
    _dao.storeMeasurementSet(_key, Set.of(moved));
    assertEquals(List.of(moved), List.copyOf(_dao.retrieveMeasurementMap(_key, KEYS, "EN").values()));
    // A range ending one second before T2 holds no measurement, so the delete raises
    // DbNoDataFoundException.
    assertThrows(DbNoDataFoundException.class, () -> _dao.deleteMeasurements(_key, KEYS, T1, T2.minusSeconds(1)));
    Measurement gone = measurement("SWT", "KEYS", "1", T1).build();
    // The T1 measurement was replaced, so deleting it finds nothing.
    assertThrows(DbNoDataFoundException.class, () -> _dao.deleteMeasurement(_key, gone));
  }
}
