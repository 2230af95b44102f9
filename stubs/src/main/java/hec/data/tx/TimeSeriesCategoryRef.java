/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.tx;

public class TimeSeriesCategoryRef {
  private final String _officeId;
  private final String _id;

  public TimeSeriesCategoryRef(String officeId, String id) {
    _officeId = officeId;
    _id = id;
  }

  public String getOfficeId() {
    return _officeId;
  }

  public String getId() {
    return _id;
  }
}
