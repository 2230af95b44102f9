/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class SupplementalStreamflowMeasurement {
  private Double _avgVelocity;
  private Double _channelFlow;
  private Double _channelMaxDepth;
  private Double _crossSectionalArea;
  private Double _effectiveFlowArea;
  private Double _mainChannelArea;
  private Double _meanGage;
  private Double _maxVelocity;
  private Double _overbankArea;
  private Double _overbankFlow;
  private Double _overbankMaxDepth;
  private Double _surfaceVelocity;
  private Double _topWidth;

  public Double getAvgVelocity() {
    return _avgVelocity;
  }

  public void setAvgVelocity(Double avgVelocity) {
    _avgVelocity = avgVelocity;
  }

  public Double getChannelFlow() {
    return _channelFlow;
  }

  public void setChannelFlow(Double channelFlow) {
    _channelFlow = channelFlow;
  }

  public Double getChannelMaxDepth() {
    return _channelMaxDepth;
  }

  public void setChannelMaxDepth(Double channelMaxDepth) {
    _channelMaxDepth = channelMaxDepth;
  }

  public Double getCrossSectionalArea() {
    return _crossSectionalArea;
  }

  public void setCrossSectionalArea(Double crossSectionalArea) {
    _crossSectionalArea = crossSectionalArea;
  }

  public Double getEffectiveFlowArea() {
    return _effectiveFlowArea;
  }

  public void setEffectiveFlowArea(Double effectiveFlowArea) {
    _effectiveFlowArea = effectiveFlowArea;
  }

  public Double getMainChannelArea() {
    return _mainChannelArea;
  }

  public void setMainChannelArea(Double mainChannelArea) {
    _mainChannelArea = mainChannelArea;
  }

  public Double getMeanGage() {
    return _meanGage;
  }

  public void setMeanGage(Double meanGage) {
    _meanGage = meanGage;
  }

  public Double getMaxVelocity() {
    return _maxVelocity;
  }

  public void setMaxVelocity(Double maxVelocity) {
    _maxVelocity = maxVelocity;
  }

  public Double getOverbankArea() {
    return _overbankArea;
  }

  public void setOverbankArea(Double overbankArea) {
    _overbankArea = overbankArea;
  }

  public Double getOverbankFlow() {
    return _overbankFlow;
  }

  public void setOverbankFlow(Double overbankFlow) {
    _overbankFlow = overbankFlow;
  }

  public Double getOverbankMaxDepth() {
    return _overbankMaxDepth;
  }

  public void setOverbankMaxDepth(Double overbankMaxDepth) {
    _overbankMaxDepth = overbankMaxDepth;
  }

  public Double getSurfaceVelocity() {
    return _surfaceVelocity;
  }

  public void setSurfaceVelocity(Double surfaceVelocity) {
    _surfaceVelocity = surfaceVelocity;
  }

  public Double getTopWidth() {
    return _topWidth;
  }

  public void setTopWidth(Double topWidth) {
    _topWidth = topWidth;
  }
}
