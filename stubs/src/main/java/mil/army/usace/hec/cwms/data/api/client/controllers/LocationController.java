/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.AssignedLocation;
import mil.army.usace.hec.cwms.data.api.client.model.Location;
import mil.army.usace.hec.cwms.data.api.client.model.LocationGroup;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.CwmsHttpResponseException;
import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;

public class LocationController {
  /** The kind that the server gives a location stored without one. */
  static final String DEFAULT_KIND = "SITE";

  public Location retrieveLocation(ApiConnectionInfo apiConnectionInfo, LocationEndPointInput.GetOne input)
      throws IOException {
    return LocationState.of(apiConnectionInfo).location(input._officeId, input._locationId);
  }

  /** Stores a new location or replaces the one of the same office and name. */
  public void storeLocation(ApiConnectionInfo apiConnectionInfo, LocationEndPointInput.Post input)
      throws IOException {
    put(LocationState.of(apiConnectionInfo), input._location);
  }

  /** Replaces the location with the body; a new name renames it, its group assignments too. */
  public void updateLocation(ApiConnectionInfo apiConnectionInfo, LocationEndPointInput.Patch input)
      throws IOException {
    LocationState state = LocationState.of(apiConnectionInfo);
    Location location = input._location;
    synchronized (state) {
      Location old = state.location(location.getOfficeId(), input._locationId);
      boolean rename = !old.getName().equalsIgnoreCase(location.getName());
      if (rename && state._locations.containsKey(LocationState.key(location))) {
        throw new DataAlreadyExistsException("Location " + LocationState.key(location) + " already exists");
      }
      state._locations.remove(LocationState.key(old));
      put(state, location);
      if (rename) {
        assignments(state, old).forEach(a -> a.locationId(location.getName()));
      }
    }
  }

  /**
   * Deletes the location. While groups hold it or it has sub-locations, only a cascade delete
   * does so, and removes those too.
   */
  public void deleteLocation(ApiConnectionInfo apiConnectionInfo, LocationEndPointInput.Delete input)
      throws IOException {
    LocationState state = LocationState.of(apiConnectionInfo);
    synchronized (state) {
      Location location = state.location(input._officeId, input._locationId);
      List<Location> doomed = state._locations.values().stream()
          .filter(l -> l == location || (l.getOfficeId().equalsIgnoreCase(location.getOfficeId())
              && l.getName().toUpperCase(Locale.ROOT).startsWith(location.getName().toUpperCase(Locale.ROOT) + "-")))
          .collect(Collectors.toList());
      if (!input._cascadeDelete && (doomed.size() > 1 || !assignments(state, location).isEmpty())) {
        throw new CwmsHttpResponseException(409, "Location " + LocationState.key(location)
            + " is still referred to by sub-locations or groups");
      }
      for (Location l : doomed) {
        state._groups.values().forEach(g -> g.getAssignedLocations()
            .removeIf(a -> LocationState.isAssigned(a, l.getOfficeId(), l.getName())));
        state._locations.remove(LocationState.key(l));
      }
    }
  }

  private static void put(LocationState state, Location location) {
    if (location.getLocationKind() == null) {
      location.locationKind(DEFAULT_KIND);
    }
    state._locations.put(LocationState.key(location), location);
  }

  private static List<AssignedLocation> assignments(LocationState state, Location location) {
    return state._groups.values().stream()
        .map(LocationGroup::getAssignedLocations)
        .flatMap(List::stream)
        .filter(a -> LocationState.isAssigned(a, location.getOfficeId(), location.getName()))
        .collect(Collectors.toList());
  }
}
