package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.db.cwms.CwmsEntityDao;
import hec.db.cwms.DataAccessKey;

import java.util.Set;

import mil.army.usace.hec.data.entity.Entity;

import org.junit.jupiter.api.Test;

class CwmsEntityCdaDaoTest {
  private static final String SWT = CdaTestSupport.OFFICE;

  @Test
  void createsRetrievesByMasksAndDeletesWithChildren() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    DataAccessKey key = CdaTestSupport.key(factory);
    CwmsEntityDao dao = factory.getDao(CwmsEntityDao.class);
    dao.createEntity(key, new Entity.Builder(SWT, "Keystone").build());
    Entity gate = new Entity.Builder(SWT, "Gate1").withParentEntityId("Keystone").withCategoryId("Gate")
        .withLongName("Tainter gate 1").build();
    dao.createEntity(key, gate);
    dao.createEntity(key, new Entity.Builder(SWT, "Gate2").withParentEntityId("Keystone").withCategoryId("Gate")
        .withLongName("Sluice 2").build());
    dao.createEntity(key, new Entity.Builder(SWT, "Leaf").withParentEntityId("Gate1").build());

    assertEquals(Set.of(gate), dao.retrieveEntities(key, SWT, "gate*", "KEYSTONE", "Gate", "Tainter.*"));
    assertEquals(4, dao.retrieveEntities(key, SWT, "*", null, null, null).size());

    dao.deleteEntity(key, "Keystone", SWT, true);
    assertTrue(dao.retrieveEntities(key, SWT, "*", null, null, null).isEmpty());
  }

  @Test
  void refusesDuplicatesOrphansAndDeletingAParentAlone() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    DataAccessKey key = CdaTestSupport.key(factory);
    CwmsEntityDao dao = factory.getDao(CwmsEntityDao.class);
    Entity root = new Entity.Builder(SWT, "Root").build();
    dao.createEntity(key, root);
    dao.createEntity(key, new Entity.Builder(SWT, "Child").withParentEntityId("Root").build());
    assertThrows(DbIoException.class, () -> dao.createEntity(key, root));
    assertThrows(DbIoException.class,
        () -> dao.createEntity(key, new Entity.Builder(SWT, "Orphan").withParentEntityId("None").build()));
    assertThrows(DbIoException.class, () -> dao.deleteEntity(key, "Root", SWT, false));
    assertEquals(2, dao.retrieveEntities(key, SWT, "*", null, null, null).size());
    dao.deleteEntity(key, "Child", SWT, false);
    dao.deleteEntity(key, "Root", SWT, false);
    assertThrows(DbNoDataFoundException.class, () -> dao.deleteEntity(key, "Root", SWT, false));
  }
}
