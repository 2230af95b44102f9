/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.Turbine;

public final class TurbineEndpointInput {
  private TurbineEndpointInput() {
  }

  public static GetOne getOne(String id, String officeId) {
    return new GetOne(id, officeId);
  }

  public static GetAll getAll(String projectId, String officeId) {
    return new GetAll(projectId, officeId);
  }

  public static Post post(Turbine turbine) {
    return new Post(turbine);
  }

  public static Patch patch(String oldId, String newId, String officeId) {
    return new Patch(oldId, newId, officeId);
  }

  public static Delete delete(String id, String officeId) {
    return new Delete(id, officeId);
  }

  public static final class GetOne extends StructureRequests.One {
    private GetOne(String id, String officeId) {
      super(id, officeId);
    }
  }

  public static final class GetAll extends StructureRequests.OfProject {
    private GetAll(String projectId, String officeId) {
      super(projectId, officeId);
    }
  }

  public static final class Post extends StructureRequests.Post<Turbine, Post> {
    private Post(Turbine turbine) {
      super(turbine);
    }
  }

  public static final class Patch extends StructureRequests.Rename {
    private Patch(String oldId, String newId, String officeId) {
      super(oldId, newId, officeId);
    }
  }

  public static final class Delete extends StructureRequests.Delete {
    private Delete(String id, String officeId) {
      super(id, officeId);
    }

    public Delete deleteMethod(DeleteMethod deleteMethod) {
      _deleteMethod = deleteMethod;
      return this;
    }
  }
}
