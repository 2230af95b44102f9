/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.util.ArrayList;
import java.util.List;

public class TimeSeriesCatalogEntry {
  private String _office;
  private String _timeSeriesId;
  private String _locationTimeZone;
  private Long _intervalOffsetMinutes;
  private boolean _versioned;
  private List<TimeSeriesExtents> _extents = new ArrayList<>();

  public TimeSeriesCatalogEntry office(String office) {
    _office = office;
    return this;
  }

  public TimeSeriesCatalogEntry timeSeriesId(String timeSeriesId) {
    _timeSeriesId = timeSeriesId;
    return this;
  }

  public TimeSeriesCatalogEntry locationTimeZone(String locationTimeZone) {
    _locationTimeZone = locationTimeZone;
    return this;
  }

  public TimeSeriesCatalogEntry intervalOffsetMinutes(Long intervalOffsetMinutes) {
    _intervalOffsetMinutes = intervalOffsetMinutes;
    return this;
  }

  public TimeSeriesCatalogEntry versioned(boolean versioned) {
    _versioned = versioned;
    return this;
  }

  public TimeSeriesCatalogEntry extents(List<TimeSeriesExtents> extents) {
    _extents = extents;
    return this;
  }

  public String getOffice() {
    return _office;
  }

  public String getTimeSeriesId() {
    return _timeSeriesId;
  }

  public String getLocationTimeZone() {
    return _locationTimeZone;
  }

  /** Minutes, or IntervalOffset's undefined marker. */
  public Long getIntervalOffsetMinutes() {
    return _intervalOffsetMinutes;
  }

  public boolean isVersioned() {
    return _versioned;
  }

  public List<TimeSeriesExtents> getExtents() {
    return _extents;
  }

  @Override
  public String toString() {
    return _office + "/" + _timeSeriesId;
  }
}
