/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.util.Objects;

/** An id within an office. */
public class CwmsId {
  private String _officeId;
  private String _name;

  public CwmsId officeId(String officeId) {
    _officeId = officeId;
    return this;
  }

  public CwmsId name(String name) {
    _name = name;
    return this;
  }

  public String getOfficeId() {
    return _officeId;
  }

  public void setOfficeId(String officeId) {
    _officeId = officeId;
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    _name = name;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CwmsId other && Objects.equals(_officeId, other._officeId)
        && Objects.equals(_name, other._name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(_officeId, _name);
  }

  @Override
  public String toString() {
    return _officeId + "/" + _name;
  }
}
