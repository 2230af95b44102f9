/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class County {
  private final String _countyId;
  private final String _name;
  private final String _stateInitial;

  public County(String countyId, String name, String stateInitial) {
    _countyId = countyId;
    _name = name;
    _stateInitial = stateInitial;
  }

  public String getCountyId() {
    return _countyId;
  }

  public String getName() {
    return _name;
  }

  public String getStateInitial() {
    return _stateInitial;
  }
}
