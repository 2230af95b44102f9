/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.tx;

public class TsGroup {
  private final String _id;
  private final String _description;
  private final String _categoryOfficeId;
  private final String _officeId;
  private final String _sharedRefTsId;
  private final String _sharedAliasId;
  private String _categoryId;

  public TsGroup(String id, String description, String categoryOfficeId, String officeId, String sharedRefTsId,
      String sharedAliasId) {
    _id = id;
    _description = description;
    _categoryOfficeId = categoryOfficeId;
    _officeId = officeId;
    _sharedRefTsId = sharedRefTsId;
    _sharedAliasId = sharedAliasId;
  }

  public String getId() {
    return _id;
  }

  public String getDescription() {
    return _description;
  }

  public String getCategoryOfficeId() {
    return _categoryOfficeId;
  }

  public String getOfficeId() {
    return _officeId;
  }

  public String getSharedRefTsId() {
    return _sharedRefTsId;
  }

  public String getSharedAliasId() {
    return _sharedAliasId;
  }

  public String getCategoryId() {
    return _categoryId;
  }

  public void setCategoryId(String categoryId) {
    _categoryId = categoryId;
  }
}
