/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class IndependentRoundingSpec {
  private String _value;

  public IndependentRoundingSpec value(String v) { _value = v; return this; }
  public String getValue() { return _value; }
}
