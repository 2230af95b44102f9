/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.location;

public class LocationCategoryRef {
  private final String _id;
  private final String _officeId;
  private String _description;

  public LocationCategoryRef(String id, String officeId) { _id = id; _officeId = officeId; }
  public String getId() { return _id; }
  public String getOfficeId() { return _officeId; }
  public String getDescription() { return _description; }
  public void setDescription(String description) { _description = description; }
}
