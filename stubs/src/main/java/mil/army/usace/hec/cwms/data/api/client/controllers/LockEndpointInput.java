/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.Lock;

public final class LockEndpointInput {
  private LockEndpointInput() {
  }

  public static GetOne getOne(String officeId, String lockId) {
    return new GetOne(officeId, lockId);
  }

  public static GetAll getAll(String officeId, String projectId) {
    return new GetAll(officeId, projectId);
  }

  public static Post post(Lock lock) {
    return new Post(lock);
  }

  public static Patch patch(String officeId, String oldId, String newId) {
    return new Patch(officeId, oldId, newId);
  }

  public static Delete delete(String officeId, String lockId) {
    return new Delete(officeId, lockId);
  }

  public static final class GetOne extends StructureRequests.One {
    String _unit;

    private GetOne(String officeId, String lockId) {
      super(lockId, officeId);
    }

    /** The unit system of the answer, "SI" or "EN"; without one the lock comes as stored. */
    public GetOne unit(String unit) {
      _unit = unit;
      return this;
    }
  }

  public static final class GetAll extends StructureRequests.OfProject {
    private GetAll(String officeId, String projectId) {
      super(projectId, officeId);
    }
  }

  public static final class Post extends StructureRequests.Post<Lock, Post> {
    private Post(Lock lock) {
      super(lock);
    }
  }

  public static final class Patch extends StructureRequests.Rename {
    private Patch(String officeId, String oldId, String newId) {
      super(oldId, newId, officeId);
    }
  }

  public static final class Delete extends StructureRequests.Delete {
    private Delete(String officeId, String lockId) {
      super(lockId, officeId);
    }

    public Delete method(DeleteMethod method) {
      _deleteMethod = method;
      return this;
    }
  }
}
