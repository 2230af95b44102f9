/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data;

import java.util.Date;
import java.util.Objects;

/** A time window, each end inclusive or not. */
public final class TimeWindow {
  private final Date _startDate;
  private final boolean _startInclusive;
  private final Date _endDate;
  private final boolean _endInclusive;

  public TimeWindow(Date startDate, boolean startInclusive, Date endDate, boolean endInclusive) {
    _startDate = startDate;
    _startInclusive = startInclusive;
    _endDate = endDate;
    _endInclusive = endInclusive;
  }

  public Date getStartDate() {
    return _startDate;
  }

  public Date getEndDate() {
    return _endDate;
  }

  public boolean isStartInclusive() {
    return _startInclusive;
  }

  public boolean isEndInclusive() {
    return _endInclusive;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TimeWindow w && Objects.equals(_startDate, w._startDate) && Objects.equals(_endDate, w._endDate)
        && _startInclusive == w._startInclusive && _endInclusive == w._endInclusive;
  }

  @Override
  public int hashCode() {
    return Objects.hash(_startDate, _endDate, _startInclusive, _endInclusive);
  }

  @Override
  public String toString() {
    return (_startInclusive ? "[" : "(") + _startDate.toInstant() + ", " + _endDate.toInstant()
        + (_endInclusive ? "]" : ")");
  }
}
