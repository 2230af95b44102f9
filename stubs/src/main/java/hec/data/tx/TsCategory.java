/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.tx;

import java.util.ArrayList;
import java.util.List;

public class TsCategory {
  private final String _id;
  private final String _officeId;
  private final List<TsGroup> _groups = new ArrayList<>();

  public TsCategory(String id, String officeId) {
    _id = id;
    _officeId = officeId;
  }

  public String getId() {
    return _id;
  }

  public String getOfficeId() {
    return _officeId;
  }

  public List<TsGroup> getGroups() {
    return _groups;
  }
}
