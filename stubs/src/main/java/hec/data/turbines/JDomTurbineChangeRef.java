/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.turbines;

import hec.data.location.LocationTemplate;

import java.util.Date;

public class JDomTurbineChangeRef implements ITurbineChangeRef {
  private final LocationTemplate _projectLocationRef;
  private final Date _changeDate;

  public JDomTurbineChangeRef(LocationTemplate projectLocationRef, Date changeDate) {
    _projectLocationRef = projectLocationRef;
    _changeDate = changeDate;
  }

  @Override public LocationTemplate getProjectLocationRef() { return _projectLocationRef; }
  @Override public Date getChangeDate() { return _changeDate; }
}
