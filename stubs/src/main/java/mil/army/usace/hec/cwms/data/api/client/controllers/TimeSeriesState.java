/* Stand-in for the CDA server: the in-memory data behind the client's controllers. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import mil.army.usace.hec.cwms.data.api.client.model.TimeSeries;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeries.Value;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesExtents;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesIdentifierDescriptor;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.CwmsHttpResponseException;
import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;
import mil.army.usace.hec.metadata.DataSetException;
import mil.army.usace.hec.metadata.IntervalOffset;

/**
 * The stored time series: per office and id, the identifier's attributes and one value map per
 * version date. Values are kept in the units of the first store. Every store goes through
 * {@link #store}.
 */
final class TimeSeriesState {
  /** The quality bit of a protected value. */
  static final int PROTECTED = 1 << 31;
  /** The version key of data that is not versioned. */
  static final Instant UNVERSIONED = Instant.MIN;

  final Map<String, Series> _series = new TreeMap<>();

  static final class Series {
    String _officeId;
    String _id;
    String _timeZone;
    long _offsetMinutes = IntervalOffset.UNDEFINED;
    String _units;
    final NavigableMap<Instant, Version> _versions = new TreeMap<>();

    String baseParameter() {
      return _id.split("\\.")[1].split("-")[0];
    }

    TimeSeriesIdentifierDescriptor descriptor() {
      return new TimeSeriesIdentifierDescriptor().officeId(_officeId).timeSeriesId(_id).timezoneName(_timeZone)
          .intervalOffsetMinutes(_offsetMinutes);
    }

    /** One extent per version with values, newest first, or only the newest one's. */
    List<TimeSeriesExtents> extents(boolean allVersions) {
      List<TimeSeriesExtents> retval = new ArrayList<>();
      _versions.descendingMap().forEach((date, v) -> {
        if (!v._values.isEmpty() && (allVersions || retval.isEmpty())) {
          retval.add(new TimeSeriesExtents().earliestTime(utc(Instant.ofEpochMilli(v._values.firstKey())))
              .latestTime(utc(Instant.ofEpochMilli(v._values.lastKey())))
              .versionTime(date == UNVERSIONED ? null : utc(date)).lastUpdate(utc(v._lastUpdate)));
        }
      });
      return retval;
    }

    /** The version date asked, else the newest one (null without data). */
    Instant version(Instant versionDate) {
      return versionDate != null || _versions.isEmpty() ? versionDate : _versions.lastKey();
    }

    Collection<Version> versions(Instant versionDate, boolean newest) {
      if (versionDate != null) {
        return _versions.containsKey(versionDate) ? List.of(_versions.get(versionDate)) : List.of();
      }
      return newest && !_versions.isEmpty() ? List.of(_versions.lastEntry().getValue()) : _versions.values();
    }
  }

  static final class Version {
    final NavigableMap<Long, Value> _values = new TreeMap<>();
    Instant _lastUpdate = Instant.now();
  }

  static TimeSeriesState of(ApiConnectionInfo apiConnectionInfo) {
    return CdaStore.of(apiConnectionInfo).area(TimeSeriesState.class, TimeSeriesState::new);
  }

  static java.time.ZonedDateTime utc(Instant instant) {
    return instant.atZone(ZoneOffset.UTC);
  }

  private static String key(String officeId, String id) {
    return (officeId + "/" + id).toUpperCase(Locale.ROOT);
  }

  /** The series of an id, in the office given or, without one, in any office. */
  Series find(String officeId, String id) throws NoDataFoundException {
    Series retval = officeId != null ? _series.get(key(officeId, id)) : _series.values().stream()
        .filter(s -> s._id.equalsIgnoreCase(id)).findFirst().orElse(null);
    if (retval == null) {
      throw new NoDataFoundException("No time series " + id + " for office " + officeId);
    }
    return retval;
  }

