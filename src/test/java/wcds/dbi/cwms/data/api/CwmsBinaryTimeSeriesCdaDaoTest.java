/*
 * Tests the binary time series DAO against a fresh in-memory store for each test. It covers
 * storing rows with a media type, retrieving them by media type mask, time window and version
 * date, storing with replace-all, and deleting. setUp builds the factory, key, DAO and an hourly
 * identifier, and store turns flat argument triples into rows.
 */
package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.db.cwms.CwmsBinaryTimeSeriesDao;
import hec.db.cwms.DataAccessKey;

import java.time.Instant;
import java.time.ZoneId;
import java.util.List;
import java.util.Set;

import mil.army.usace.hec.data.timeseries.BinaryTimeSeries;
import mil.army.usace.hec.data.timeseries.BinaryTimeSeriesBuilder;
import mil.army.usace.hec.data.timeseries.BinaryTimeSeriesRowBuilder;
import mil.army.usace.hec.data.timeseries.VersionDate;
import mil.army.usace.hec.metadata.OfficeId;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;
import mil.army.usace.hec.metadata.web.MediaType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CwmsBinaryTimeSeriesCdaDaoTest {
  private static final Instant T1 = Instant.parse("2024-01-01T00:00:00Z");
  private static final Instant T2 = T1.plusSeconds(3600);
  private static final Instant T3 = T2.plusSeconds(3600);
  /**
   * A 100,000-byte value, set apart from the one-byte values by its size and by the 7 that setUp
   * writes at index 7.
   */
  private static final byte[] LARGE = new byte[100_000];
  private DataAccessKey _key;
  private CwmsBinaryTimeSeriesDao _dao;
  private TimeSeriesIdentifier _id;

  @BeforeEach
  void setUp() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    _key = CdaTestSupport.key(factory);
    _dao = CdaTestSupport.dao(factory, CwmsBinaryTimeSeriesDao.class);
    _id = id(CdaTestSupport.OFFICE);
    LARGE[7] = 7;
  }

  @Test
  void valuesComeBackInlineAndByUrlByTypeMaskWindowVersionAndReplaceAll() throws Exception {
    store(null, false, T1, "image/png", new byte[] {1}, T2, "image/png", LARGE, T3, "text/plain", new byte[] {3});
    // Stored without replaceAll over an existing time. The assertion at T1 shows that the first
    // value, {1}, is kept.
    store(null, false, T1, "image/png", new byte[] {2});
    BinaryTimeSeries images = retrieve("image/*", T1, T3, null);
    assertEquals(Set.of(T1, T2), images.getData().keySet());
    assertArrayEquals(new byte[] {1}, images.getData().get(T1).getValue());
    assertArrayEquals(LARGE, images.getData().get(T2).getValue());
    // A null mask matches every type, and the window includes both ends, T2 and T3.
    assertEquals(Set.of(T2, T3), retrieve(null, T2, T3, null).getData().keySet());
    // With replaceAll, the same row does replace the stored value, which now reads back as {2}.
    store(null, true, T1, "image/png", new byte[] {2});
    assertArrayEquals(new byte[] {2}, retrieve(null, T1, T1, null).getData().get(T1).getValue());

    Instant version = Instant.parse("2024-02-01T00:00:00Z");
    store(VersionDate.of(version), false, T2, "image/png", new byte[] {9});
    // Only the T2 row stored under this version date comes back, so versioned and unversioned rows
    // are kept apart.
    BinaryTimeSeries versioned = retrieve(null, T1, T3, version);
    assertEquals(version, versioned.getVersionDate().flatMap(VersionDate::getVersionDate).orElseThrow());
    assertEquals(Set.of(T2), versioned.getData().keySet());
    // An office with nothing stored gives DbNoDataFoundException, not an empty series.
    assertThrows(DbNoDataFoundException.class,
        () -> _dao.retrieveBinaryTimeSeries(_key, id("NWD"), null, T1, T3, null));
  }

  @Test
  void deleteRemovesTheTypeInTheWindowAndNeedsAnOffice() throws Exception {
    store(null, false, T1, "text/plain", new byte[] {1}, T2, "image/png", LARGE, T3, "image/png", LARGE);
    // Only the png at T2 is inside both the mask and the window T1 to T2. The text row at T1 and
    // the png at T3 remain.
    _dao.deleteBinaryTimeSeries(_key, _id, "image/*", T1, T2, null);
    assertEquals(Set.of(T1, T3), retrieve(null, T1, T3, null).getData().keySet());
    DbIoException refused =
        assertThrows(DbIoException.class, () -> _dao.deleteBinaryTimeSeries(_key, id(null), null, T1, T3, null));
    // A delete without an office is refused with a plain DbIoException, not a subclass.
    assertEquals(DbIoException.class, refused.getClass());
  }

  private BinaryTimeSeries retrieve(String mask, Instant start, Instant end, Instant version) throws Exception {
    return _dao.retrieveBinaryTimeSeries(_key, _id, mask, start, end, version);
  }

  private static TimeSeriesIdentifier id(String office) throws Exception {
    return TimeSeriesIdentifierFactory.from(new OfficeId(office), "LOC.Flow.Inst.1Hour.0.img", ZoneId.of("UTC"));
  }

  /** Rows as time, media type and value. */
  private void store(VersionDate versionDate, boolean replaceAll, Object... rows) throws Exception {
    BinaryTimeSeriesBuilder builder = new BinaryTimeSeriesBuilder(_id).withVersionDate(versionDate);
    // Arguments are read three at a time as time, media type string and bytes, and each row is
    // added with its own withRows call.
    for (int i = 0; i < rows.length; i += 3) {
      builder.withRows(List.of(new BinaryTimeSeriesRowBuilder().withValueDate((Instant) rows[i])
          .withMediaType(MediaType.parse((String) rows[i + 1])).withValue((byte[]) rows[i + 2]).build()));
    }
    _dao.storeBinaryTimeSeries(_key, builder.build(), replaceAll);
  }
}
