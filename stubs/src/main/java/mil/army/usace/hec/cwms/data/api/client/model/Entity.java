/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

/**
 * Mutable holder set through setters; with no equals, instances compare by identity.
 */
public class Entity {
  private CwmsId _id;
  private String _parentEntityId;
  private String _categoryId;
  private String _longName;

  public CwmsId getId() {
    return _id;
  }

  public void setId(CwmsId id) {
    _id = id;
  }

  public String getParentEntityId() {
    return _parentEntityId;
  }

  public void setParentEntityId(String parentEntityId) {
    _parentEntityId = parentEntityId;
  }

  public String getCategoryId() {
    return _categoryId;
  }

  public void setCategoryId(String categoryId) {
    _categoryId = categoryId;
  }

  public String getLongName() {
    return _longName;
  }

  public void setLongName(String longName) {
    _longName = longName;
  }
}
