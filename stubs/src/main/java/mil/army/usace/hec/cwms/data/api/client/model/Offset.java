/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class Offset {
  private String _toDatum;
  private double _value;
  private boolean _estimate;

  public Offset toDatum(String v) { _toDatum = v; return this; }
  public Offset value(double v) { _value = v; return this; }
  public Offset estimate(boolean v) { _estimate = v; return this; }
  public String getToDatum() { return _toDatum; }
  public double getValue() { return _value; }
  public boolean isEstimate() { return _estimate; }
}
