/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class Location {
  private String _officeId;
  private String _name;
  private Boolean _active;
  private String _publicName;
  private String _longName;
  private String _description;
  private String _timezoneName;
  private String _locationType;
  private String _locationKind;
  private String _nation;
  private String _stateInitial;
  private String _countyName;
  private String _nearestCity;
  private Double _latitude;
  private Double _longitude;
  private String _horizontalDatum;
  private Double _publishedLatitude;
  private Double _publishedLongitude;
  private String _verticalDatum;
  private Double _elevation;
  private String _elevationUnits;
  private String _boundingOfficeId;

  public Location officeId(String officeId) {
    _officeId = officeId;
    return this;
  }

  public Location name(String name) {
    _name = name;
    return this;
  }

  public Location active(Boolean active) {
    _active = active;
    return this;
  }

  public Location publicName(String publicName) {
    _publicName = publicName;
    return this;
  }

  public Location longName(String longName) {
    _longName = longName;
    return this;
  }

  public Location description(String description) {
    _description = description;
    return this;
  }

  public Location timezoneName(String timezoneName) {
    _timezoneName = timezoneName;
    return this;
  }

  public Location locationType(String locationType) {
    _locationType = locationType;
    return this;
  }

  public Location locationKind(String locationKind) {
    _locationKind = locationKind;
    return this;
  }

  public Location nation(String nation) {
    _nation = nation;
    return this;
  }

  public Location stateInitial(String stateInitial) {
    _stateInitial = stateInitial;
    return this;
  }

  public Location countyName(String countyName) {
    _countyName = countyName;
    return this;
  }

  public Location nearestCity(String nearestCity) {
    _nearestCity = nearestCity;
    return this;
  }

  public Location latitude(Double latitude) {
    _latitude = latitude;
    return this;
  }

  public Location longitude(Double longitude) {
    _longitude = longitude;
    return this;
  }

  public Location horizontalDatum(String horizontalDatum) {
    _horizontalDatum = horizontalDatum;
    return this;
  }

  public Location publishedLatitude(Double publishedLatitude) {
    _publishedLatitude = publishedLatitude;
    return this;
  }

  public Location publishedLongitude(Double publishedLongitude) {
    _publishedLongitude = publishedLongitude;
    return this;
  }

  public Location verticalDatum(String verticalDatum) {
    _verticalDatum = verticalDatum;
    return this;
  }

  public Location elevation(Double elevation) {
    _elevation = elevation;
    return this;
  }

  public Location elevationUnits(String elevationUnits) {
    _elevationUnits = elevationUnits;
    return this;
  }

  public Location boundingOfficeId(String boundingOfficeId) {
    _boundingOfficeId = boundingOfficeId;
    return this;
  }

  public String getOfficeId() {
    return _officeId;
  }

  public String getName() {
    return _name;
  }

  public Boolean getActive() {
    return _active;
  }

  public String getPublicName() {
    return _publicName;
  }

  public String getLongName() {
    return _longName;
  }

  public String getDescription() {
    return _description;
  }

  public String getTimezoneName() {
    return _timezoneName;
  }

  public String getLocationType() {
    return _locationType;
  }

  public String getLocationKind() {
    return _locationKind;
  }

  public String getNation() {
    return _nation;
  }

  public String getStateInitial() {
    return _stateInitial;
  }

  public String getCountyName() {
    return _countyName;
  }

  public String getNearestCity() {
    return _nearestCity;
  }

  public Double getLatitude() {
    return _latitude;
  }

  public Double getLongitude() {
    return _longitude;
  }

  public String getHorizontalDatum() {
    return _horizontalDatum;
  }

  public Double getPublishedLatitude() {
    return _publishedLatitude;
  }

  public Double getPublishedLongitude() {
    return _publishedLongitude;
  }

  public String getVerticalDatum() {
    return _verticalDatum;
  }

  public Double getElevation() {
    return _elevation;
  }

  public String getElevationUnits() {
    return _elevationUnits;
  }

  public String getBoundingOfficeId() {
    return _boundingOfficeId;
  }
}
