/*
 * Tests the characteristic-type DAO through a factory, key and DAO made anew before each test.
 * Types are built as id/value property lists under a category taken from an office, usage and id
 * reference. They are stored one at a time and as a list, read back by office and usage and by
 * reference, then deleted. A second test offers a type whose category and properties disagree and
 * expects both store and delete to fail with DbIoException.
 */
package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.data.ICwmsProperty;
import hec.data.JDomDataObjectException;
import hec.data.characteristic.ICharacteristicType;
import hec.data.characteristic.JDomCharacteristicType;
import hec.data.characteristic.JDomCharacteristicTypeRef;
import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.db.cwms.CwmsCharacteristicDao;
import hec.db.cwms.DataAccessKey;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CwmsCharacteristicCdaDaoTest {
  private static final String SWT = CdaTestSupport.OFFICE;

  /**
   * Reads idValues as id/value pairs and gives each row the comment "c" plus the pair's start
   * index, so ("width","10","height","12") yields comments c0 and c2, which is what the Gate
   * read-back expects. An odd count overruns idValues[i + 1] and throws
   * ArrayIndexOutOfBoundsException.
   */
  private static JDomCharacteristicType type(String officeId, String usageId, String id, String... idValues) {
    JDomCharacteristicType type = new JDomCharacteristicType();
    List<Map<String, String>> rows = new ArrayList<>();
    for (int i = 0; i < idValues.length; i += 2) {
      rows.add(Map.of("id", idValues[i], "value", idValues[i + 1], "comment", "c" + i));
    }
    type.setPropertyList(officeId, new JDomCharacteristicTypeRef(officeId, usageId, id).getPropertyCategory(), rows);
    return type;
  }

  private DataAccessKey _key;
  private CwmsCharacteristicDao _dao;

  @BeforeEach
  void joinFreshStore() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    _key = CdaTestSupport.key(factory);
    _dao = factory.getDao(CwmsCharacteristicDao.class);
  }

  @Test
  void storesRetrievesByUsageAndRefAndDeletes() throws Exception {
    JDomCharacteristicType gate = type(SWT, "Outlet", "Gate", "width", "10", "height", "12");
    _dao.storeCharacteristicType(_key, gate);
    // The Turbine type and the SWF Weir are stored too but must be left out of the SWT Outlet
    // retrieval, so that retrieval filters by both office and usage.
    _dao.storeCharacteristicTypeList(_key, List.of(type(SWT, "Outlet", "Sluice", "width", "3"),
        type(SWT, "Turbine", "Francis", "mw", "40"), type("SWF", "Outlet", "Weir", "crest", "5")));

    List<ICharacteristicType> outlets = _dao.retrieveCharacteristicTypeList(_key, SWT, "Outlet");
    // Sorting fixes the order before comparing, since the retrieval's order is not under test;
    // Gate sorts before Sluice.
    outlets.sort(Comparator.comparing(ICharacteristicType::getPropertyCategory));
    assertEquals(List.of(gate.getPropertyCategory(), "CharacteristicType.Outlet.Sluice"),
        outlets.stream().map(ICharacteristicType::getPropertyCategory).toList());
    ICharacteristicType read =
        _dao.retrieveCharacteristicType(_key, new JDomCharacteristicTypeRef(SWT, "Outlet", "Gate"));
    assertEquals(Map.of("width", "10c0", "height", "12c2"), read.getPropertyList().stream()
        .collect(Collectors.toMap(ICwmsProperty::getPropertyId, p -> p.getPropertyValue() + p.getPropertyComment())));

    _dao.deleteCharacteristicType(_key, gate);
    // A deleted type still retrieves, but with no properties, while Sluice stays in the Outlet
    // list.
    assertTrue(_dao.retrieveCharacteristicType(_key, gate).getPropertyList().isEmpty());
    assertEquals(1, _dao.retrieveCharacteristicTypeList(_key, SWT, "Outlet").size());
  }

  @Test
  void refusesTypesWhosePropertiesCannotBeKept() throws Exception {
    JDomCharacteristicType gate = type(SWT, "Outlet", "Gate", "width", "10");
    // Names the Other category but hands back the properties built for gate.
    ICharacteristicType stray = new ICharacteristicType() {
      public String getOfficeId() {
        return SWT;
      }

      public String getPropertyCategory() {
        return "CharacteristicType.Outlet.Other";
      }

      public List<ICwmsProperty> getPropertyList() throws JDomDataObjectException {
        return gate.getPropertyList();
      }
    };
    assertThrows(DbIoException.class, () -> _dao.storeCharacteristicType(_key, stray));
    assertThrows(DbIoException.class, () -> _dao.deleteCharacteristicType(_key, stray));
    // The list is empty because gate was never stored in this test and the refused store left
    // nothing behind.
    assertTrue(_dao.retrieveCharacteristicTypeList(_key, SWT, "Outlet").isEmpty());
  }
}
