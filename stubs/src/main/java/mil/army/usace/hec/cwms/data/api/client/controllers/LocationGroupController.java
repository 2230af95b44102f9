/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.AssignedLocation;
import mil.army.usace.hec.cwms.data.api.client.model.LocationCategory;
import mil.army.usace.hec.cwms.data.api.client.model.LocationGroup;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

/** Reads answer copies of the stored groups. */
public class LocationGroupController {
  public List<LocationGroup> retrieveLocationGroups(ApiConnectionInfo apiConnectionInfo,
      LocationGroupEndpointInput.GetAll input) throws IOException {
    return LocationState.of(apiConnectionInfo)._groups.values().stream()
        .filter(g -> CdaStore.matches(input._groupOfficeId, g.getOfficeId())
            && CdaStore.matches(input._categoryOfficeId, g.getLocationCategory().getOfficeId())
            && CdaStore.matches(input._categoryIdMask, g.getLocationCategory().getId()))
        .map(g -> copy(g, g.getLocationCategory(), input._includeAssigned ? g.getAssignedLocations() : null))
        .collect(Collectors.toList());
  }

  /** The group with those of its assigned locations that are in the office asked for. */
  public LocationGroup retrieveLocationGroup(ApiConnectionInfo apiConnectionInfo,
      LocationGroupEndpointInput.GetOne input) throws IOException {
    LocationGroup group = find(LocationState.of(apiConnectionInfo), input._categoryId, input._categoryOfficeId,
        input._groupOfficeId, input._groupId);
    return copy(group, group.getLocationCategory(), group.getAssignedLocations().stream()
        .filter(a -> CdaStore.matches(input._officeId, a.getOfficeId())).collect(Collectors.toList()));
  }

  public void storeLocationGroup(ApiConnectionInfo apiConnectionInfo, LocationGroupEndpointInput.Post input)
      throws IOException {
    LocationState state = LocationState.of(apiConnectionInfo);
    LocationGroup group = input._group;
    LocationCategory category = group.getLocationCategory();
    synchronized (state) {
      LocationCategory stored = state._categories.values().stream()
          .filter(c -> c.getId().equalsIgnoreCase(category.getId())
              && CdaStore.matches(category.getOfficeId(), c.getOfficeId()))
          .findFirst().orElseThrow(() -> new NoDataFoundException("No location category " + category.getId()));
      LocationGroup added = copy(group, stored, or(group.getAssignedLocations(), List.of()));
      if (state._groups.putIfAbsent(LocationState.key(added), added) != null) {
        throw new DataAlreadyExistsException("Location group " + group.getId() + " already exists");
      }
    }
  }

  /** Sets the body's values (a new id renames), and replaces or adds to the assigned locations. */
  public void updateLocationGroup(ApiConnectionInfo apiConnectionInfo, LocationGroupEndpointInput.Patch input)
      throws IOException {
    LocationState state = LocationState.of(apiConnectionInfo);
    LocationGroup body = input._group;
    synchronized (state) {
      LocationGroup old = find(state, body.getLocationCategory().getId(), body.getLocationCategory().getOfficeId(),
          input._officeId, input._groupId);
      List<AssignedLocation> assigned = new ArrayList<>(input._replaceAssignedLocs ? List.of()
          : old.getAssignedLocations());
      for (AssignedLocation a : or(body.getAssignedLocations(), List.<AssignedLocation>of())) {
        assigned.removeIf(o -> LocationState.key(o).equals(LocationState.key(a)));
        assigned.add(a);
      }
      LocationGroup updated = copy(old, old.getLocationCategory(), assigned)
          .id(or(body.getId(), old.getId()))
          .description(or(body.getDescription(), old.getDescription()))
          .sharedLocAliasId(or(body.getSharedLocAliasId(), old.getSharedLocAliasId()))
          .sharedRefLocationId(or(body.getSharedRefLocationId(), old.getSharedRefLocationId()));
      state._groups.remove(LocationState.key(old));
      if (state._groups.putIfAbsent(LocationState.key(updated), updated) != null) {
        state._groups.put(LocationState.key(old), old);
        throw new DataAlreadyExistsException("Location group " + updated.getId() + " already exists");
      }
    }
  }

  public void deleteLocationGroup(ApiConnectionInfo apiConnectionInfo, LocationGroupEndpointInput.Delete input)
      throws IOException {
    LocationState state = LocationState.of(apiConnectionInfo);
    synchronized (state) {
      state._groups.remove(LocationState.key(find(state, input._categoryId, null, input._officeId, input._groupId)));
    }
  }

  private static LocationGroup find(LocationState state, String categoryId, String categoryOfficeId,
      String groupOfficeId, String groupId) throws NoDataFoundException {
    return state._groups.values().stream()
        .filter(g -> g.getId().equalsIgnoreCase(groupId) && g.getLocationCategory().getId().equalsIgnoreCase(categoryId)
            && CdaStore.matches(groupOfficeId, g.getOfficeId())
            && CdaStore.matches(categoryOfficeId, g.getLocationCategory().getOfficeId()))
        .findFirst()
        .orElseThrow(() -> new NoDataFoundException("No location group " + categoryId + "/" + groupId));
  }

  private static <T> T or(T value, T otherwise) {
    return value == null ? otherwise : value;
  }

  private static LocationGroup copy(LocationGroup group, LocationCategory category, List<AssignedLocation> assigned) {
    return new LocationGroup().locationCategory(category).officeId(group.getOfficeId()).id(group.getId())
        .description(group.getDescription()).sharedLocAliasId(group.getSharedLocAliasId())
        .sharedRefLocationId(group.getSharedRefLocationId())
        .assignedLocations(assigned == null ? null : new ArrayList<>(assigned));
  }
}
