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

import org.junit.jupiter.api.Test;

class CwmsMeasurementCdaDaoTest {
  private static final Instant T1 = Instant.parse("2024-05-01T12:00:00Z");
  private static final Instant T2 = Instant.parse("2024-05-03T12:00:00Z");

  private static Measurement.Builder measurement(String officeId, String locationId, String number, Instant t) {
    return new Measurement.Builder().withOfficeId(officeId).withLocationId(locationId).withNumber(number)
        .withInstant(t).withFlowUnit("cfs").withUsed(true);
  }

  @Test
  void storesRetrievesRangesAndDeletes() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    DataAccessKey key = CdaTestSupport.key(factory);
    CwmsMeasurementDao dao = factory.getDao(CwmsMeasurementDao.class);
    LocationTemplate keys = new LocationTemplate("SWT", "KEYS");
    Measurement full = measurement("SWT", "KEYS", "1", T1).withAgency("USGS").withParty("ab")
        .withStreamflowMeasurement(new StreamflowMeasurement.Builder().withFlow(1200.0).withQuality("Good").build())
        .withSupplementalStreamflowMeasurement(new SupplementalStreamflowMeasurement.Builder().withTopWidth(80.0).build())
        .withUsgsMeasurement(new UsgsMeasurement.Builder().withRemarks("clear").withWaterTemp(18.5).build()).build();
    Measurement second = measurement("SWT", "KEYS", "2", T2).build();
    dao.storeMeasurementSet(key, Set.of(full, second, measurement("SWT", "OOLO", "7", T2).build(),
        measurement("SWF", "KEYS", "1", T1).build()));

    assertEquals(List.of(full, second), List.copyOf(dao.retrieveMeasurementMap(key, keys, "EN").values()));
    assertEquals(Map.of(T1, List.of(full)), dao.retrieveMeasurementMap(key, keys, T1, T1, "EN"));
    assertEquals(Map.of(keys, new TimeWindow(T1, T2), new LocationTemplate("SWT", "OOLO"), new TimeWindow(T2, T2)),
        dao.retrieveMeasurementDateRangeMap(key, "SWT"));

    assertTrue(dao.deleteMeasurement(key, full));
    assertEquals(Set.of(T2), dao.retrieveMeasurementMap(key, keys, null, null, "EN").keySet());
    dao.deleteMeasurements(key, keys, T1, T2);
    assertTrue(dao.retrieveMeasurementMap(key, keys, "SI").isEmpty());
  }

  @Test
  void replacesByNumberAndRefusesEmptyDeletes() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    DataAccessKey key = CdaTestSupport.key(factory);
    CwmsMeasurementDao dao = factory.getDao(CwmsMeasurementDao.class);
    LocationTemplate keys = new LocationTemplate("SWT", "KEYS");
    dao.storeMeasurementSet(key, Set.of(measurement("SWT", "KEYS", "1", T1).build()));
    Measurement moved = measurement("SWT", "keys", "1", T2).withAgency("COE").build();
    dao.storeMeasurementSet(key, Set.of(moved));
    assertEquals(List.of(moved), List.copyOf(dao.retrieveMeasurementMap(key, keys, "EN").values()));
    assertThrows(DbNoDataFoundException.class, () -> dao.deleteMeasurements(key, keys, T1, T2.minusSeconds(1)));
    assertThrows(DbNoDataFoundException.class, () -> dao.deleteMeasurement(key, measurement("SWT", "KEYS", "1", T1).build()));
  }
}