  Series create(TimeSeriesIdentifierDescriptor descriptor, boolean failIfExists) throws DataAlreadyExistsException {
    String key = key(descriptor.getOfficeId(), descriptor.getTimeSeriesId());
    if (_series.containsKey(key)) {
      if (failIfExists) {
        throw new DataAlreadyExistsException("Time series " + descriptor.getTimeSeriesId() + " already exists");
      }
      return _series.get(key);
    }
    Series s = new Series();
    s._officeId = descriptor.getOfficeId();
    s._id = descriptor.getTimeSeriesId();
    s._timeZone = descriptor.getTimezoneName();
    if (descriptor.getIntervalOffsetMinutes() != null) {
      s._offsetMinutes = descriptor.getIntervalOffsetMinutes();
    }
    _series.put(key, s);
    return s;
  }

  void rename(Series s, String newId) throws DataAlreadyExistsException {
    if (_series.containsKey(key(s._officeId, newId))) {
      throw new DataAlreadyExistsException("Time series " + newId + " already exists");
    }
    _series.remove(key(s._officeId, s._id));
    s._id = newId;
    _series.put(key(s._officeId, newId), s);
  }

  void remove(Series s) {
    _series.remove(key(s._officeId, s._id));
  }

  /**
   * Stores the values of one post by its store rule (REPLACE_ALL, DO_NOT_REPLACE,
   * REPLACE_MISSING_VALUES_ONLY, REPLACE_WITH_NON_MISSING, DELETE_INSERT); protected values stay
   * unless protection is overridden. Missing values are NaN.
   */
  synchronized void store(TimeSeries ts, String storeRule, boolean overrideProtection) throws IOException {
    if (!List.of("REPLACE_ALL", "DO_NOT_REPLACE", "REPLACE_MISSING_VALUES_ONLY", "REPLACE_WITH_NON_MISSING",
        "DELETE_INSERT").contains(storeRule)) {
      throw new CwmsHttpResponseException(400, "Unknown store rule: " + storeRule);
    }
    if (ts.getValues().stream().anyMatch(v -> Double.isInfinite(v.value()))) {
      throw new CwmsHttpResponseException(400, "Bad request: a value of " + ts.getName() + " is not a number");
    }
    Series s = create(new TimeSeriesIdentifierDescriptor().officeId(ts.getOfficeId()).timeSeriesId(ts.getName())
        .timezoneName(ts.getTimeZone()).intervalOffsetMinutes(ts.getIntervalOffset()), false);
    // Later stores are converted into the units of the first one. A CWMS database instead holds
    // each parameter's values in fixed storage units of its own.
    if (s._units == null) {
      s._units = ts.getUnits();
    }
    double[] values = ts.getValues().stream().mapToDouble(Value::value).toArray();
    convert(values, s.baseParameter(), ts.getUnits(), s._units);
    Version version = s._versions.computeIfAbsent(
        ts.getVersionDate() == null ? UNVERSIONED : ts.getVersionDate().toInstant(), d -> new Version());
    List<Value> posted = ts.getValues();
    if ("DELETE_INSERT".equals(storeRule) && !posted.isEmpty()) {
      version._values.subMap(posted.get(0).dateTime(), true, posted.get(posted.size() - 1).dateTime(), true)
          .values().removeIf(v -> unprotected(v, overrideProtection));
    }
    for (int i = 0; i < values.length; i++) {
      Value old = version._values.get(posted.get(i).dateTime());
      if (old == null || (replaces(storeRule, old, values[i]) && unprotected(old, overrideProtection))) {
        version._values.put(posted.get(i).dateTime(),
            new Value(posted.get(i).dateTime(), values[i], posted.get(i).qualityCode()));
      }
    }
    version._lastUpdate = Instant.now();
  }

  static boolean unprotected(Value value, boolean overrideProtection) {
    return overrideProtection || (value.qualityCode() & PROTECTED) == 0;
  }

  private static boolean replaces(String storeRule, Value old, double value) {
    return switch (storeRule) {
      case "DO_NOT_REPLACE" -> false;
      case "REPLACE_MISSING_VALUES_ONLY" -> Double.isNaN(old.value());
      case "REPLACE_WITH_NON_MISSING" -> !Double.isNaN(value);
      default -> true;
    };
  }

  static void convert(double[] values, String baseParameter, String from, String to) throws IOException {
    try {
      mil.army.usace.hec.data.timeseries.TimeSeries.convert(values, baseParameter, from, to);
    } catch (DataSetException e) {
      throw new CwmsHttpResponseException(400, e.getMessage());
    }
  }
}
