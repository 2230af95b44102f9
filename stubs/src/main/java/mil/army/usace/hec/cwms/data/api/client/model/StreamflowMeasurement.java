/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class StreamflowMeasurement {
  private Double _flow;
  private Double _gageHeight;
  private String _quality;

  public Double getFlow() {
    return _flow;
  }

  public void setFlow(Double flow) {
    _flow = flow;
  }

  public Double getGageHeight() {
    return _gageHeight;
  }

  public void setGageHeight(Double gageHeight) {
    _gageHeight = gageHeight;
  }

  public String getQuality() {
    return _quality;
  }

  public void setQuality(String quality) {
    _quality = quality;
  }
}
