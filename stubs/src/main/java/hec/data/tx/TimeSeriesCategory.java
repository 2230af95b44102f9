/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.tx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TimeSeriesCategory {
  private final TimeSeriesCategoryRef _categoryRef;
  private final String _description;
  private final List<TimeSeriesGroupRef> _groups = new ArrayList<>();

  public TimeSeriesCategory(String officeId, String id, String description) {
    _categoryRef = new TimeSeriesCategoryRef(officeId, id);
    _description = description;
  }

  public TimeSeriesCategoryRef getCategoryRef() {
    return _categoryRef;
  }

  public String getDescription() {
    return _description;
  }

  public List<TimeSeriesGroupRef> getGroups() {
    return _groups;
  }

  public void setGroups(Collection<TimeSeriesGroupRef> groups) {
    _groups.clear();
    _groups.addAll(groups);
  }
}
