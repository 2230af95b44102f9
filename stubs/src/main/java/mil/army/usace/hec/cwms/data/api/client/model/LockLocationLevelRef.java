/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class LockLocationLevelRef {
  private Double _levelValue;

  public Double getLevelValue() { return _levelValue; }
  public void setLevelValue(Double levelValue) { _levelValue = levelValue; }
}
