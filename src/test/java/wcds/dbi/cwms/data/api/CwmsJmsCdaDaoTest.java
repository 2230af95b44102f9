package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DataAccessFactoryLoader;
import hec.db.DbConnection;
import hec.db.cwms.CwmsJmsDao;
import hec.db.cwms.DataAccessKey;

import jakarta.jms.JMSException;
import jakarta.jms.MessageListener;
import jakarta.jms.TextMessage;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import mil.army.usace.hec.cwms.data.api.client.controllers.CdaStore;
import mil.army.usace.hec.cwms.data.api.client.controllers.MessageFeedServer;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfoBuilder;

import org.junit.jupiter.api.Test;

import rma.util.lookup.Lookups;

class CwmsJmsCdaDaoTest {

  @Test
  void listenerHearsEachMessageOnceInOrder() throws Exception {
    String root = MessageFeedServer.start() + UUID.randomUUID() + "/";
    DbConnection connection = new DbConnection(root, "SWT");
    Lookups.forPath("db-cda").lookup(DataAccessFactoryLoader.class).loadFactory(connection, null);
    DataAccessFactory factory = ConnectionFactory.getInstance(connection);
    DataAccessKey key = factory.getDataAccessKey("test");
    CwmsJmsDao dao = factory.getDao(CwmsJmsDao.class);
    List<String> heard = new CopyOnWriteArrayList<>();
    MessageListener listener = m -> {
      try {
        heard.add(((TextMessage) m).getText());
      } catch (JMSException e) {
        throw new IllegalStateException(e);
      }
    };
    CdaStore store = CdaStore.of(new ApiConnectionInfoBuilder(root).build());
    store.publish("SWT", "ts_stored", "one");
    dao.addMessageListener(key, "SWT", "ts_stored", listener, Duration.ofMillis(50));
    store.publish("SWT", "ts_stored", "two & <three>");
    for (int i = 0; i < 200 && heard.size() < 2; i++) {
      Thread.sleep(50);
    }
    dao.closeSubscribers();
    assertEquals(List.of("one", "two & <three>"), heard);
  }
}
