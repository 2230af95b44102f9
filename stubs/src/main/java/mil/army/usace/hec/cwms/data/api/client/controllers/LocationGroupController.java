/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.AssignedLocation;
import mil.army.usace.hec.cwms.data.api.client.model.LocationCategory;
import mil.army.usace.hec.cwms.data.api.client.model.LocationGroup;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

/** Groups are stored as copies that hold the stored category and a list of their assignments. */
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
        .filter(a -> CdaStore.matches(input._officeId, a.getOfficeId()))
        .collect(Collectors.toList()));
  }

  public void storeLocationGroup(ApiConnectionInfo apiConnectionInfo, LocationGroupEndpointInput.Post input)
      throws IOException {
    LocationState state = LocationState.of(apiConnectionInfo);
    LocationGroup group = input._group;
    synchronized (state) {
      LocationGroup stored = copy(group, category(state, group.getLocationCategory()), checked(state, group));
      if (state._groups.putIfAbsent(LocationState.key(stored), stored) != null) {
        throw new DataAlreadyExistsException("Location group " + LocationState.key(stored) + " already exists");
      }
    }
  }

  /**
   * Sets the values that the body carries (a new id renames the group) and either replaces the
   * assigned locations with the body's or adds the body's to them.
   */
  public void updateLocationGroup(ApiConnectionInfo apiConnectionInfo, LocationGroupEndpointInput.Patch input)
      throws IOException {
    LocationState state = LocationState.of(apiConnectionInfo);
    LocationGroup body = input._group;
    synchronized (state) {
      LocationCategory category = body.getLocationCategory();
      LocationGroup old = find(state, category.getId(), category.getOfficeId(), input._officeId, input._groupId);
      List<AssignedLocation> assigned = new ArrayList<>(input._replaceAssignedLocs ? List.of()
          : old.getAssignedLocations());
      for (AssignedLocation a : checked(state, body)) {
        assigned.removeIf(o -> LocationState.isAssigned(o, a.getOfficeId(), a.getLocationId()));
        assigned.add(a);
      }
      LocationGroup updated = copy(old, old.getLocationCategory(), assigned)
          .id(or(body, old, LocationGroup::getId))
          .description(or(body, old, LocationGroup::getDescription))
          .sharedLocAliasId(or(body, old, LocationGroup::getSharedLocAliasId))
          .sharedRefLocationId(or(body, old, LocationGroup::getSharedRefLocationId));
      String key = LocationState.key(updated);
      if (!key.equals(LocationState.key(old)) && state._groups.containsKey(key)) {
        throw new DataAlreadyExistsException("Location group " + key + " already exists");
      }
      state._groups.remove(LocationState.key(old));
      state._groups.put(key, updated);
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
        .filter(g -> g.getId().equalsIgnoreCase(groupId)
            && g.getLocationCategory().getId().equalsIgnoreCase(categoryId)
            && CdaStore.matches(groupOfficeId, g.getOfficeId())
            && CdaStore.matches(categoryOfficeId, g.getLocationCategory().getOfficeId()))
        .findFirst()
        .orElseThrow(() -> new NoDataFoundException("No location group " + categoryId + "/" + groupId));
  }

  /** The stored category of that id, in the body's office when it names one. */
  private static LocationCategory category(LocationState state, LocationCategory category)
      throws NoDataFoundException {
    Predicate<LocationCategory> same = c -> c.getId().equalsIgnoreCase(category.getId())
        && CdaStore.matches(category.getOfficeId(), c.getOfficeId());
    return state._categories.values().stream().filter(same).findFirst()
        .orElseThrow(() -> new NoDataFoundException("No location category " + category.getId()));
  }

  /** The body's assigned locations (none when it carries none), each of a stored location. */
  private static List<AssignedLocation> checked(LocationState state, LocationGroup group)
      throws NoDataFoundException {
    List<AssignedLocation> assigned = group.getAssignedLocations() == null ? List.of() : group.getAssignedLocations();
    for (AssignedLocation a : assigned) {
      state.location(a.getOfficeId(), a.getLocationId());
    }
    return assigned;
  }

  private static <T> T or(LocationGroup body, LocationGroup old, Function<LocationGroup, T> value) {
    T retval = value.apply(body);
    return retval == null ? value.apply(old) : retval;
  }

  private static LocationGroup copy(LocationGroup group, LocationCategory category, List<AssignedLocation> assigned) {
    return new LocationGroup().locationCategory(category).officeId(group.getOfficeId()).id(group.getId())
        .description(group.getDescription()).sharedLocAliasId(group.getSharedLocAliasId())
        .sharedRefLocationId(group.getSharedRefLocationId())
        .assignedLocations(assigned == null ? null : new ArrayList<>(assigned));
  }
}
