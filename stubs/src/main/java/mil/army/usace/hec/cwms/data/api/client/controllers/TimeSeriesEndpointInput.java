/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.time.Instant;
import java.time.ZoneId;

import mil.army.usace.hec.cwms.data.api.client.model.TimeSeries;

public final class TimeSeriesEndpointInput {
  private TimeSeriesEndpointInput() {
  }

  public static GetOne getOne(String timeSeriesId) {
    return new GetOne(timeSeriesId);
  }

  public static Post post(TimeSeries timeSeries) {
    return new Post(timeSeries);
  }

  public static Delete delete(String timeSeriesId, String officeId) {
    return new Delete(timeSeriesId, officeId);
  }

  /** One page of a series' values in a window (both ends inclusive), in a unit system. */
  public static final class GetOne {
    final String _timeSeriesId;
    String _officeId;
    Integer _pageSize;
    String _page;
    ZoneId _timeZone;
    Instant _begin;
    Instant _end;
    String _unitSystem;
    Instant _versionDate;
    boolean _trim;

    private GetOne(String timeSeriesId) {
      _timeSeriesId = timeSeriesId;
    }

    public GetOne officeId(String officeId) {
      _officeId = officeId;
      return this;
    }

    public GetOne pageSize(int pageSize) {
      _pageSize = pageSize;
      return this;
    }

    public GetOne page(String page) {
      _page = page;
      return this;
    }

    public GetOne timeZone(ZoneId timeZone) {
      _timeZone = timeZone;
      return this;
    }

    public GetOne begin(Instant begin) {
      _begin = begin;
      return this;
    }

    public GetOne end(Instant end) {
      _end = end;
      return this;
    }

    public GetOne unitSystem(String unitSystem) {
      _unitSystem = unitSystem;
      return this;
    }

    public GetOne versionDate(Instant versionDate) {
      _versionDate = versionDate;
      return this;
    }

    public GetOne trim(boolean trim) {
      _trim = trim;
      return this;
    }
  }

  public static final class Post {
    final TimeSeries _timeSeries;
    boolean _overrideProtection;
    String _storeRule = "REPLACE_ALL";
    /**
     * In this stub nothing in storeTimeSeries reads this flag, so a series is stored the same way
     * either way; the real client sends it to CDA as a query parameter on the store request.
     */
    boolean _createAsLrts;

    private Post(TimeSeries timeSeries) {
      _timeSeries = timeSeries;
    }

    public Post overrideProtection(boolean overrideProtection) {
      _overrideProtection = overrideProtection;
      return this;
    }

    public Post storeRule(String storeRule) {
      _storeRule = storeRule;
      return this;
    }

    public Post createAsLrts(boolean createAsLrts) {
      _createAsLrts = createAsLrts;
      return this;
    }
  }

  /** The values of a series in a window; the version asked, else the newest (max version) or all. */
  public static final class Delete {
    final String _timeSeriesId;
    final String _officeId;
    boolean _overrideProtection;
    boolean _maxVersion;
    Instant _begin;
    Instant _end;
    boolean _startTimeInclusive = true;
    boolean _endTimeInclusive = true;
    Instant _versionDate;

    private Delete(String timeSeriesId, String officeId) {
      _timeSeriesId = timeSeriesId;
      _officeId = officeId;
    }

    public Delete overrideProtection(boolean overrideProtection) {
      _overrideProtection = overrideProtection;
      return this;
    }

    public Delete maxVersion(boolean maxVersion) {
      _maxVersion = maxVersion;
      return this;
    }

    public Delete begin(Instant begin) {
      _begin = begin;
      return this;
    }

    public Delete end(Instant end) {
      _end = end;
      return this;
    }

    public Delete startTimeInclusive(boolean startTimeInclusive) {
      _startTimeInclusive = startTimeInclusive;
      return this;
    }

    public Delete endTimeInclusive(boolean endTimeInclusive) {
      _endTimeInclusive = endTimeInclusive;
      return this;
    }

    public Delete versionDate(Instant versionDate) {
      _versionDate = versionDate;
      return this;
    }
  }
}
