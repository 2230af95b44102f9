/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.AssignedLocation;
import mil.army.usace.hec.cwms.data.api.client.model.Location;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.CwmsHttpResponseException;
import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;

public class LocationController {
  public Location retrieveLocation(ApiConnectionInfo apiConnectionInfo, LocationEndPointInput.GetOne input)
      throws IOException {
    return LocationState.of(apiConnectionInfo).location(input._officeId, input._locationId);
  }

  /** Stores a new location or replaces the one of the same office and name. */
  public void storeLocation(ApiConnectionInfo apiConnectionInfo, LocationEndPointInput.Post input)
      throws IOException {
    put(LocationState.of(apiConnectionInfo), input._location);
  }

  /** Replaces the location with the body; a new name renames it, in its group assignments too. */
  public void updateLocation(ApiConnectionInfo apiConnectionInfo, LocationEndPointInput.Patch input)
      throws IOException {
    LocationState state = LocationState.of(apiConnectionInfo);
    Location location = input._location;
    synchronized (state) {
      Location old = state.location(location.getOfficeId(), input._locationId);
      boolean rename = !old.getName().equalsIgnoreCase(location.getName());
      if (rename && state._locations.containsKey(LocationState.key(location))) {
        throw new DataAlreadyExistsException("Location " + location.getName() + " already exists");
      }
      state._locations.remove(LocationState.key(old));
      put(state, location);
      assignments(state, old).forEach(a -> a.locationId(location.getName()));
    }
  }

  /** A location that groups hold is deleted only by a cascade delete, which unassigns it. */
  public void deleteLocation(ApiConnectionInfo apiConnectionInfo, LocationEndPointInput.Delete input)
      throws IOException {
    LocationState state = LocationState.of(apiConnectionInfo);
    synchronized (state) {
      Location location = state.location(input._officeId, input._locationId);
      if (!input._cascadeDelete && !assignments(state, location).isEmpty()) {
        throw new CwmsHttpResponseException(409, "Location " + location.getName() + " is assigned to groups");
      }
      state._groups.values().forEach(g -> g.assignedLocations(g.getAssignedLocations().stream()
          .filter(a -> !LocationState.key(a).equals(LocationState.key(location))).collect(Collectors.toList())));
      state._locations.remove(LocationState.key(location));
    }
  }

  /** A location stored without a kind is a site. */
  private static void put(LocationState state, Location location) {
    if (location.getLocationKind() == null) {
      location.locationKind("SITE");
    }
    state._locations.put(LocationState.key(location), location);
  }

  private static List<AssignedLocation> assignments(LocationState state, Location location) {
    return state._groups.values().stream()
        .flatMap(g -> g.getAssignedLocations().stream())
        .filter(a -> LocationState.key(a).equals(LocationState.key(location)))
        .collect(Collectors.toList());
  }
}
