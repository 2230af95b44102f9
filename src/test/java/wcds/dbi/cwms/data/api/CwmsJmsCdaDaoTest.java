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

import java.time.Duration;
import java.time.ZoneId;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import mil.army.usace.hec.cwms.data.api.client.controllers.MessageFeedServer;
import mil.army.usace.hec.data.timeseries.TimeSeriesBuilder;
import mil.army.usace.hec.metadata.OfficeId;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import rma.util.lookup.Lookups;

class CwmsJmsCdaDaoTest {
  private static final String QUEUE = "ts_stored";

  private DataAccessKey _key;
  private CwmsJmsDao _dao;
  private CwmsTimeSeriesDao _tsDao;

  @BeforeEach
  void setUp() throws Exception {
    // The feed is read over HTTP, so the API root is the stand-in's loopback feed server.
    DbConnection connection = new DbConnection(MessageFeedServer.start() + UUID.randomUUID() + "/", "SWT");
    Lookups.forPath("db-cda").lookup(DataAccessFactoryLoader.class).loadFactory(connection, null);
    DataAccessFactory factory = ConnectionFactory.getInstance(connection);
    _key = factory.getDataAccessKey("test");
    _dao = factory.getDao(CwmsJmsDao.class);
    _tsDao = factory.getDao(CwmsTimeSeriesDao.class);
  }

  private void store(String location) throws Exception {
    _tsDao.storeTimeSeries(_key, TimeSeriesBuilder.createBuilder(TimeSeriesIdentifierFactory.from(
            new OfficeId("SWT"), location + ".Flow.Inst.1Hour.0.Test", ZoneId.of("UTC")), "cfs")
        .withTimes(new long[] {0, 3_600_000}).withValues(new double[] {1, 2}).build(), Const.REPLACE_ALL, false);
  }

  private static MessageListener listener(List<String> heard) {
    return m -> {
      try {
        heard.add(((TextMessage) m).getText().split(" ")[0]);
      } catch (JMSException e) {
        throw new IllegalStateException(e);
      }
    };
  }

  private static void await(List<String> heard, int count) throws InterruptedException {
    for (int i = 0; i < 200 && heard.size() < count; i++) {
      Thread.sleep(50);
    }
    Thread.sleep(200);
  }

  @Test
  void listenerHearsEachStoreOnceInOrder() throws Exception {
    List<String> heard = new CopyOnWriteArrayList<>();
    store("A");
    _dao.addMessageListener(_key, "SWT", QUEUE, listener(heard), Duration.ofMillis(50));
    store("B");
    store("C");
    await(heard, 3);
    assertEquals(List.of("A.Flow.Inst.1Hour.0.Test", "B.Flow.Inst.1Hour.0.Test", "C.Flow.Inst.1Hour.0.Test"),
        heard);
    _dao.closeSubscribers();
  }

  @Test
  void removedAndReplacedListenersStopTheirPollers() throws Exception {
    List<String> heard = new CopyOnWriteArrayList<>();
    MessageListener listener = listener(heard);
    // Adding the same listener again replaces its poller, so each message is heard once.
    _dao.addMessageListener(_key, "SWT", QUEUE, listener, Duration.ofMillis(50));
    _dao.addMessageListener(_key, "SWT", QUEUE, listener, Duration.ofMillis(50));
    store("A");
    await(heard, 1);
    _dao.removeMessageListener(QUEUE, listener);
    store("B");
    Thread.sleep(300);
    assertEquals(List.of("A.Flow.Inst.1Hour.0.Test"), heard);
  }
}
