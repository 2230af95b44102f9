/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.location;

public class LocationCategory extends LocationCategoryRef {
  public LocationCategory(String id, String officeId) {
    super(id, officeId);
  }

  /** The description; the data model spells this getter so. */
  public String getDescrpition() { return getDescription(); }
}
