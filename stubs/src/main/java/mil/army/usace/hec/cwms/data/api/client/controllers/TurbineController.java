/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import mil.army.usace.hec.cwms.data.api.client.model.CwmsId;
import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.Turbine;
import mil.army.usace.hec.cwms.data.api.client.model.TurbineChange;
import mil.army.usace.hec.cwms.data.api.client.model.TurbineSetting;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.CwmsHttpResponseException;

/** A turbine's data are its settings in the operational changes of its project. */
public class TurbineController {

  private static Structures<Turbine> turbines(ApiConnectionInfo apiConnectionInfo) {
    return Structures.state(apiConnectionInfo)._turbines;
  }

  public Turbine retrieveTurbine(ApiConnectionInfo apiConnectionInfo, TurbineEndpointInput.GetOne input)
      throws IOException {
    return turbines(apiConnectionInfo).get(input._officeId, input._id);
  }

  public List<Turbine> retrieveTurbines(ApiConnectionInfo apiConnectionInfo, TurbineEndpointInput.GetAll input)
      throws IOException {
    return turbines(apiConnectionInfo).ofProject(input._officeId, input._projectId);
  }

  public void storeTurbine(ApiConnectionInfo apiConnectionInfo, TurbineEndpointInput.Post input) throws IOException {
    turbines(apiConnectionInfo).store(input._structure, input._failIfExists);
  }

  /** The turbine's settings in its project's changes follow it to the new id. */
  public void renameTurbine(ApiConnectionInfo apiConnectionInfo, TurbineEndpointInput.Patch input)
      throws IOException {
    synchronized (turbines(apiConnectionInfo)) {
      List<TurbineSetting> settings = settings(apiConnectionInfo, input._officeId, input._oldId)
          .collect(Collectors.toList());
      turbines(apiConnectionInfo).rename(input._officeId, input._oldId, input._newId);
      settings.forEach(s -> s.getLocationId().setName(input._newId));
    }
  }

  /** Deleting the key alone is refused while the turbine has settings; deleting its data drops them. */
  public void deleteTurbine(ApiConnectionInfo apiConnectionInfo, TurbineEndpointInput.Delete input)
      throws IOException {
    synchronized (turbines(apiConnectionInfo)) {
      boolean hasData = settings(apiConnectionInfo, input._officeId, input._id).findAny().isPresent();
      if (hasData && input._deleteMethod == DeleteMethod.KEY) {
        throw new CwmsHttpResponseException(409, "Turbine " + input._id + " has settings; delete its data first");
      }
      if (input._deleteMethod != DeleteMethod.KEY) {
        CwmsId turbineId = new CwmsId().officeId(input._officeId).name(input._id);
        changes(apiConnectionInfo, input._officeId, input._id).forEach(c -> c.settings(c.getSettings().stream()
            .filter(s -> !Structures.same(s.getLocationId(), turbineId))
            .collect(Collectors.toList())));
      }
      turbines(apiConnectionInfo).delete(input._officeId, input._id, input._deleteMethod);
    }
  }

  private static Stream<TurbineChange> changes(ApiConnectionInfo apiConnectionInfo, String officeId, String id)
      throws IOException {
    CwmsId project = turbines(apiConnectionInfo).get(officeId, id).getProjectId();
    return TurbineChangeController.changes(apiConnectionInfo, project.getOfficeId(), project.getName())
        .values().stream();
  }

  private static Stream<TurbineSetting> settings(ApiConnectionInfo apiConnectionInfo, String officeId, String id)
      throws IOException {
    CwmsId turbineId = new CwmsId().officeId(officeId).name(id);
    return changes(apiConnectionInfo, officeId, id).flatMap(c -> c.getSettings().stream())
        .filter(s -> Structures.same(s.getLocationId(), turbineId));
  }
}
