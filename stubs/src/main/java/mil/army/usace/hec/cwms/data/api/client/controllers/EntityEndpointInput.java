/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import mil.army.usace.hec.cwms.data.api.client.model.Entity;

public final class EntityEndpointInput {
  private EntityEndpointInput() {
  }

  public static GetAll getAll() {
    return new GetAll();
  }

  public static Post post(Entity entity) {
    return new Post(entity);
  }

  public static Delete delete(String entityId, String officeId, boolean deleteChildren) {
    return new Delete(entityId, officeId, deleteChildren);
  }

  public static final class GetAll {
    String _officeId;
    String _entityId;
    String _parentEntityId;
    String _categoryId;
    String _longName;

    private GetAll() {
    }

    public GetAll officeId(String officeId) {
      _officeId = officeId;
      return this;
    }

    public GetAll entityId(String entityId) {
      _entityId = entityId;
      return this;
    }

    public GetAll parentEntityId(String parentEntityId) {
      _parentEntityId = parentEntityId;
      return this;
    }

    public GetAll categoryId(String categoryId) {
      _categoryId = categoryId;
      return this;
    }

    public GetAll longName(String longName) {
      _longName = longName;
      return this;
    }
  }

  public static final class Post {
    final Entity _entity;

    private Post(Entity entity) {
      _entity = entity;
    }
  }

  public static final class Delete {
    final String _entityId;
    final String _officeId;
    final boolean _deleteChildren;

    private Delete(String entityId, String officeId, boolean deleteChildren) {
      _entityId = entityId;
      _officeId = officeId;
      _deleteChildren = deleteChildren;
    }
  }
}
