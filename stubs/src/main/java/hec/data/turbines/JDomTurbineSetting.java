/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.turbines;

import hec.data.location.LocationTemplate;

/** A setting whose discharges are in cms and whose power is in MW. */
public class JDomTurbineSetting implements ITurbineSetting {
  private final LocationTemplate _locationRef;
  private final double _oldDischarge;
  private final double _newDischarge;
  private double _realPower = Double.NaN;
  private double _scheduledLoad = Double.NaN;

  /** The change that the setting belongs to holds the setting, so the setting keeps no link back. */
  public JDomTurbineSetting(ITurbineChangeRef changeRef, LocationTemplate locationRef, double oldDischarge,
      double newDischarge) {
    _locationRef = locationRef;
    _oldDischarge = oldDischarge;
    _newDischarge = newDischarge;
  }

  @Override public LocationTemplate getLocationRef() { return _locationRef; }
  @Override public double getOldDischarge() { return _oldDischarge; }
  @Override public double getNewDischarge() { return _newDischarge; }
  @Override public double getRealPower() { return _realPower; }
  public void setRealPower(double realPower) { _realPower = realPower; }
  @Override public double getScheduledLoad() { return _scheduledLoad; }
  public void setScheduledLoad(double scheduledLoad) { _scheduledLoad = scheduledLoad; }
  @Override public String getDischargeUnits() { return "cms"; }
  @Override public String getGenerationUnits() { return "MW"; }
}
