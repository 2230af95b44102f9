/*
 * Tests the entity DAO. Entities form a tree through their parent ids and are retrieved through
 * id, parent, category and long-name filters. They are deleted with or without their descendants.
 * A second test checks that duplicates, missing parents and deleting a parent that still has a
 * child are all refused.
 */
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

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CwmsEntityCdaDaoTest {
  private static final String SWT = CdaTestSupport.OFFICE;

  private DataAccessKey _key;
  private CwmsEntityDao _dao;

  @BeforeEach
  void joinFreshStore() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    _key = CdaTestSupport.key(factory);
    _dao = factory.getDao(CwmsEntityDao.class);
  }

  @Test
  void createsRetrievesByMasksAndDeletesWithChildren() throws Exception {
    _dao.createEntity(_key, new Entity.Builder(SWT, "Keystone").build());
    Entity gate = new Entity.Builder(SWT, "Gate1").withParentEntityId("Keystone").withCategoryId("Gate")
        .withLongName("Tainter gate 1").build();
    _dao.createEntity(_key, gate);
    _dao.createEntity(_key, new Entity.Builder(SWT, "Gate2").withParentEntityId("Keystone").withCategoryId("Gate")
        .withLongName("Sluice 2").build());
    _dao.createEntity(_key, new Entity.Builder(SWT, "Leaf").withParentEntityId("Gate1").build());

    // Only Gate1 passes all four filters: KEYSTONE still matches Keystone despite the case,
    // Gate2's long name fails Tainter.*, and Leaf has no category and a different parent.
    assertEquals(Set.of(gate), _dao.retrieveEntities(_key, SWT, "gate*", "KEYSTONE", "Gate", "Tainter.*"));
    // An id of "*" with null for the other filters matches all four entities.
    assertEquals(4, _dao.retrieveEntities(_key, SWT, "*", null, null, null).size());

    // With true, the delete also removes Keystone's children and Gate1's Leaf.
    _dao.deleteEntity(_key, "Keystone", SWT, true);
    assertTrue(_dao.retrieveEntities(_key, SWT, "*", null, null, null).isEmpty());
  }

  @Test
  void refusesDuplicatesOrphansAndDeletingAParentAlone() throws Exception {
    Entity root = new Entity.Builder(SWT, "Root").build();
    _dao.createEntity(_key, root);
    _dao.createEntity(_key, new Entity.Builder(SWT, "Child").withParentEntityId("Root").build());
    assertThrows(DbIoException.class, () -> _dao.createEntity(_key, root));
    assertThrows(DbIoException.class,
        () -> _dao.createEntity(_key, new Entity.Builder(SWT, "Orphan").withParentEntityId("None").build()));
    // Without cascade, a parent that still has a child is refused, and the count below shows
    // nothing was removed.
    assertThrows(DbIoException.class, () -> _dao.deleteEntity(_key, "Root", SWT, false));
    assertEquals(2, _dao.retrieveEntities(_key, SWT, "*", null, null, null).size());
    // Deleting the child first lets the parent go; a second delete then reports no data.
    _dao.deleteEntity(_key, "Child", SWT, false);
    _dao.deleteEntity(_key, "Root", SWT, false);
    assertThrows(DbNoDataFoundException.class, () -> _dao.deleteEntity(_key, "Root", SWT, false));
  }
}
