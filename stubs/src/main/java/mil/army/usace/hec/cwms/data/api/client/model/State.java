/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class State {
  private final String _stateInitial;
  private final String _name;

  public State(String stateInitial, String name) {
    _stateInitial = stateInitial;
    _name = name;
  }

  public String getStateInitial() {
    return _stateInitial;
  }

  public String getName() {
    return _name;
  }
}
