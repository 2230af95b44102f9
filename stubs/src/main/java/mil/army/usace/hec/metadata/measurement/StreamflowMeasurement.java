/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.measurement;

public record StreamflowMeasurement(Double getFlow, Double getGageHeight, String getQuality) {

  public static final class Builder {
    private Double _flow;
    private Double _gageHeight;
    private String _quality;

    public Builder withFlow(Double flow) {
      _flow = flow;
      return this;
    }

    public Builder withGageHeight(Double gageHeight) {
      _gageHeight = gageHeight;
      return this;
    }

    public Builder withQuality(String quality) {
      _quality = quality;
      return this;
    }

    public StreamflowMeasurement build() {
      return new StreamflowMeasurement(_flow, _gageHeight, _quality);
    }
  }
}
