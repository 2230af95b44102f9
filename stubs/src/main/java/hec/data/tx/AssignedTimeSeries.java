/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.tx;

public class AssignedTimeSeries {
  private final String _id;
  private final String _categoryId;
  private final String _groupId;
  private String _aliasId;
  private Integer _attribute;
  private String _refTsId;
  private Long _tsCode;
  private String _officeId;

  public AssignedTimeSeries(String id, String categoryId, String groupId) {
    _id = id;
    _categoryId = categoryId;
    _groupId = groupId;
  }

  public String getId() {
    return _id;
  }

  public String getCategoryId() {
    return _categoryId;
  }

  public String getGroupId() {
    return _groupId;
  }

  public String getAliasId() {
    return _aliasId;
  }

  public void setAliasId(String aliasId) {
    _aliasId = aliasId;
  }

  public Integer getAttribute() {
    return _attribute;
  }

  public void setAttribute(Integer attribute) {
    _attribute = attribute;
  }

  public String getRefTsId() {
    return _refTsId;
  }

  public void setRefTsId(String refTsId) {
    _refTsId = refTsId;
  }

  public Long getTsCode() {
    return _tsCode;
  }

  public void setTsCode(Long tsCode) {
    _tsCode = tsCode;
  }

  public String getOfficeId() {
    return _officeId;
  }

  public void setOfficeId(String officeId) {
    _officeId = officeId;
  }
}
