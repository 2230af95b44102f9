/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class Offset {
  private String _toDatum;
  private double _value;
  private boolean _estimate;

  public String getToDatum() { return _toDatum; }
  public double getValue() { return _value; }
  public boolean isEstimate() { return _estimate; }
}
