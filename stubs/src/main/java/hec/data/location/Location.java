/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.location;

/** A location with its properties; its office and id come from the template it is. */
public class Location extends LocationTemplate {
  private String _timezoneId;
  private String _locationKind;
  private String _locationType;
  private Double _latitude;
  private Double _longitude;
  private String _horizontalDatum;
  private String _verticalDatum;
  private Double _elevation;
  private String _elevationUnit;
  private String _publicName;
  private String _longName;
  private String _description;
  private String _nationId;
  private String _stateInitial;
  private String _countyName;
  private String _nearestCity;
  private String _boundingOfficeId;
  private Double _publishedLatitude;
  private Double _publishedLongitude;
  private boolean _active;

  public Location(String officeId, String locationId) {
    super(officeId, locationId);
  }

  public String getTimezoneId() {
    return _timezoneId;
  }

  public void setTimezoneId(String timezoneId) {
    _timezoneId = timezoneId;
  }

  public String getLocationKind() {
    return _locationKind;
  }

  public void setLocationKind(String locationKind) {
    _locationKind = locationKind;
  }

  public String getLocationType() {
    return _locationType;
  }

  public void setLocationType(String locationType) {
    _locationType = locationType;
  }

  public Double getLatitude() {
    return _latitude;
  }

  public void setLatitude(Double latitude) {
    _latitude = latitude;
  }

  public Double getLongitude() {
    return _longitude;
  }

  public void setLongitude(Double longitude) {
    _longitude = longitude;
  }

  public String getHorizontalDatum() {
    return _horizontalDatum;
  }

  public void setHorizontalDatum(String horizontalDatum) {
    _horizontalDatum = horizontalDatum;
  }

  public String getVerticalDatum() {
    return _verticalDatum;
  }

  public void setVerticalDatum(String verticalDatum) {
    _verticalDatum = verticalDatum;
  }

  public Double getElevation() {
    return _elevation;
  }

  public void setElevation(Double elevation) {
    _elevation = elevation;
  }

  public String getElevationUnit() {
    return _elevationUnit;
  }

  public void setElevationUnit(String elevationUnit) {
    _elevationUnit = elevationUnit;
  }

  public String getPublicName() {
    return _publicName;
  }

  public void setPublicName(String publicName) {
    _publicName = publicName;
  }

  public String getLongName() {
    return _longName;
  }

  public void setLongName(String longName) {
    _longName = longName;
  }

  public String getDescription() {
    return _description;
  }

  public void setDescription(String description) {
    _description = description;
  }

  public String getNationId() {
    return _nationId;
  }

  public void setNationId(String nationId) {
    _nationId = nationId;
  }

  public String getStateInitial() {
    return _stateInitial;
  }

  public void setStateInitial(String stateInitial) {
    _stateInitial = stateInitial;
  }

  public String getCountyName() {
    return _countyName;
  }

  public void setCountyName(String countyName) {
    _countyName = countyName;
  }

  public String getNearestCity() {
    return _nearestCity;
  }

  public void setNearestCity(String nearestCity) {
    _nearestCity = nearestCity;
  }

  public String getBoundingOfficeId() {
    return _boundingOfficeId;
  }

  public void setBoundingOfficeId(String boundingOfficeId) {
    _boundingOfficeId = boundingOfficeId;
  }

  public Double getPublishedLatitude() {
    return _publishedLatitude;
  }

  public void setPublishedLatitude(Double publishedLatitude) {
    _publishedLatitude = publishedLatitude;
  }

  public Double getPublishedLongitude() {
    return _publishedLongitude;
  }

  public void setPublishedLongitude(Double publishedLongitude) {
    _publishedLongitude = publishedLongitude;
  }

  public boolean isActive() {
    return _active;
  }

  public void setActive(boolean active) {
    _active = active;
  }
}
