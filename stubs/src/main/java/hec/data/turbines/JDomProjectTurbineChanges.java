/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.turbines;

import hec.data.TimeWindowMap;
import hec.data.location.LocationTemplate;

import java.util.Date;
import java.util.NavigableMap;
import java.util.TreeMap;

public class JDomProjectTurbineChanges implements IProjectTurbineChanges {
  private final LocationTemplate _projectLocationRef;
  private final NavigableMap<Date, ITurbineChange> _operationalChanges = new TreeMap<>();
  private final TimeWindowMap _timeWindowMap = new TimeWindowMap();

  public JDomProjectTurbineChanges(LocationTemplate projectLocationRef) { _projectLocationRef = projectLocationRef; }
  @Override public LocationTemplate getProjectLocationRef() { return _projectLocationRef; }
  @Override public NavigableMap<Date, ITurbineChange> getOperationalChanges() { return _operationalChanges; }
  @Override public TimeWindowMap getTimeWindowMap() { return _timeWindowMap; }
}
