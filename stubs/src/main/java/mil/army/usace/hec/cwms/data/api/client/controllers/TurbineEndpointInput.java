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

  public static final class GetOne {
    final String _id;
    final String _officeId;

    private GetOne(String id, String officeId) {
      _id = id;
      _officeId = officeId;
    }
  }

  public static final class GetAll {
    final String _projectId;
    final String _officeId;

    private GetAll(String projectId, String officeId) {
      _projectId = projectId;
      _officeId = officeId;
    }
  }

  public static final class Post {
    final Turbine _turbine;
    boolean _failIfExists = true;

    private Post(Turbine turbine) {
      _turbine = turbine;
    }

    public Post failIfExists(boolean failIfExists) {
      _failIfExists = failIfExists;
      return this;
    }
  }

  public static final class Patch {
    final String _oldId;
    final String _newId;
    final String _officeId;

    private Patch(String oldId, String newId, String officeId) {
      _oldId = oldId;
      _newId = newId;
      _officeId = officeId;
    }
  }

  public static final class Delete {
    final String _id;
    final String _officeId;
    DeleteMethod _deleteMethod = DeleteMethod.KEY;

    private Delete(String id, String officeId) {
      _id = id;
      _officeId = officeId;
    }

    public Delete deleteMethod(DeleteMethod deleteMethod) {
      _deleteMethod = deleteMethod;
      return this;
    }
  }
}
