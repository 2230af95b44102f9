/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.LocationCategory;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.CwmsHttpResponseException;
import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

public class LocationCategoryController {
  public List<LocationCategory> retrieveLocationCategories(ApiConnectionInfo apiConnectionInfo,
      LocationCategoryEndpointInput.GetAll input) throws IOException {
    return LocationState.of(apiConnectionInfo)._categories.values().stream()
        .filter(c -> CdaStore.matches(input._officeId, c.getOfficeId()))
        .collect(Collectors.toList());
  }

  public void storeLocationCategory(ApiConnectionInfo apiConnectionInfo, LocationCategoryEndpointInput.Post input)
      throws IOException {
    LocationCategory category = input._category;
    String key = LocationState.key(category.getOfficeId(), category.getId());
    // The caller's LocationCategory object is kept as given and returned by
    // retrieveLocationCategories. The library client sends a serialized copy and builds new
    // objects from each response.
    if (LocationState.of(apiConnectionInfo)._categories.putIfAbsent(key, category) != null) {
      throw new DataAlreadyExistsException("Location category " + key + " already exists");
    }
  }

  /** Deletes a category that holds no groups. */
  public void deleteLocationCategory(ApiConnectionInfo apiConnectionInfo, LocationCategoryEndpointInput.Delete input)
      throws IOException {
    LocationState state = LocationState.of(apiConnectionInfo);
    String key = LocationState.key(input._officeId, input._categoryId);
    synchronized (state) {
      LocationCategory category = state._categories.get(key);
      if (category == null) {
        throw new NoDataFoundException("No location category " + key);
      }
      if (state._groups.values().stream().anyMatch(g -> g.getLocationCategory() == category)) {
        throw new CwmsHttpResponseException(409, "Location category " + key + " still holds groups");
      }
      state._categories.remove(key);
    }
  }
}
