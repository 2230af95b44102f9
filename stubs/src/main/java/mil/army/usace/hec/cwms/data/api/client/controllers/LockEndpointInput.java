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

  public static final class GetOne {
    final String _officeId;
    final String _lockId;
    String _unit;

    private GetOne(String officeId, String lockId) {
      _officeId = officeId;
      _lockId = lockId;
    }

    /** The unit system of the answer, "SI" or "EN"; without one the lock comes as stored. */
    public GetOne unit(String unit) {
      _unit = unit;
      return this;
    }
  }

  public static final class GetAll {
    final String _officeId;
    final String _projectId;

    private GetAll(String officeId, String projectId) {
      _officeId = officeId;
      _projectId = projectId;
    }
  }

  public static final class Post {
    final Lock _lock;
    boolean _failIfExists = true;

    private Post(Lock lock) {
      _lock = lock;
    }

    public Post failIfExists(boolean failIfExists) {
      _failIfExists = failIfExists;
      return this;
    }
  }

  public static final class Patch {
    final String _officeId;
    final String _oldId;
    final String _newId;

    private Patch(String officeId, String oldId, String newId) {
      _officeId = officeId;
      _oldId = oldId;
      _newId = newId;
    }
  }

  public static final class Delete {
    final String _officeId;
    final String _lockId;
    DeleteMethod _method = DeleteMethod.KEY;

    private Delete(String officeId, String lockId) {
      _officeId = officeId;
      _lockId = lockId;
    }

    public Delete method(DeleteMethod method) {
      _method = method;
      return this;
    }
  }
}
