/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.turbines;

import hec.data.location.LocationTemplate;
import hec.data.lookup.ILookupType;

import java.util.Date;
import java.util.NavigableMap;
import java.util.TreeMap;

/** A change whose values are in SI units. */
public class JDomTurbineChange implements ITurbineChange {
  private final ITurbineChangeRef _changeRef;
  private final ILookupType _dischargeComputation;
  private final ILookupType _reason;
  private final boolean _protected;
  private String _changeNotes;
  private double _poolElevation = Double.NaN;
  private double _tailwaterElevation = Double.NaN;
  private double _oldTotalDischargeOverride = Double.NaN;
  private double _newTotalDischargeOverride = Double.NaN;
  private NavigableMap<LocationTemplate, ITurbineSetting> _operationalSettings =
      new TreeMap<>(LocationTemplate.LocationComparator);

  public JDomTurbineChange(ITurbineChangeRef changeRef, ILookupType dischargeComputation, ILookupType reason,
      Boolean protectedFlag) {
    _changeRef = changeRef;
    _dischargeComputation = dischargeComputation;
    _reason = reason;
    _protected = Boolean.TRUE.equals(protectedFlag);
  }

  @Override public LocationTemplate getProjectLocationRef() { return _changeRef.getProjectLocationRef(); }
  @Override public Date getChangeDate() { return _changeRef.getChangeDate(); }

  @Override
  public boolean isUndefined() {
    return _operationalSettings.isEmpty() && Double.isNaN(_newTotalDischargeOverride);
  }

  @Override public ILookupType getReason() { return _reason; }
  @Override public ILookupType getDischargeComputation() { return _dischargeComputation; }
  @Override public boolean isProtected() { return _protected; }
  @Override public String getChangeNotes() { return _changeNotes; }
  public void setChangeNotes(String changeNotes) { _changeNotes = changeNotes; }
  @Override public double getPoolElevation() { return _poolElevation; }
  public void setPoolElevation(double poolElevation) { _poolElevation = poolElevation; }
  @Override public double getTailwaterElevation() { return _tailwaterElevation; }
  public void setTailwaterElevation(double tailwaterElevation) { _tailwaterElevation = tailwaterElevation; }
  @Override public Double getOldTotalDischargeOverride() { return _oldTotalDischargeOverride; }

  public void setOldTotalDischargeOverride(double oldTotalDischargeOverride) {
    _oldTotalDischargeOverride = oldTotalDischargeOverride;
  }

  @Override public Double getNewTotalDischargeOverride() { return _newTotalDischargeOverride; }

  public void setNewTotalDischargeOverride(double newTotalDischargeOverride) {
    _newTotalDischargeOverride = newTotalDischargeOverride;
  }

  @Override
  public NavigableMap<LocationTemplate, ITurbineSetting> getOperationalSettings() {
    return _operationalSettings;
  }

  public void setOperationalSettings(NavigableMap<LocationTemplate, ITurbineSetting> operationalSettings) {
    _operationalSettings = operationalSettings;
  }

  @Override public String getDischargeUnits() { return "cms"; }
  @Override public String getElevationUnits() { return "m"; }
}
