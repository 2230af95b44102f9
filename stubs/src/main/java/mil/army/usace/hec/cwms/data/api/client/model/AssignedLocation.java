/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.math.BigDecimal;

public class AssignedLocation {
  private String _officeId;
  private String _locationId;
  private String _aliasId;
  private BigDecimal _attribute;
  private String _refLocationId;

  public AssignedLocation officeId(String officeId) { _officeId = officeId; return this; }
  public AssignedLocation locationId(String locationId) { _locationId = locationId; return this; }
  public AssignedLocation aliasId(String aliasId) { _aliasId = aliasId; return this; }
  public AssignedLocation attribute(BigDecimal attribute) { _attribute = attribute; return this; }
  public AssignedLocation refLocationId(String refLocationId) { _refLocationId = refLocationId; return this; }
  public String getOfficeId() { return _officeId; }
  public String getLocationId() { return _locationId; }
  public String getAliasId() { return _aliasId; }
  public BigDecimal getAttribute() { return _attribute; }
  public String getRefLocationId() { return _refLocationId; }
}
