/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.util.List;

public class VerticalDatumInfo {
  private String _unit;
  private String _nativeDatum;
  private Double _elevation;
  private List<Offset> _offsets;

  public String getUnit() { return _unit; }
  public String getNativeDatum() { return _nativeDatum; }
  public Double getElevation() { return _elevation; }
  public List<Offset> getOffsets() { return _offsets; }
}
