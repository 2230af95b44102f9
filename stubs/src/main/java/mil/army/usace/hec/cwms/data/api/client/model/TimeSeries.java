/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

/** One page of a time series: its id, units and values, and the next page's token. */
public class TimeSeries {
  private String _name;
  private String _officeId;
  private String _units;
  private String _timeZone;
  private Long _intervalOffset;
  private ZonedDateTime _versionDate;
  private String _nextPage;
  private List<Value> _values = new ArrayList<>();

  /** One value: its time (epoch milliseconds), the value (NaN when missing) and quality code. */
  public record Value(long dateTime, double value, int qualityCode) {
  }

  public TimeSeries name(String name) {
    _name = name;
    return this;
  }

  public TimeSeries officeId(String officeId) {
    _officeId = officeId;
    return this;
  }

  public TimeSeries units(String units) {
    _units = units;
    return this;
  }

  public TimeSeries timeZone(String timeZone) {
    _timeZone = timeZone;
    return this;
  }

  public TimeSeries intervalOffset(Long intervalOffset) {
    _intervalOffset = intervalOffset;
    return this;
  }

  public TimeSeries versionDate(ZonedDateTime versionDate) {
    _versionDate = versionDate;
    return this;
  }

  public TimeSeries nextPage(String nextPage) {
    _nextPage = nextPage;
    return this;
  }

  public TimeSeries values(List<Value> values) {
    _values = values;
    return this;
  }

  public String getName() {
    return _name;
  }

  public String getOfficeId() {
    return _officeId;
  }

  public String getUnits() {
    return _units;
  }

  public String getTimeZone() {
    return _timeZone;
  }

  /** Minutes, or IntervalOffset's undefined marker. */
  public Long getIntervalOffset() {
    return _intervalOffset;
  }

  public ZonedDateTime getVersionDate() {
    return _versionDate;
  }

  public String getNextPage() {
    return _nextPage;
  }

  public List<Value> getValues() {
    return _values;
  }

  @Override
  public String toString() {
    return _officeId + "/" + _name + " [" + _units + "] " + _values;
  }
}
