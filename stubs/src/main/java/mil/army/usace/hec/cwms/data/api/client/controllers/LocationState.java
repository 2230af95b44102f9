/* Stand-in for the CDA server: the in-memory data behind the client's controllers. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.AssignedLocation;
import mil.army.usace.hec.cwms.data.api.client.model.Location;
import mil.army.usace.hec.cwms.data.api.client.model.LocationCategory;
import mil.army.usace.hec.cwms.data.api.client.model.LocationGroup;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

/**
 * The locations, location categories and location groups of one store, each map sorted by its
 * upper-case key. Other controllers (the catalog) read these maps directly; a group's assigned
 * locations are its {@code getAssignedLocations()}. Compound changes lock the state object.
 */
final class LocationState {
  /** Locations by OFFICE/NAME. */
  final Map<String, Location> _locations = new ConcurrentSkipListMap<>();
  /** Categories by OFFICE/ID. */
  final Map<String, LocationCategory> _categories = new ConcurrentSkipListMap<>();
  /** Groups by CATEGORY ID/GROUP OFFICE/GROUP ID, each with its assigned locations. */
  final Map<String, LocationGroup> _groups = new ConcurrentSkipListMap<>();

  static LocationState of(ApiConnectionInfo apiConnectionInfo) {
    return CdaStore.of(apiConnectionInfo).area(LocationState.class, LocationState::new);
  }

  static String key(String... parts) {
    return Arrays.stream(parts).map(Objects::toString).collect(Collectors.joining("/")).toUpperCase(Locale.ROOT);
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

  static boolean isAssigned(AssignedLocation assigned, String officeId, String locationId) {
    return assigned.getLocationId().equalsIgnoreCase(locationId) && assigned.getOfficeId().equalsIgnoreCase(officeId);
  }
}
