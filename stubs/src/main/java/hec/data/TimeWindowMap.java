/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data;

import java.util.LinkedHashSet;
import java.util.Set;

/** A set of time windows. */
public final class TimeWindowMap {
  private final Set<TimeWindow> _timeWindows = new LinkedHashSet<>();

  public void addTimeWindow(TimeWindow timeWindow) {
    _timeWindows.add(timeWindow);
  }

  public Set<TimeWindow> getTimeWindowSet() {
    return _timeWindows;
  }

  @Override
  public String toString() {
    return _timeWindows.toString();
  }
}
