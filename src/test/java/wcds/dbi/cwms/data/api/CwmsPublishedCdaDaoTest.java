/*
 * Checks that published time series lookup for FLOW returns entries only for the asked locations
 * of the given office that have a published series. Each entry carries its time series id,
 * interval offset and zone.
 */
package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static wcds.dbi.cwms.data.api.CdaTestSupport.OFFICE;

import hec.db.DataAccessFactory;
import hec.db.cwms.A2WParameter;
import hec.db.cwms.CwmsPublishedDao;
import hec.db.cwms.DataAccessKey;

import java.time.ZoneId;
import java.util.List;
import java.util.Set;

import mil.army.usace.hec.metadata.location.LocationTemplate;

import org.junit.jupiter.api.Test;

class CwmsPublishedCdaDaoTest {

  @Test
  void eachAskedLocationOfTheOfficeMapsToItsPublishedSeriesForTheParameter() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    DataAccessKey key = CdaTestSupport.key(factory);
    CwmsPublishedDao dao = CdaTestSupport.dao(factory, CwmsPublishedDao.class);
    LocationTemplate keys = new LocationTemplate(OFFICE, "KEYS");
    LocationTemplate tuls = new LocationTemplate(OFFICE, "TULS");
    // EUFA has no published series and DALT belongs to SWF, so neither appears in the result.
    List<LocationTemplate> asked = List.of(keys, tuls, new LocationTemplate(OFFICE, "EUFA"),
        new LocationTemplate("SWF", "DALT"));

    var ids = dao.retrievePublishedTimeSeriesIds(key, OFFICE, asked, A2WParameter.FLOW);

    assertEquals(Set.of(keys, tuls), ids.keySet());
    var id = ids.get(tuls);
    // TULS publishes plain Flow with a 15 minute offset, while KEYS publishes Flow-Out with a
    // different zone id.
    assertEquals("TULS.Flow.Inst.1Hour.0.Rev-SWT", id.getTimeSeriesId());
    assertEquals(15, id.getIntervalOffset().getOffsetMinutes());
    assertEquals(ZoneId.of("America/Chicago"), id.getIntervalZoneId().orElseThrow());
    assertEquals("KEYS.Flow-Out.Inst.1Hour.0.Rev-SWT", ids.get(keys).getTimeSeriesId());
    assertEquals(ZoneId.of("US/Central"), ids.get(keys).getIntervalZoneId().orElseThrow());
  }
}
