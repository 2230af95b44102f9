/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.measurement;

public record UsgsMeasurement(Double getAirTemp, String getControlCondition, String getCurrentRating,
    Double getDeltaHeight, Double getDeltaTime, String getFlowAdjustment, Double getPercentDifference,
    String getRemarks, Double getShiftUsed, Double getWaterTemp) {

  public static final class Builder {
    private Double _airTemp;
    private String _controlCondition;
    private String _currentRating;
    private Double _deltaHeight;
    private Double _deltaTime;
    private String _flowAdjustment;
    private Double _percentDifference;
    private String _remarks;
    private Double _shiftUsed;
    private Double _waterTemp;

    public Builder withAirTemp(Double airTemp) {
      _airTemp = airTemp;
      return this;
    }

    public Builder withControlCondition(String controlCondition) {
      _controlCondition = controlCondition;
      return this;
    }

    public Builder withCurrentRating(String currentRating) {
      _currentRating = currentRating;
      return this;
    }

    public Builder withDeltaHeight(Double deltaHeight) {
      _deltaHeight = deltaHeight;
      return this;
    }

    public Builder withDeltaTime(Double deltaTime) {
      _deltaTime = deltaTime;
      return this;
    }

    public Builder withFlowAdjustment(String flowAdjustment) {
      _flowAdjustment = flowAdjustment;
      return this;
    }

    public Builder withPercentDifference(Double percentDifference) {
      _percentDifference = percentDifference;
      return this;
    }

    public Builder withRemarks(String remarks) {
      _remarks = remarks;
      return this;
    }

    public Builder withShiftUsed(Double shiftUsed) {
      _shiftUsed = shiftUsed;
      return this;
    }

    public Builder withWaterTemp(Double waterTemp) {
      _waterTemp = waterTemp;
      return this;
    }

    public UsgsMeasurement build() {
      return new UsgsMeasurement(_airTemp, _controlCondition, _currentRating, _deltaHeight, _deltaTime,
          _flowAdjustment, _percentDifference, _remarks, _shiftUsed, _waterTemp);
    }
  }
}
