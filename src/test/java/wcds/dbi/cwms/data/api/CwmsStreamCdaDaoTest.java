/*
 * Exercises the stream DAO against a test factory. Each test stores streams, stream locations or
 * reaches through the DAO and reads them back to check what the service keeps, rejects or deletes.
 * The builder helpers store what they build straight away, so a test calls them after setUp has
 * made the factory, key and DAO, and before any query. The network helper lays out one main stream
 * with a tributary joining it and a diversion leaving it, and the upstream and downstream tests
 * walk that layout.
 */
package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static wcds.dbi.cwms.data.api.CdaTestSupport.OFFICE;

import hec.data.stream.IStream;
import hec.data.stream.IStreamLocation;
import hec.data.stream.IStreamReach;
import hec.data.stream.StreamImpl;
import hec.data.stream.StreamLocationImpl;
import hec.data.stream.StreamReachImpl;
import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.db.DeleteAction;
import hec.db.cwms.CwmsStreamDao;
import hec.db.cwms.DataAccessKey;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The DAO and key are replaced in setUp before every test, so no state carries from one test to
 * the next.
 */
class CwmsStreamCdaDaoTest {
  private CwmsStreamDao _dao;
  private DataAccessKey _key;

  @BeforeEach
  void setUp() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    _dao = CdaTestSupport.dao(factory, CwmsStreamDao.class);
    _key = CdaTestSupport.key(factory);
  }

  /**
   * Builds a stream of length 100 and stores it at once, so callers get an object that already
   * exists in the service. The returned instance can be changed and stored again.
   */
  private IStream stream(String id, boolean startsDownstream, String flowsInto, Double intoStation, String divertsFrom,
      Double fromStation) throws DbIoException {
    IStream stream = new StreamImpl();
    stream.setOfficeId(OFFICE);
    stream.setStreamId(id);
    stream.setLength(100.0);
    stream.setStartsDownstream(startsDownstream);
    stream.setFlowsIntoStream(flowsInto);
    stream.setFlowsIntoStation(intoStation);
    // A bank is set only when the stream flows into another one, so Main keeps a null bank and
    // Trib reads back as "L".
    stream.setFlowsIntoBank(flowsInto == null ? null : "L");
    stream.setDivertsFromStream(divertsFrom);
    stream.setDivertsFromStation(fromStation);
    _dao.storeStream(_key, stream);
    return stream;
  }

  /**
   * Stores with the third argument true, which the locations test shows makes a second store of
   * the same id throw. Drainage area is twice the station, so M30 reads back as 60.
   */
  private void location(String id, String streamId, double station) throws DbIoException {
    IStreamLocation location = new StreamLocationImpl();
    location.setOfficeId(OFFICE);
    location.setLocationId(id);
    location.setStreamId(streamId);
    location.setStation(station);
    location.setBank("R");
    location.setTotalDrainageArea(station * 2);
    _dao.storeStreamLocation(_key, location, true);
  }

  /** Main (stations from its mouth) with M10, M30, M60; Trib joins at 40, Div leaves at 20. */
  private void network() throws DbIoException {
    stream("Main", true, null, null, null, null);
    stream("Trib", true, "Main", 40.0, null, null);
    stream("Div", false, null, null, "Main", 20.0);
    location("M10", "Main", 10);
    location("M30", "Main", 30);
    location("M60", "Main", 60);
    location("T5", "Trib", 5);
    location("T20", "Trib", 20);
    location("D3", "Div", 3);
  }

  /**
   * Keeps the service's order rather than sorting, so the assertions below also check the order of
   * the results.
   */
  private static <T> List<String> ids(List<T> items, Function<T, String> id) {
    return items.stream().map(id).collect(Collectors.toList());
  }

  @Test
  void storesReadsListsAndDeletesStreams() throws Exception {
    IStream main = stream("Main", true, null, null, null, null);
    stream("Trib", true, "Main", 40.0, null, null);
    // Passing true refuses to overwrite the existing Main. Passing false on the next store
    // replaces it, which the comment check confirms.
    assertThrows(DbIoException.class, () -> _dao.storeStream(_key, main, true));
    main.setComment("replaced");
    _dao.storeStream(_key, main, false);
    IStream trib = _dao.getStream(_key, "Trib", OFFICE);
    assertEquals(List.of("Main", 40.0, "L", 100.0), List.of(trib.getFlowsIntoStream(), trib.getFlowsIntoStation(),
        trib.getFlowsIntoBank(), trib.getLength()));
    assertEquals("replaced", _dao.getStream(_key, "Main", OFFICE).getComment());
    assertEquals(List.of("Main", "Trib"), ids(_dao.retrieveAllStreams(_key, OFFICE), IStream::getStreamId));
    // Only Trib names Main as the stream it flows into, so it is the one inflow.
    assertEquals(List.of("Trib"), ids(_dao.getInflowStreams(_key, "Main", OFFICE), IStream::getStreamId));
    // delete_key succeeds here because Trib has no locations; the next test shows it throws once a
    // location exists.
    _dao.deleteStream(_key, "Trib", DeleteAction.delete_key, OFFICE);
    assertThrows(DbNoDataFoundException.class, () -> _dao.getStream(_key, "Trib", OFFICE));
  }

  @Test
  void deleteActionsDecideWhatGoes() throws Exception {
    stream("Main", true, null, null, null, null);
    location("M10", "Main", 10);
    // M10 still sits on Main, so deleting only the key is refused. delete_data then clears the
    // locations, and delete_all removes the stream itself.
    assertThrows(DbIoException.class, () -> _dao.deleteStream(_key, "Main", DeleteAction.delete_key, OFFICE));
    _dao.deleteStream(_key, "Main", DeleteAction.delete_data, OFFICE);
    assertEquals(List.of(), _dao.getStreamLocations(_key, "Main", null, OFFICE));
    _dao.deleteStream(_key, "Main", DeleteAction.delete_all, OFFICE);
    assertEquals(List.of(), _dao.retrieveAllStreams(_key, OFFICE));
    // A second delete of a stream that is already gone reports no data.
    assertThrows(DbNoDataFoundException.class, () -> _dao.deleteStream(_key, "Main", DeleteAction.delete_all, OFFICE));
  }

  @Test
  void storesListsRenamesAndDeletesReaches() throws Exception {
    stream("Main", true, null, null, null, null);
    IStreamReach reach = new StreamReachImpl();
    reach.setOfficeId(OFFICE);
    reach.setLocationId("Upper");
    reach.setStreamId("Main");
    reach.setUpstreamLocationId("M60");
    reach.setUpstreamStation(60.0);
    reach.setDownstreamLocationId("M30");
    reach.setDownstreamStation(30.0);
    _dao.storeStreamReach(_key, reach);
    reach.setLocationId("Lower");
    // The same object, renamed to Lower, is stored as a new reach with true. Repeating that store
    // throws because Lower now exists.
    _dao.storeStreamReach(_key, reach, true);
    assertThrows(DbIoException.class, () -> _dao.storeStreamReach(_key, reach, true));
    // Renaming onto an existing reach id fails, while renaming to an unused id succeeds.
    assertThrows(DbIoException.class, () -> _dao.renameStreamReach(_key, "Upper", "Lower", OFFICE));
    _dao.renameStreamReach(_key, "Upper", "Top", OFFICE);
    List<IStreamReach> reaches = _dao.getReachesInStream(_key, "Main", OFFICE);
    assertEquals(List.of("Lower", "Top"), ids(reaches, IStreamReach::getLocationId));
    // Index 1 is Top, the renamed Upper, so its endpoints M60 at 60 and M30 at 30 survive the
    // rename.
    assertEquals(List.of("M60", 60.0, "M30", 30.0), List.of(reaches.get(1).getUpstreamLocationId(),
        reaches.get(1).getUpstreamStation(), reaches.get(1).getDownstreamLocationId(), reaches.get(1).getDownstreamStation()));
    _dao.deleteStreamReach(_key, reaches.get(0));
    assertEquals(List.of("Top"), ids(_dao.getReachesInStream(_key, "Main", OFFICE), IStreamReach::getLocationId));
    reach.setStreamId("Nowhere");
    assertThrows(DbNoDataFoundException.class, () -> _dao.storeStreamReach(_key, reach));
  }

  @Test
  void storesReadsAndDeletesStreamLocations() throws Exception {
    network();
    // The M3* pattern matches only M30 among M10, M30 and M60.
    List<IStreamLocation> found = _dao.getStreamLocations(_key, "Main", "M3*", OFFICE);
    assertEquals(List.of("M30", "Main", "R", 30.0, 60.0), List.of(found.get(0).getLocationId(),
        found.get(0).getStreamId(), found.get(0).getBank(), found.get(0).getStation(), found.get(0).getTotalDrainageArea()));
    assertThrows(DbIoException.class, () -> location("M30", "Main", 31));
    // Deleting a location needs the stream it is on; asking for M30 on Trib finds nothing.
    assertThrows(DbNoDataFoundException.class, () -> _dao.deleteStreamLocation(_key, "M30", "Trib", OFFICE));
    _dao.deleteStreamLocation(_key, "M30", "Main", OFFICE);
    assertEquals(List.of("M10", "M60"), ids(_dao.getStreamLocations(_key, "Main", null, OFFICE),
        IStreamLocation::getLocationId));
  }

  private List<String> up(String id, boolean all, boolean sameStreamOnly) throws DbIoException {
    return ids(_dao.getUpstreamLocations(_key, id, all, sameStreamOnly, OFFICE), IStreamLocation::getLocationId);
  }

  /**
   * Takes boxed flags so that a test can pass null for both.
   */
  private List<String> down(String id, Boolean all, Boolean sameStreamOnly) throws DbIoException {
    return ids(_dao.getDownstreamLocations(_key, id, all, sameStreamOnly, OFFICE), IStreamLocation::getLocationId);
  }

  @Test
  void upstreamLocationsFollowStationsAndInflowingStreams() throws Exception {
    network();
    // Walking up from M10 (station 10) meets M30, then Trib's junction at 40, which brings in T5
    // and T20 before M60. With the same-stream flag only Main's M30 and M60 remain, and with all
    // false only the nearest, M30.
    assertEquals(List.of("M30", "T5", "T20", "M60"), up("M10", true, false));
    assertEquals(List.of("M30", "M60"), up("M10", true, true));
    assertEquals(List.of("M30"), up("M10", false, false));
    // From M30 the nearest point on each branch comes back: T5 on Trib, which joins at 40, and M60
    // on Main.
    assertEquals(List.of("T5", "M60"), up("M30", false, false));
    // D3 is on Div, which leaves Main at 20, so the upstream walk continues on Main above station
    // 20 and leaves out M10 below it.
    assertEquals(List.of("M30", "T5", "T20", "M60"), up("D3", true, false));
    assertThrows(DbNoDataFoundException.class, () -> up("Nowhere", true, false));
  }

  @Test
  void downstreamLocationsFollowStationsAndOutflowingStreams() throws Exception {
    network();
    // Going down from M60 passes M30, then the Div split at 20 adds D3, then M10.
    assertEquals(List.of("M30", "D3", "M10"), down("M60", true, false));
    // From T20 the walk goes to T5, enters Main at 40 and continues down as it does from M60.
    // Restricted to Trib, only T5 is left.
    assertEquals(List.of("T5", "M30", "D3", "M10"), down("T20", true, false));
    assertEquals(List.of("T5"), down("T20", true, true));
    // Null flags give the same single result as the same-stream case here.
    assertEquals(List.of("T5"), down("T20", null, null));
    // T5 is the lowest point on Trib, so its nearest downstream location is M30, the first one on
    // Main below the junction at 40.
    assertEquals(List.of("M30"), down("T5", false, false));
  }
}
