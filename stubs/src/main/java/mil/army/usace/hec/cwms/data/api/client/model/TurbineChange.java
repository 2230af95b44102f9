/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.time.Instant;
import java.util.List;

public class TurbineChange {
  private CwmsId _projectId;
  private Instant _changeDate;
  private LookupType _reasonType;
  private LookupType _dischargeComputationType;
  private String _notes;
  private Boolean _protected;
  private Double _poolElevation;
  private Double _tailwaterElevation;
  private Double _oldTotalDischargeOverride;
  private Double _newTotalDischargeOverride;
  private List<TurbineSetting> _settings;
  private String _dischargeUnits;
  private String _elevationUnits;

  public TurbineChange projectId(CwmsId projectId) { _projectId = projectId; return this; }
  public TurbineChange changeDate(Instant changeDate) { _changeDate = changeDate; return this; }
  public TurbineChange reasonType(LookupType reasonType) { _reasonType = reasonType; return this; }

  public TurbineChange dischargeComputationType(LookupType dischargeComputationType) {
    _dischargeComputationType = dischargeComputationType;
    return this;
  }

  public TurbineChange notes(String notes) { _notes = notes; return this; }
  public TurbineChange isProtected(Boolean isProtected) { _protected = isProtected; return this; }
  public Boolean isProtected() { return _protected; }
  public TurbineChange poolElevation(Double poolElevation) { _poolElevation = poolElevation; return this; }

  public TurbineChange tailwaterElevation(Double tailwaterElevation) {
    _tailwaterElevation = tailwaterElevation;
    return this;
  }

  public TurbineChange oldTotalDischargeOverride(Double oldTotalDischargeOverride) {
    _oldTotalDischargeOverride = oldTotalDischargeOverride;
    return this;
  }

  public TurbineChange newTotalDischargeOverride(Double newTotalDischargeOverride) {
    _newTotalDischargeOverride = newTotalDischargeOverride;
    return this;
  }

  public TurbineChange settings(List<TurbineSetting> settings) { _settings = settings; return this; }
  public TurbineChange dischargeUnits(String dischargeUnits) { _dischargeUnits = dischargeUnits; return this; }
  public TurbineChange elevationUnits(String elevationUnits) { _elevationUnits = elevationUnits; return this; }
  public CwmsId getProjectId() { return _projectId; }
  public Instant getChangeDate() { return _changeDate; }
  public LookupType getReasonType() { return _reasonType; }
  public LookupType getDischargeComputationType() { return _dischargeComputationType; }
  public String getNotes() { return _notes; }
  public Double getPoolElevation() { return _poolElevation; }
  public Double getTailwaterElevation() { return _tailwaterElevation; }
  public Double getOldTotalDischargeOverride() { return _oldTotalDischargeOverride; }
  public Double getNewTotalDischargeOverride() { return _newTotalDischargeOverride; }
  public List<TurbineSetting> getSettings() { return _settings; }
  public String getDischargeUnits() { return _dischargeUnits; }
  public String getElevationUnits() { return _elevationUnits; }
}
