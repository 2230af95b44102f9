/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.location;

public class LocationGroupRef {
  private final LocationCategoryRef _categoryRef;
  private final String _dbOfficeId;
  private final String _id;

  public LocationGroupRef(LocationCategoryRef categoryRef, String dbOfficeId, String id) {
    _categoryRef = categoryRef;
    _dbOfficeId = dbOfficeId;
    _id = id;
  }

  public LocationCategoryRef getCategoryRef() { return _categoryRef; }
  public String getCategoryId() { return _categoryRef.getId(); }
  public String getDbOfficeId() { return _dbOfficeId; }
  public String getId() { return _id; }
}
