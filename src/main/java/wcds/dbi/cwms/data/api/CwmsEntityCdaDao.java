/*
 * Adapts entity data access to a web API client. Each public method builds an endpoint input from
 * its arguments and sends it through one shared controller, using connection info resolved from
 * the data access key. Local Entity objects are converted to and from the client model on the way
 * out and back. Any IOException from the client is rethrown through the inherited wrapIOException,
 * so callers only see DbIoException. The class is registered as a service provider under the
 * "db-cda" lookup path.
 */
package wcds.dbi.cwms.data.api;

import hec.db.DbIoException;
import hec.db.cwms.CwmsEntityDao;
import hec.db.cwms.DataAccessKey;

import java.io.IOException;
import java.util.Set;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.EntityController;
import mil.army.usace.hec.cwms.data.api.client.controllers.EntityEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.model.CwmsId;
import mil.army.usace.hec.data.entity.Entity;

import rma.services.annotations.ServiceProvider;

@ServiceProvider(service = CwmsEntityDao.class, path = "db-cda")
public class CwmsEntityCdaDao extends CwmsDaoImpl implements CwmsEntityDao {
  /**
   * Created once per DAO and reused by all three operations; connection info is supplied on each
   * call rather than held here.
   */
  private final EntityController _entityController = new EntityController();

  @Override
  public Set<Entity> retrieveEntities(DataAccessKey dataAccessKey, String officeId, String entityIdMask,
      String parentEntityIdMask, String categoryIdMask, String longNameMask) throws DbIoException {
    try {
      // Every mask, null or not, is handed straight to the builder; how a null or wildcard mask
      // filters results is left to the client and server.
      EntityEndpointInput.GetAll input = EntityEndpointInput.getAll().officeId(officeId).entityId(entityIdMask)
          .parentEntityId(parentEntityIdMask).categoryId(categoryIdMask).longName(longNameMask);
      // Results are collected into a Set, so entities that the local Entity type considers equal
      // collapse into one.
      return _entityController.retrieveEntities(getApiConnectionInfo(dataAccessKey), input).stream()
          .map(this::mapFromCdaEntity).collect(Collectors.toSet());
    } catch (IOException e) {
      throw wrapIOException(e);
    }
  }

  @Override
  public void createEntity(DataAccessKey dataAccessKey, Entity entity) throws DbIoException {
    try {
      EntityEndpointInput.Post input = EntityEndpointInput.post(mapToCdaEntity(entity));
      _entityController.storeEntity(getApiConnectionInfo(dataAccessKey), input);
    } catch (IOException e) {
      throw wrapIOException(e);
    }
  }

  @Override
  public void deleteEntity(DataAccessKey dataAccessKey, String entityId, String officeId, boolean deleteChildren)
      throws DbIoException {
    try {
      EntityEndpointInput.Delete input = EntityEndpointInput.delete(entityId, officeId, deleteChildren);
      _entityController.deleteEntity(getApiConnectionInfo(dataAccessKey), input);
    } catch (IOException e) {
      throw wrapIOException(e);
    }
  }

  private mil.army.usace.hec.cwms.data.api.client.model.Entity mapToCdaEntity(Entity entity) {
    mil.army.usace.hec.cwms.data.api.client.model.Entity retVal =
        new mil.army.usace.hec.cwms.data.api.client.model.Entity();
    CwmsId cwmsId = new CwmsId();
    cwmsId.setOfficeId(entity.getOfficeId());
    cwmsId.setName(entity.getEntityId());
    retVal.setId(cwmsId);
    // Optional fields are set only when present, so an absent parent, category or long name leaves
    // the client model's field untouched.
    entity.getParentEntityId().ifPresent(retVal::setParentEntityId);
    entity.getCategoryId().ifPresent(retVal::setCategoryId);
    entity.getLongName().ifPresent(retVal::setLongName);
    return retVal;
  }

  private Entity mapFromCdaEntity(mil.army.usace.hec.cwms.data.api.client.model.Entity cdaEntity) {
    // Office and name from the client id become the required builder arguments; parent, category
    // and long name are passed as they come, null included.
    return new Entity.Builder(cdaEntity.getId().getOfficeId(), cdaEntity.getId().getName())
        .withParentEntityId(cdaEntity.getParentEntityId()).withCategoryId(cdaEntity.getCategoryId())
        .withLongName(cdaEntity.getLongName()).build();
  }
}
