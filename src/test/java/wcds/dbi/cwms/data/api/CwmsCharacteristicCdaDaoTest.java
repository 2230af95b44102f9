package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.data.ICwmsProperty;
import hec.data.characteristic.ICharacteristicType;
import hec.data.characteristic.JDomCharacteristicType;
import hec.data.characteristic.JDomCharacteristicTypeRef;
import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.db.cwms.CwmsCharacteristicDao;
import hec.db.cwms.DataAccessKey;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CwmsCharacteristicCdaDaoTest {
  private static final String SWT = CdaTestSupport.OFFICE;

  private static JDomCharacteristicType type(String officeId, String usageId, String id, String... idValues) {
    JDomCharacteristicType type = new JDomCharacteristicType();
    List<Map<String, String>> rows = new java.util.ArrayList<>();
    for (int i = 0; i < idValues.length; i += 2) {
      rows.add(Map.of("id", idValues[i], "value", idValues[i + 1], "comment", "c" + i));
    }
    type.setPropertyList(officeId, new JDomCharacteristicTypeRef(officeId, usageId, id).getPropertyCategory(), rows);
    return type;
  }

  @Test
  void storesRetrievesByUsageAndRefAndDeletes() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    DataAccessKey key = CdaTestSupport.key(factory);
    CwmsCharacteristicDao dao = factory.getDao(CwmsCharacteristicDao.class);
    JDomCharacteristicType gate = type(SWT, "Outlet", "Gate", "width", "10", "height", "12");
    dao.storeCharacteristicType(key, gate);
    dao.storeCharacteristicTypeList(key, List.of(type(SWT, "Outlet", "Sluice", "width", "3"),
        type(SWT, "Turbine", "Francis", "mw", "40"), type("SWF", "Outlet", "Weir", "crest", "5")));

    List<ICharacteristicType> outlets = dao.retrieveCharacteristicTypeList(key, SWT, "Outlet");
    outlets.sort(Comparator.comparing(ICharacteristicType::getPropertyCategory));
    assertEquals(List.of(gate.getPropertyCategory(), "CharacteristicType.Outlet.Sluice"),
        outlets.stream().map(ICharacteristicType::getPropertyCategory).toList());
    ICharacteristicType read = dao.retrieveCharacteristicType(key, new JDomCharacteristicTypeRef(SWT, "Outlet", "Gate"));
    assertEquals(Map.of("width", "10c0", "height", "12c2"), read.getPropertyList().stream().collect(
        java.util.stream.Collectors.toMap(ICwmsProperty::getPropertyId, p -> p.getPropertyValue() + p.getPropertyComment())));

    dao.deleteCharacteristicType(key, gate);
    assertTrue(dao.retrieveCharacteristicType(key, gate).getPropertyList().isEmpty());
    assertEquals(1, dao.retrieveCharacteristicTypeList(key, SWT, "Outlet").size());
  }

  @Test
  void refusesTypesWhosePropertiesCannotBeKept() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    DataAccessKey key = CdaTestSupport.key(factory);
    CwmsCharacteristicDao dao = factory.getDao(CwmsCharacteristicDao.class);
    JDomCharacteristicType gate = type(SWT, "Outlet", "Gate", "width", "10");
    ICharacteristicType stray = new ICharacteristicType() {
      public String getOfficeId() {
        return SWT;
      }

      public String getPropertyCategory() {
        return "CharacteristicType.Outlet.Other";
      }

      public List<ICwmsProperty> getPropertyList() throws hec.data.JDomDataObjectException {
        return gate.getPropertyList();
      }
    };
    assertThrows(DbIoException.class, () -> dao.storeCharacteristicType(key, stray));
    assertThrows(DbIoException.class, () -> dao.deleteCharacteristicType(key, stray));
    assertThrows(DbIoException.class, () -> dao.storeCharacteristicType(key, new JDomCharacteristicType()));
    assertTrue(dao.retrieveCharacteristicTypeList(key, SWT, "Outlet").isEmpty());
  }
}
