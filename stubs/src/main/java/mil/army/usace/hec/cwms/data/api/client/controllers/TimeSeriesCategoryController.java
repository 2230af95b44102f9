/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.TimeSeriesGroupController.Groups;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesCategory;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.CwmsHttpResponseException;
import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;

public class TimeSeriesCategoryController {

  public TimeSeriesCategory retrieveTimeSeriesCategory(ApiConnectionInfo apiConnectionInfo,
      TimeSeriesCategoryEndpointInput.GetOne input) throws IOException {
    Groups groups = Groups.of(apiConnectionInfo);
    synchronized (groups) {
      return TimeSeriesGroupController.copy(groups.category(input._officeId, input._categoryId));
    }
  }

  public List<TimeSeriesCategory> retrieveTimeSeriesCategories(ApiConnectionInfo apiConnectionInfo,
      TimeSeriesCategoryEndpointInput.GetAll input) throws IOException {
    Groups groups = Groups.of(apiConnectionInfo);
    synchronized (groups) {
      return groups._categories.stream().filter(c -> CdaStore.matches(input._officeId, c.getOfficeId()))
          .map(TimeSeriesGroupController::copy).collect(Collectors.toList());
    }
  }

  /** A category already stored fails, or without fail-if-exists takes the new description. */
  public void storeTimeSeriesCategory(ApiConnectionInfo apiConnectionInfo,
      TimeSeriesCategoryEndpointInput.Post input) throws IOException {
    Groups groups = Groups.of(apiConnectionInfo);
    TimeSeriesCategory category = input._category;
    synchronized (groups) {
      Optional<TimeSeriesCategory> stored = groups.findCategory(category.getOfficeId(), category.getId());
      if (stored.isEmpty()) {
        groups._categories.add(TimeSeriesGroupController.copy(category));
      } else if (input._failIfExists) {
        throw new DataAlreadyExistsException("Time series category " + category.getId() + " already exists");
      } else {
        stored.get().description(category.getDescription());
      }
    }
  }

  /** A category that still has groups is deleted only with them, when the request cascades. */
  public void deleteCategory(ApiConnectionInfo apiConnectionInfo, TimeSeriesCategoryEndpointInput.Delete input)
      throws IOException {
    Groups groups = Groups.of(apiConnectionInfo);
    synchronized (groups) {
      TimeSeriesCategory category = groups.category(input._officeId, input._categoryId);
      List<?> members = groups.groups(category.getOfficeId(), category.getId(), null, null);
      if (!members.isEmpty() && !input._cascadeDelete) {
        throw new CwmsHttpResponseException(409, "Time series category " + category.getId() + " still has groups");
      }
      groups._groups.removeAll(members);
      groups._categories.remove(category);
    }
  }
}
