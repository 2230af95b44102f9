/*
 * Tests the message DAO, which runs pollers that hand time-series store notices to JMS listeners
 * by office and queue. Before each test, a CDA factory is loaded for a connection to a loopback
 * port, chosen once per class, under a random path. A time-series DAO then stores series whose ids
 * the listeners record. The tests check that each office's listener hears its stores once and in
 * order. They also check that closing, removing or re-adding a listener stops its old poller.
 */
package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DataAccessFactoryLoader;
import hec.db.DbConnection;
import hec.db.cwms.CwmsJmsDao;
import hec.db.cwms.CwmsTimeSeriesDao;
import hec.db.cwms.DataAccessKey;
import hec.lang.Const;

import jakarta.jms.JMSException;
import jakarta.jms.MessageListener;
import jakarta.jms.TextMessage;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.time.ZoneId;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import mil.army.usace.hec.data.timeseries.TimeSeriesBuilder;
import mil.army.usace.hec.metadata.OfficeId;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import rma.util.lookup.Lookups;

class CwmsJmsCdaDaoTest {
  private static final String QUEUE = "ts_stored";

  private static int _port;
  private DataAccessKey _key;
  private CwmsJmsDao _dao;
  private CwmsTimeSeriesDao _tsDao;

  @BeforeAll
  static void pickAFreePort() throws IOException {
    // Port 0 lets the system pick a free port; closing the socket releases it for the connection
    // URL.
    try (ServerSocket socket = new ServerSocket(0)) {
      _port = socket.getLocalPort();
    }
  }

  @BeforeEach
  void setUp() throws Exception {
    // The feed is read over HTTP at the API root, which a host names on this machine's loopback.
    DbConnection connection = new DbConnection("http://127.0.0.1:" + _port + "/" + UUID.randomUUID() + "/", "SWT");
    Lookups.forPath("db-cda").lookup(DataAccessFactoryLoader.class).loadFactory(connection, null);
    DataAccessFactory factory = ConnectionFactory.getInstance(connection);
    _key = factory.getDataAccessKey("test");
    _dao = factory.getDao(CwmsJmsDao.class);
    _tsDao = factory.getDao(CwmsTimeSeriesDao.class);
  }

  private void store(String location) throws Exception {
    store("SWT", location);
  }

  /**
   * Stores two hourly values from epoch zero under the location plus .Flow.Inst.1Hour.0.Test with
   * REPLACE_ALL; that id is what the listeners are expected to hear.
   */
  private void store(String office, String location) throws Exception {
    _tsDao.storeTimeSeries(_key, TimeSeriesBuilder.createBuilder(TimeSeriesIdentifierFactory.from(
            new OfficeId(office), location + ".Flow.Inst.1Hour.0.Test", ZoneId.of("UTC")), "cfs")
        .withTimes(new long[] {0, 3_600_000}).withValues(new double[] {1, 2}).build(), Const.REPLACE_ALL, false);
  }

  private static MessageListener listener(List<String> heard) {
    return m -> {
      try {
        // Keeps the first space-separated word of the text, which is the time-series id in the
        // expected lists; a message that is not text would fail the cast.
        heard.add(((TextMessage) m).getText().split(" ")[0]);
      } catch (JMSException e) {
        throw new IllegalStateException(e);
      }
    };
  }

  /**
   * Waits in 50 ms steps, at most 200 of them, until count is reached, then 200 ms more so that
   * any surplus message would show in the exact assertions.
   */
  private static void await(List<String> heard, int count) throws InterruptedException {
    for (int i = 0; i < 200 && heard.size() < count; i++) {
      Thread.sleep(50);
    }
    Thread.sleep(200);
  }

  /**
   * Stopping a poller does not wait for a poll in flight, which may still hand on what the server
   * holds when it answers; the test lets such a poll end before it stores again.
   */
  private static void awaitPollInFlight() throws InterruptedException {
    Thread.sleep(300);
  }

  @Test
  void listenersHearEachStoreOfTheirOfficeOnceInOrderUntilClosed() throws Exception {
    List<String> heard = new CopyOnWriteArrayList<>();
    List<String> heardSwf = new CopyOnWriteArrayList<>();
    // A is stored before any listener is added, yet it is expected first, so a new listener gets
    // what is already held.
    store("A");
    _dao.addMessageListener(_key, "SWT", QUEUE, listener(heard), Duration.ofMillis(50));
    _dao.addMessageListener(_key, "SWF", QUEUE, listener(heardSwf), Duration.ofMillis(50));
    store("B");
    store("SWF", "F");
    store("C");
    await(heard, 3);
    assertEquals(List.of("A.Flow.Inst.1Hour.0.Test", "B.Flow.Inst.1Hour.0.Test", "C.Flow.Inst.1Hour.0.Test"),
        heard);
    assertEquals(List.of("F.Flow.Inst.1Hour.0.Test"), heardSwf);
    _dao.closeSubscribers();
    awaitPollInFlight();
    // D is stored after closing and must not reach the listener.
    store("D");
    Thread.sleep(300);
    assertEquals(3, heard.size());
  }

  @Test
  void removedAndReplacedListenersStopTheirPollers() throws Exception {
    List<String> heard = new CopyOnWriteArrayList<>();
    MessageListener listener = listener(heard);
    // Adding the same listener again replaces its poller, so each message is heard once.
    _dao.addMessageListener(_key, "SWT", QUEUE, listener, Duration.ofMillis(50));
    _dao.addMessageListener(_key, "SWT", QUEUE, listener, Duration.ofMillis(50));
    // Lets the replaced poller's in-flight poll end before A is stored.
    awaitPollInFlight();
    store("A");
    await(heard, 1);
    _dao.removeMessageListener(QUEUE, listener);
    awaitPollInFlight();
    store("B");
    Thread.sleep(300);
    assertEquals(List.of("A.Flow.Inst.1Hour.0.Test"), heard);
  }
}
