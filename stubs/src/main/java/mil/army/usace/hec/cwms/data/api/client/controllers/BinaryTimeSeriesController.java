/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.time.Instant;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.BinaryTimeSeries;
import mil.army.usace.hec.cwms.data.api.client.model.BinaryTimeSeries.DateVersionType;
import mil.army.usace.hec.cwms.data.api.client.model.BinaryTimeSeriesRow;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

/** Values by series, version date ("null" when unversioned) and time; a large one is answered by URL. */
public class BinaryTimeSeriesController {
  static final class Store extends ConcurrentHashMap<String, Series> {
  }

  static final class Series {
    String _timeZone;
    final Map<String, NavigableMap<Instant, BinaryTimeSeriesRow>> _versions = new ConcurrentHashMap<>();

    NavigableMap<Instant, BinaryTimeSeriesRow> rows(Object versionDate) {
      return _versions.computeIfAbsent(String.valueOf(versionDate), v -> new ConcurrentSkipListMap<>());
    }
  }

  private static Series series(ApiConnectionInfo info, String officeId, String name, boolean create)
      throws NoDataFoundException {
    Store store = CdaStore.of(info).area(Store.class, Store::new);
    String key = (officeId + "/" + name).toUpperCase(Locale.ROOT);
    Series series = create ? store.computeIfAbsent(key, k -> new Series()) : store.get(key);
    if (series == null) {
      throw new NoDataFoundException("No binary time series " + key);
    }
    return series;
  }

  /** Replace-all replaces a value stored at the same time; otherwise the stored one is kept. */
  public void storeTimeSeries(ApiConnectionInfo info, BinaryTimeSeriesEndpointInput.Post input) throws IOException {
    BinaryTimeSeries posted = input._timeSeries;
    Series series = series(info, posted.getOfficeId(), posted.getName(), true);
    series._timeZone = posted.getTimeZone() == null ? series._timeZone : posted.getTimeZone();
    NavigableMap<Instant, BinaryTimeSeriesRow> rows = series.rows(posted.getVersionDate());
    for (BinaryTimeSeriesRow row : posted.getBinaryValues()) {
      BinaryTimeSeriesRow stored = copy(row, row.getBinaryValue());
      stored.setValueUrl(ValueUrl.of(info, row.getBinaryValue(), () -> value(rows.get(row.getDateTime()))));
      rows.merge(row.getDateTime(), stored, (old, fresh) -> input._replaceAll ? fresh : old);
    }
  }

  public BinaryTimeSeries retrieveTimeSeries(ApiConnectionInfo info, BinaryTimeSeriesEndpointInput.GetAll input)
      throws IOException {
    Series series = series(info, input._officeId, input._name, false);
    BinaryTimeSeries retval = new BinaryTimeSeries();
    retval.setOfficeId(input._officeId);
    retval.setName(input._name);
    retval.setTimeZone(series._timeZone);
    retval.setVersionDate(input._versionDate);
    retval.setDateVersionType(input._versionDate == null ? DateVersionType.UNVERSIONED
        : DateVersionType.SINGLE_VERSION);
    retval.setBinaryValues(window(series, input).stream()
        .filter(r -> CdaStore.matches(input._binaryTypeMask, r.getMediaType()))
        .map(r -> copy(r, r.getValueUrl() == null ? r.getBinaryValue() : null)).collect(Collectors.toList()));
    return retval;
  }

  public void deleteTimeSeries(ApiConnectionInfo info, BinaryTimeSeriesEndpointInput.Delete input) throws IOException {
    window(series(info, input._officeId, input._name, false), input)
        .removeIf(r -> CdaStore.matches(input._binaryTypeMask, r.getMediaType()));
  }

  public byte[] getBytesFromUrl(ApiConnectionInfo info, BinaryTimeSeriesRow row) throws IOException {
    return ValueUrl.read(info, row.getValueUrl());
  }

  private static byte[] value(BinaryTimeSeriesRow row) {
    return row == null ? null : row.getBinaryValue();
  }

  private static Collection<BinaryTimeSeriesRow> window(Series series, BinaryTimeSeriesEndpointInput.Query<?> query) {
    return series.rows(query._versionDate).subMap(query._begin == null ? Instant.MIN : query._begin, true,
        query._end == null ? Instant.MAX : query._end, true).values();
  }

  private static BinaryTimeSeriesRow copy(BinaryTimeSeriesRow row, byte[] value) {
    BinaryTimeSeriesRow retval = new BinaryTimeSeriesRow();
    retval.setDateTime(row.getDateTime());
    retval.setDataEntryDate(row.getDataEntryDate());
    retval.setBinaryValue(value);
    retval.setValueUrl(row.getValueUrl());
    retval.setFilename(row.getFilename());
    retval.setMediaType(row.getMediaType());
    retval.setQualityCode(row.getQualityCode());
    return retval;
  }
}
