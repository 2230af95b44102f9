/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.Entity;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.CwmsHttpResponseException;
import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

public class EntityController {

  /** The stored entities, by office and entity id. */
  static final class Entities {
    final Map<String, Entity> _byKey = new ConcurrentSkipListMap<>();

    static String key(String officeId, String entityId) {
      return (officeId + "/" + entityId).toUpperCase(Locale.ROOT);
    }
  }

  private static Entities entities(ApiConnectionInfo apiConnectionInfo) {
    return CdaStore.of(apiConnectionInfo).area(Entities.class, Entities::new);
  }

  public List<Entity> retrieveEntities(ApiConnectionInfo apiConnectionInfo, EntityEndpointInput.GetAll input)
      throws IOException {
    return entities(apiConnectionInfo)._byKey.values().stream()
        .filter(e -> CdaStore.matches(input._officeId, e.getId().getOfficeId())
            && CdaStore.matches(input._entityId, e.getId().getName())
            && CdaStore.matches(input._parentEntityId, e.getParentEntityId())
            && CdaStore.matches(input._categoryId, e.getCategoryId())
            && CdaStore.matches(input._longName, e.getLongName()))
        .collect(Collectors.toList());
  }

  /** An entity is made once; its parent, when named, must already be stored in the same office. */
  public void storeEntity(ApiConnectionInfo apiConnectionInfo, EntityEndpointInput.Post input) throws IOException {
    Map<String, Entity> byKey = entities(apiConnectionInfo)._byKey;
    Entity entity = input._entity;
    String officeId = entity.getId().getOfficeId();
    if (entity.getParentEntityId() != null
        && !byKey.containsKey(Entities.key(officeId, entity.getParentEntityId()))) {
      throw new CwmsHttpResponseException(400, "No parent entity " + entity.getParentEntityId());
    }
    // The caller's Entity object itself is kept and later handed back by retrieveEntities, so
    // changing that object after the call changes the stored entity. The library client instead
    // sends a serialized copy over HTTP and builds new objects from each response.
    if (byKey.putIfAbsent(Entities.key(officeId, entity.getId().getName()), entity) != null) {
      throw new DataAlreadyExistsException("Entity " + entity.getId() + " already exists");
    }
  }

  /** An entity with children is deleted only together with them, and then with all below it. */
  public void deleteEntity(ApiConnectionInfo apiConnectionInfo, EntityEndpointInput.Delete input) throws IOException {
    Map<String, Entity> byKey = entities(apiConnectionInfo)._byKey;
    if (!byKey.containsKey(Entities.key(input._officeId, input._entityId))) {
      throw new NoDataFoundException("No entity " + input._officeId + "/" + input._entityId);
    }
    List<Entity> children = byKey.values().stream()
        .filter(e -> e.getId().getOfficeId().equalsIgnoreCase(input._officeId)
            && input._entityId.equalsIgnoreCase(e.getParentEntityId()))
        .collect(Collectors.toList());
    if (!children.isEmpty() && !input._deleteChildren) {
      throw new CwmsHttpResponseException(409, "Entity " + input._entityId + " has children");
    }
    for (Entity child : children) {
      deleteEntity(apiConnectionInfo, EntityEndpointInput.delete(child.getId().getName(), input._officeId, true));
    }
    byKey.remove(Entities.key(input._officeId, input._entityId));
  }
}
