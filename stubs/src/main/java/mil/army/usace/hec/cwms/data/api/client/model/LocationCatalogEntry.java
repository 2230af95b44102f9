/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

/**
 * Reads its values from the wrapped Location on each call, so later edits to that Location show
 * through, unlike the client's model, which holds its own deserialized field values.
 */
public class LocationCatalogEntry {
  private final Location _location;

  public LocationCatalogEntry(Location location) { _location = location; }
  public String getOffice() { return _location.getOfficeId(); }
  public String getName() { return _location.getName(); }
  public String getState() { return _location.getStateInitial(); }
  public String getCounty() { return _location.getCountyName(); }
  public String getTimeZone() { return _location.getTimezoneName(); }
  public String getType() { return _location.getLocationType(); }
  public Double getLatitude() { return _location.getLatitude(); }
  public Double getLongitude() { return _location.getLongitude(); }
  public String getHorizontalDatum() { return _location.getHorizontalDatum(); }
  public Double getElevation() { return _location.getElevation(); }
  public String getUnit() { return _location.getElevationUnits(); }
  public String getVerticalDatum() { return _location.getVerticalDatum(); }
  public String getPublicName() { return _location.getPublicName(); }
  public String getLongName() { return _location.getLongName(); }
  public String getDescription() { return _location.getDescription(); }
  public Boolean isActive() { return _location.getActive(); }
  public String getKind() { return _location.getLocationKind(); }

  /** The stored locations carry no map label. */
  public String getMapLabel() { return null; }

  public Double getPublishedLatitude() { return _location.getPublishedLatitude(); }
  public Double getPublishedLongitude() { return _location.getPublishedLongitude(); }
  public String getBoundingOffice() { return _location.getBoundingOfficeId(); }
  public String getNation() { return _location.getNation(); }
  public String getNearestCity() { return _location.getNearestCity(); }
}
