/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class UsgsMeasurement {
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

  public Double getAirTemp() {
    return _airTemp;
  }

  public void setAirTemp(Double airTemp) {
    _airTemp = airTemp;
  }

  public String getControlCondition() {
    return _controlCondition;
  }

  public void setControlCondition(String controlCondition) {
    _controlCondition = controlCondition;
  }

  public String getCurrentRating() {
    return _currentRating;
  }

  public void setCurrentRating(String currentRating) {
    _currentRating = currentRating;
  }

  public Double getDeltaHeight() {
    return _deltaHeight;
  }

  public void setDeltaHeight(Double deltaHeight) {
    _deltaHeight = deltaHeight;
  }

  public Double getDeltaTime() {
    return _deltaTime;
  }

  public void setDeltaTime(Double deltaTime) {
    _deltaTime = deltaTime;
  }

  public String getFlowAdjustment() {
    return _flowAdjustment;
  }

  public void setFlowAdjustment(String flowAdjustment) {
    _flowAdjustment = flowAdjustment;
  }

  public Double getPercentDifference() {
    return _percentDifference;
  }

  public void setPercentDifference(Double percentDifference) {
    _percentDifference = percentDifference;
  }

  public String getRemarks() {
    return _remarks;
  }

  public void setRemarks(String remarks) {
    _remarks = remarks;
  }

  public Double getShiftUsed() {
    return _shiftUsed;
  }

  public void setShiftUsed(Double shiftUsed) {
    _shiftUsed = shiftUsed;
  }

  public Double getWaterTemp() {
    return _waterTemp;
  }

  public void setWaterTemp(Double waterTemp) {
    _waterTemp = waterTemp;
  }
}
