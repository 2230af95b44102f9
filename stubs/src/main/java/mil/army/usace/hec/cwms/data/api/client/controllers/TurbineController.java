/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;

import mil.army.usace.hec.cwms.data.api.client.model.Turbine;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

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

  public void storeTurbine(ApiConnectionInfo apiConnectionInfo, TurbineEndpointInput.Post input)
      throws IOException {
    turbines(apiConnectionInfo).store(input._structure, input._failIfExists);
  }

  public void renameTurbine(ApiConnectionInfo apiConnectionInfo, TurbineEndpointInput.Patch input)
      throws IOException {
    turbines(apiConnectionInfo).rename(input._officeId, input._oldId, input._newId);
  }

  public void deleteTurbine(ApiConnectionInfo apiConnectionInfo, TurbineEndpointInput.Delete input)
      throws IOException {
    turbines(apiConnectionInfo).delete(input._officeId, input._id, input._deleteMethod);
  }
}
