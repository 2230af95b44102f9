/*
 * A round trip of lookup types for the embankment structure type prefix. One stored list mixes two
 * offices, and the test then checks the per-office reads, a delete, and that a repeated delete
 * fails.
 */
package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static wcds.dbi.cwms.data.api.CdaTestSupport.OFFICE;

import hec.data.lookup.ILookupType;
import hec.data.lookup.JDomLookupType;
import hec.db.DataAccessFactory;
import hec.db.DbNoDataFoundException;
import hec.db.cwms.CwmsLookupDao;
import hec.db.cwms.DataAccessKey;
import hec.db.util.EmbankmentLookups;
import hec.db.util.LookupCategoryPrefix;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class CwmsLookupCdaDaoTest {

  @Test
  void storesRetrievesAndDeletesLookupTypesOfOneCategoryAndPrefix() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    DataAccessKey key = CdaTestSupport.key(factory);
    CwmsLookupDao dao = factory.getDao(CwmsLookupDao.class);
    LookupCategoryPrefix structures = EmbankmentLookups.EMBANKMENT_STRUCTURE_TYPE;
    // The SWF entry shares the display value "Earth" with the OFFICE one, but the two are kept
    // apart by office.
    dao.storeList(key, structures, List.of(new JDomLookupType(OFFICE, "Earth", "Earth fill", true),
        new JDomLookupType(OFFICE, "Rock", "Rock fill", false), new JDomLookupType("SWF", "Earth", "SWF's", true)));

    List<ILookupType> stored = dao.retrieveList(key, structures, OFFICE);
    // Stored.get(1) is Rock, whose tooltip and inactive flag survive the round trip.
    assertEquals(List.of("Earth", "Rock"), values(stored));
    assertEquals("Rock fill", stored.get(1).getTooltip());
    assertFalse(stored.get(1).isActive());

    dao.deleteList(key, structures, List.of(stored.get(0)));
    // The delete removes only OFFICE's Earth. The SWF Earth remains.
    assertEquals(List.of("Rock"), values(dao.retrieveList(key, structures, OFFICE)));
    assertEquals(List.of("Earth"), values(dao.retrieveList(key, structures, "SWF")));
    // Deleting a lookup type that is already gone raises DbNoDataFoundException.
    assertThrows(DbNoDataFoundException.class, () -> dao.deleteList(key, structures, List.of(stored.get(0))));
  }

  /**
   * Maps each lookup type to its display value, keeping the list's order.
   */
  static List<String> values(List<ILookupType> lookupTypes) {
    return lookupTypes.stream().map(ILookupType::getDisplayValue).collect(Collectors.toList());
  }
}
