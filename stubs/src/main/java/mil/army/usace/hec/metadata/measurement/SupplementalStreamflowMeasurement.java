/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.measurement;

public record SupplementalStreamflowMeasurement(Double getAvgVelocity, Double getChannelFlow,
    Double getChannelMaxDepth, Double getCrossSectionalArea, Double getEffectiveFlowArea,
    Double getMainChannelArea, Double getMeanGage, Double getMaxVelocity, Double getOverbankArea,
    Double getOverbankFlow, Double getOverbankMaxDepth, Double getSurfaceVelocity, Double getTopWidth) {

  public static final class Builder {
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

    public Builder withAvgVelocity(Double avgVelocity) {
      _avgVelocity = avgVelocity;
      return this;
    }

    public Builder withChannelFlow(Double channelFlow) {
      _channelFlow = channelFlow;
      return this;
    }

    public Builder withChannelMaxDepth(Double channelMaxDepth) {
      _channelMaxDepth = channelMaxDepth;
      return this;
    }

    public Builder withCrossSectionalArea(Double crossSectionalArea) {
      _crossSectionalArea = crossSectionalArea;
      return this;
    }

    public Builder withEffectiveFlowArea(Double effectiveFlowArea) {
      _effectiveFlowArea = effectiveFlowArea;
      return this;
    }

    public Builder withMainChannelArea(Double mainChannelArea) {
      _mainChannelArea = mainChannelArea;
      return this;
    }

    public Builder withMeanGage(Double meanGage) {
      _meanGage = meanGage;
      return this;
    }

    public Builder withMaxVelocity(Double maxVelocity) {
      _maxVelocity = maxVelocity;
      return this;
    }

    public Builder withOverbankArea(Double overbankArea) {
      _overbankArea = overbankArea;
      return this;
    }

    public Builder withOverbankFlow(Double overbankFlow) {
      _overbankFlow = overbankFlow;
      return this;
    }

    public Builder withOverbankMaxDepth(Double overbankMaxDepth) {
      _overbankMaxDepth = overbankMaxDepth;
      return this;
    }

    public Builder withSurfaceVelocity(Double surfaceVelocity) {
      _surfaceVelocity = surfaceVelocity;
      return this;
    }

    public Builder withTopWidth(Double topWidth) {
      _topWidth = topWidth;
      return this;
    }

    public SupplementalStreamflowMeasurement build() {
      return new SupplementalStreamflowMeasurement(_avgVelocity, _channelFlow, _channelMaxDepth,
          _crossSectionalArea, _effectiveFlowArea, _mainChannelArea, _meanGage, _maxVelocity, _overbankArea,
          _overbankFlow, _overbankMaxDepth, _surfaceVelocity, _topWidth);
    }
  }
}
