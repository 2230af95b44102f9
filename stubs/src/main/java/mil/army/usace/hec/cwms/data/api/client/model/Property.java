/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class Property {
  private String _officeId;
  private String _category;
  private String _name;
  private String _value;
  private String _comment;

  public Property officeId(String officeId) {
    _officeId = officeId;
    return this;
  }

  public Property category(String category) {
    _category = category;
    return this;
  }

  public Property name(String name) {
    _name = name;
    return this;
  }

  public Property value(String value) {
    _value = value;
    return this;
  }

  public Property comment(String comment) {
    _comment = comment;
    return this;
  }

  public String getOfficeId() {
    return _officeId;
  }

  public String getCategory() {
    return _category;
  }

  public String getName() {
    return _name;
  }

  public String getValue() {
    return _value;
  }

  public String getComment() {
    return _comment;
  }
}
