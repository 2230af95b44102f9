/* Stand-in for the CDA server: the in-memory data behind the client's controllers. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import mil.army.usace.hec.cwms.data.api.client.model.AssignedLocation;
import mil.army.usace.hec.cwms.data.api.client.model.Location;
import mil.army.usace.hec.cwms.data.api.client.model.LocationGroup;
import mil.army.usace.hec.cwms.data.api.client.model.LocationCategory;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

/**
 * Locations, categories and groups by upper-case key, for every controller to read. A stored group
 * holds the stored category and a list of its assigned locations. Changes lock the state.
 */
final class LocationState {
  /** Locations by OFFICE/NAME. */
  final Map<String, Location> _locations = new ConcurrentSkipListMap<>();
  /** Categories by OFFICE/ID. */
  final Map<String, LocationCategory> _categories = new ConcurrentSkipListMap<>();
  /** Groups by CATEGORY ID/GROUP OFFICE/GROUP ID. */
  final Map<String, LocationGroup> _groups = new ConcurrentSkipListMap<>();

  static LocationState of(ApiConnectionInfo apiConnectionInfo) {
    return CdaStore.of(apiConnectionInfo).area(LocationState.class, LocationState::new);
  }

  static String key(String... parts) {
    return String.join("/", parts).toUpperCase(Locale.ROOT);
  }

  static String key(Location location) {
    return key(location.getOfficeId(), location.getName());
  }

  static String key(LocationGroup group) {
    return key(group.getLocationCategory().getId(), group.getOfficeId(), group.getId());
  }

  /** The location of that name in an office that the office mask matches. */
  Location location(String officeId, String locationId) throws NoDataFoundException {
    return _locations.values().stream()
        .filter(l -> l.getName().equalsIgnoreCase(locationId) && CdaStore.matches(officeId, l.getOfficeId()))
        .findFirst()
        .orElseThrow(() -> new NoDataFoundException("No location " + officeId + "/" + locationId));
  }

  static String key(AssignedLocation assigned) {
    return key(assigned.getOfficeId(), assigned.getLocationId());
  }
}
