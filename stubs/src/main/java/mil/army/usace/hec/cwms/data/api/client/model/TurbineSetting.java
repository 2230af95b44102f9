/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class TurbineSetting {
  private CwmsId _locationId;
  private Double _oldDischarge;
  private Double _newDischarge;
  private Double _realPower;
  private Double _scheduledLoad;
  private String _dischargeUnits;
  private String _generationUnits;

  public TurbineSetting locationId(CwmsId locationId) { _locationId = locationId; return this; }
  public TurbineSetting oldDischarge(Double oldDischarge) { _oldDischarge = oldDischarge; return this; }
  public TurbineSetting newDischarge(Double newDischarge) { _newDischarge = newDischarge; return this; }
  public TurbineSetting realPower(Double realPower) { _realPower = realPower; return this; }
  public TurbineSetting scheduledLoad(Double scheduledLoad) { _scheduledLoad = scheduledLoad; return this; }
  public TurbineSetting dischargeUnits(String dischargeUnits) { _dischargeUnits = dischargeUnits; return this; }
  public TurbineSetting generationUnits(String generationUnits) { _generationUnits = generationUnits; return this; }
  public CwmsId getLocationId() { return _locationId; }
  public Double getOldDischarge() { return _oldDischarge; }
  public Double getNewDischarge() { return _newDischarge; }
  public Double getRealPower() { return _realPower; }
  public Double getScheduledLoad() { return _scheduledLoad; }
  public String getDischargeUnits() { return _dischargeUnits; }
  public String getGenerationUnits() { return _generationUnits; }
}
