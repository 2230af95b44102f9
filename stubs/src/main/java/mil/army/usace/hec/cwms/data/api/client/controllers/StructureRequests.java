/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;

/** The parts of the requests that every kind of project structure takes. */
final class StructureRequests {
  private StructureRequests() {
  }

  static class One {
    final String _id;
    final String _officeId;

    One(String id, String officeId) {
      _id = id;
      _officeId = officeId;
    }
  }

  static class OfProject {
    final String _projectId;
    final String _officeId;

    OfProject(String projectId, String officeId) {
      _projectId = projectId;
      _officeId = officeId;
    }
  }

  static class Post<T, P extends Post<T, P>> {
    final T _structure;
    boolean _failIfExists = true;

    Post(T structure) {
      _structure = structure;
    }

    @SuppressWarnings("unchecked")
    public P failIfExists(boolean failIfExists) {
      _failIfExists = failIfExists;
      return (P) this;
    }
  }

  static class Rename {
    final String _oldId;
    final String _newId;
    final String _officeId;

    Rename(String oldId, String newId, String officeId) {
      _oldId = oldId;
      _newId = newId;
      _officeId = officeId;
    }
  }

  static class Delete extends One {
    DeleteMethod _deleteMethod = DeleteMethod.KEY;

    Delete(String id, String officeId) {
      super(id, officeId);
    }
  }
}
