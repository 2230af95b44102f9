/*
 * Two wrapLocation overloads, chosen by the static type of the argument, carry each location
 * property between the CDA client's model and the host's Location. Most fields keep their meaning
 * under a slightly different name: the client's name is the host's location id, timezoneName is
 * timezoneId, elevationUnits is elevationUnit, and nation is nationId. The active flag is the only
 * field that gets a default.
 */
package wcds.dbi.cwms.data.api;

import hec.data.location.Location;

/**
 * Converts locations between the CDA client's model and the host's data model, both ways, field
 * for field. A null location stays null.
 */
final class CdaLocationDaoUtil {

  private CdaLocationDaoUtil() {
  }

  /**
   * Builds the host location from office and name first, because those two go through its
   * constructor. The remaining properties are then copied one setter at a time.
   */
  static Location wrapLocation(mil.army.usace.hec.cwms.data.api.client.model.Location location) {
    if (location == null) {
      return null;
    }
    Location retval = new Location(location.getOfficeId(), location.getName());
    retval.setTimezoneId(location.getTimezoneName());
    retval.setLocationKind(location.getLocationKind());
    retval.setLocationType(location.getLocationType());
    retval.setLatitude(location.getLatitude());
    retval.setLongitude(location.getLongitude());
    retval.setHorizontalDatum(location.getHorizontalDatum());
    retval.setVerticalDatum(location.getVerticalDatum());
    retval.setElevation(location.getElevation());
    retval.setElevationUnit(location.getElevationUnits());
    retval.setPublicName(location.getPublicName());
    retval.setLongName(location.getLongName());
    retval.setDescription(location.getDescription());
    retval.setNationId(location.getNation());
    retval.setStateInitial(location.getStateInitial());
    retval.setCountyName(location.getCountyName());
    retval.setNearestCity(location.getNearestCity());
    retval.setBoundingOfficeId(location.getBoundingOfficeId());
    retval.setPublishedLatitude(location.getPublishedLatitude());
    retval.setPublishedLongitude(location.getPublishedLongitude());
    // A location the server sends without the flag is taken as active.
    retval.setActive(location.getActive() == null || location.getActive());
    return retval;
  }

  /**
   * Builds the client location in one fluent chain. The host's location id goes into name, and
   * isActive is sent as the active flag, so a location first read through the other overload
   * without a flag is written back as active.
   */
  static mil.army.usace.hec.cwms.data.api.client.model.Location wrapLocation(Location location) {
    if (location == null) {
      return null;
    }
    return new mil.army.usace.hec.cwms.data.api.client.model.Location()
        .officeId(location.getOfficeId())
        .name(location.getLocationId())
        .timezoneName(location.getTimezoneId())
        .locationKind(location.getLocationKind())
        .locationType(location.getLocationType())
        .latitude(location.getLatitude())
        .longitude(location.getLongitude())
        .horizontalDatum(location.getHorizontalDatum())
        .verticalDatum(location.getVerticalDatum())
        .elevation(location.getElevation())
        .elevationUnits(location.getElevationUnit())
        .publicName(location.getPublicName())
        .longName(location.getLongName())
        .description(location.getDescription())
        .nation(location.getNationId())
        .stateInitial(location.getStateInitial())
        .countyName(location.getCountyName())
        .nearestCity(location.getNearestCity())
        .boundingOfficeId(location.getBoundingOfficeId())
        .publishedLatitude(location.getPublishedLatitude())
        .publishedLongitude(location.getPublishedLongitude())
        .active(location.isActive());
  }
}
