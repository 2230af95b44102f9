/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.location;

public class LocationCategory {
  private final String _id;
  private final String _officeId;
  private String _description;

  public LocationCategory(String id, String officeId) { _id = id; _officeId = officeId; }
  public String getId() { return _id; }
  public String getOfficeId() { return _officeId; }

  /** The description; the data model spells the getter so. */
  public String getDescrpition() { return _description; }
  public void setDescription(String description) { _description = description; }
}
