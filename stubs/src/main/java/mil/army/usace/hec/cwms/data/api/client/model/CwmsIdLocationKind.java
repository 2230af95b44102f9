/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class CwmsIdLocationKind {
  private CwmsId _locationId;
  private String _locationKindId;

  public CwmsIdLocationKind locationId(CwmsId locationId) { _locationId = locationId; return this; }
  public CwmsIdLocationKind locationKindId(String locationKindId) { _locationKindId = locationKindId; return this; }
  public CwmsId getLocationId() { return _locationId; }
  public String getLocationKindId() { return _locationKindId; }
}
