/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import mil.army.usace.hec.cwms.data.api.client.model.BinaryTimeSeries;
import mil.army.usace.hec.cwms.data.api.client.model.BinaryTimeSeries.DateVersionType;
import mil.army.usace.hec.cwms.data.api.client.model.BinaryTimeSeriesRow;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

/**
 * Binary values per series, version date and time. A read without a version date answers, for each
 * time, the value of the newest version; a large value is answered by URL.
 */
public class BinaryTimeSeriesController {
  private static final String VALUE_PATH = "/timeseries/binary/value";
  private static final Instant UNVERSIONED = Instant.MIN;

  /** The stored series, by office and name. */
  static final class BinarySeries {
    final Map<String, Series> _byKey = new ConcurrentHashMap<>();

    static String key(String officeId, String name) {
      return (officeId + "/" + name).toUpperCase(Locale.ROOT);
    }

    Series series(String officeId, String name) throws NoDataFoundException {
      Series series = _byKey.get(key(officeId, name));
      if (series == null) {
        throw new NoDataFoundException("No binary time series " + key(officeId, name));
      }
      return series;
    }
  }

  /** One series: its rows by version date (unversioned under Instant.MIN) and time. */
  static final class Series {
    volatile String _timeZone;
    final NavigableMap<Instant, NavigableMap<Instant, BinaryTimeSeriesRow>> _versions = new ConcurrentSkipListMap<>();
  }

  private static BinarySeries store(ApiConnectionInfo apiConnectionInfo) {
    return CdaStore.of(apiConnectionInfo).area(BinarySeries.class, BinarySeries::new);
  }

  /** Replace-all replaces a value stored at the same time; otherwise the stored one is kept. */
  public void storeTimeSeries(ApiConnectionInfo apiConnectionInfo, BinaryTimeSeriesEndpointInput.Post input)
      throws IOException {
    BinaryTimeSeries timeSeries = input._timeSeries;
    Series series = store(apiConnectionInfo)._byKey
        .computeIfAbsent(BinarySeries.key(timeSeries.getOfficeId(), timeSeries.getName()), k -> new Series());
    if (timeSeries.getTimeZone() != null) {
      series._timeZone = timeSeries.getTimeZone();
    }
    NavigableMap<Instant, BinaryTimeSeriesRow> rows = series._versions.computeIfAbsent(
        timeSeries.getVersionDate() == null ? UNVERSIONED : timeSeries.getVersionDate(),
        v -> new ConcurrentSkipListMap<>());
    Instant entryDate = Instant.now();
    for (BinaryTimeSeriesRow row : timeSeries.getBinaryValues()) {
      BinaryTimeSeriesRow stored = copy(row, row.getBinaryValue(), null);
      stored.setDataEntryDate(entryDate);
      if (input._replaceAll) {
        rows.put(row.getDateTime(), stored);
      } else {
        rows.putIfAbsent(row.getDateTime(), stored);
      }
    }
  }

  public BinaryTimeSeries retrieveTimeSeries(ApiConnectionInfo apiConnectionInfo,
      BinaryTimeSeriesEndpointInput.GetAll input) throws IOException {
    String key = BinarySeries.key(input._officeId, input._name);
    Series series = store(apiConnectionInfo).series(input._officeId, input._name);
    // For each time, the row and its version; newer versions come later and win.
    NavigableMap<Instant, Map.Entry<Instant, BinaryTimeSeriesRow>> chosen = new TreeMap<>();
    for (Map.Entry<Instant, NavigableMap<Instant, BinaryTimeSeriesRow>> version : series._versions.entrySet()) {
      if (input._versionDate == null || input._versionDate.equals(version.getKey())) {
        for (BinaryTimeSeriesRow row : window(version.getValue(), input).values()) {
          chosen.put(row.getDateTime(), Map.entry(version.getKey(), row));
        }
      }
    }
    List<BinaryTimeSeriesRow> rows = new ArrayList<>();
    for (Map.Entry<Instant, BinaryTimeSeriesRow> entry : chosen.values()) {
      BinaryTimeSeriesRow row = entry.getValue();
      if (!CdaStore.matches(input._binaryTypeMask, row.getMediaType())) {
        continue;
      }
      boolean large = ValueUrl.isLarge(row.getBinaryValue());
      rows.add(copy(row, large ? null : row.getBinaryValue(), large
          ? ValueUrl.of(apiConnectionInfo, VALUE_PATH, key, entry.getKey().toString(), row.getDateTime().toString())
          : null));
    }
    BinaryTimeSeries retval = new BinaryTimeSeries();
    retval.setOfficeId(input._officeId);
    retval.setName(input._name);
    retval.setTimeZone(series._timeZone);
    retval.setVersionDate(input._versionDate);
    retval.setDateVersionType(input._versionDate != null ? DateVersionType.SINGLE_VERSION
        : series._versions.keySet().stream().allMatch(UNVERSIONED::equals) ? DateVersionType.UNVERSIONED
        : DateVersionType.MAX_AGGREGATE);
    retval.setBinaryValues(rows);
    return retval;
  }

  /** Removes the matching values in the window, of one version date or, without one, of every version. */
  public void deleteTimeSeries(ApiConnectionInfo apiConnectionInfo, BinaryTimeSeriesEndpointInput.Delete input)
      throws IOException {
    Series series = store(apiConnectionInfo).series(input._officeId, input._name);
    Collection<NavigableMap<Instant, BinaryTimeSeriesRow>> versions = input._versionDate == null
        ? series._versions.values() : series._versions.subMap(input._versionDate, true, input._versionDate, true).values();
    for (NavigableMap<Instant, BinaryTimeSeriesRow> rows : versions) {
      window(rows, input).values().removeIf(r -> CdaStore.matches(input._binaryTypeMask, r.getMediaType()));
    }
  }

  /** Reads a large value back from the store by its value URL. */
  public byte[] getBytesFromUrl(ApiConnectionInfo apiConnectionInfo, BinaryTimeSeriesRow row) throws IOException {
    String[] keys = ValueUrl.keys(apiConnectionInfo, VALUE_PATH, row.getValueUrl(), 3);
    Series series = store(apiConnectionInfo)._byKey.get(keys[0]);
    NavigableMap<Instant, BinaryTimeSeriesRow> rows = series == null ? null : series._versions.get(Instant.parse(keys[1]));
    BinaryTimeSeriesRow stored = rows == null ? null : rows.get(Instant.parse(keys[2]));
    if (stored == null) {
      throw new NoDataFoundException("No value at " + row.getValueUrl());
    }
    return stored.getBinaryValue();
  }

  /** The rows in the query's window, both ends inclusive; a missing end leaves that side open. */
  private static NavigableMap<Instant, BinaryTimeSeriesRow> window(NavigableMap<Instant, BinaryTimeSeriesRow> rows,
      BinaryTimeSeriesEndpointInput.Query<?> query) {
    return rows.subMap(query._begin == null ? Instant.MIN : query._begin, true,
        query._end == null ? Instant.MAX : query._end, true);
  }

  private static BinaryTimeSeriesRow copy(BinaryTimeSeriesRow row, byte[] value, String valueUrl) {
    BinaryTimeSeriesRow retval = new BinaryTimeSeriesRow();
    retval.setDateTime(row.getDateTime());
    retval.setDataEntryDate(row.getDataEntryDate());
    retval.setBinaryValue(value);
    retval.setValueUrl(valueUrl);
    retval.setFilename(row.getFilename());
    retval.setMediaType(row.getMediaType());
    retval.setQualityCode(row.getQualityCode());
    return retval;
  }
}
