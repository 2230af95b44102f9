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

import mil.army.usace.hec.cwms.data.api.client.controllers.PublishedController;
import mil.army.usace.hec.cwms.data.api.client.model.CwmsId;
import mil.army.usace.hec.cwms.data.api.client.model.PublishedTimeSeriesData;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.metadata.location.LocationTemplate;

import org.junit.jupiter.api.Test;

class CwmsPublishedCdaDaoTest {

  @Test
  void eachAskedLocationMapsToItsPublishedSeriesForTheParameter() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    DataAccessKey key = CdaTestSupport.key(factory);
    ApiConnectionInfo info = key.get(ApiConnectionInfo.class).orElseThrow();
    publish(info, "LOC1", "Flow", 15);
    publish(info, "LOC2", "Stage", 0);
    publish(info, "LOC3", "Flow", 0);
    CwmsPublishedDao dao = CdaTestSupport.dao(factory, CwmsPublishedDao.class);
    List<LocationTemplate> asked = List.of(new LocationTemplate(OFFICE, "LOC1"), new LocationTemplate(OFFICE, "LOC2"));

    var ids = dao.retrievePublishedTimeSeriesIds(key, OFFICE, asked, A2WParameter.FLOW);

    assertEquals(Set.of(asked.get(0)), ids.keySet());
    var id = ids.get(asked.get(0));
    assertEquals("LOC1.Flow.Inst.1Hour.0.rev", id.getTimeSeriesId());
    assertEquals(15, id.getIntervalOffset().getOffsetMinutes());
    assertEquals(ZoneId.of("America/Chicago"), id.getIntervalZoneId().orElseThrow());
  }

  private static void publish(ApiConnectionInfo info, String location, String parameter, int offset) {
    PublishedController.publish(info, new CwmsId().officeId(OFFICE).name(location), parameter,
        new PublishedTimeSeriesData().intervalOffsetMinutes(offset).timezoneName("America/Chicago").timeSeriesId(
            new CwmsId().officeId(OFFICE).name(location + "." + parameter + ".Inst.1Hour.0.rev")));
  }
}
