/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class TimeSeriesIdentifierDescriptor {
  private String _timeSeriesId;
  private String _officeId;
  private String _timezoneName;
  private Long _intervalOffsetMinutes;
  private boolean _active = true;

  public TimeSeriesIdentifierDescriptor timeSeriesId(String timeSeriesId) {
    _timeSeriesId = timeSeriesId;
    return this;
  }

  public TimeSeriesIdentifierDescriptor officeId(String officeId) {
    _officeId = officeId;
    return this;
  }

  public TimeSeriesIdentifierDescriptor timezoneName(String timezoneName) {
    _timezoneName = timezoneName;
    return this;
  }

  public TimeSeriesIdentifierDescriptor intervalOffsetMinutes(Long intervalOffsetMinutes) {
    _intervalOffsetMinutes = intervalOffsetMinutes;
    return this;
  }

  public void setTimeSeriesId(String timeSeriesId) {
    timeSeriesId(timeSeriesId);
  }

  public void setOfficeId(String officeId) {
    officeId(officeId);
  }

  public void setTimezoneName(String timezoneName) {
    timezoneName(timezoneName);
  }

  public void setIntervalOffsetMinutes(Long intervalOffsetMinutes) {
    intervalOffsetMinutes(intervalOffsetMinutes);
  }

  public void setActive(boolean active) {
    _active = active;
  }

  public String getTimeSeriesId() {
    return _timeSeriesId;
  }

  public String getOfficeId() {
    return _officeId;
  }

  public String getTimezoneName() {
    return _timezoneName;
  }

  /** Minutes, or IntervalOffset's undefined marker. */
  public Long getIntervalOffsetMinutes() {
    return _intervalOffsetMinutes;
  }
}
