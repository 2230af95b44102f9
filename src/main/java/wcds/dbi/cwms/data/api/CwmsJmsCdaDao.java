/*
 * Delivers queue messages to JMS listeners by polling. Each registered listener gets its own
 * single-thread scheduled executor, which runs a MessageRetriever at a fixed rate starting at
 * once, every 30 seconds by default. The listener-to-executor map is the shared state. Registering
 * the same listener again replaces and stops its old poller, removing it stops its poller, and
 * closeSubscribers stops all of them.
 */
package wcds.dbi.cwms.data.api;

import hec.db.DbIoException;
import hec.db.cwms.CwmsJmsDao;
import hec.db.cwms.DataAccessKey;

import jakarta.jms.MessageListener;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

import rma.services.annotations.ServiceProvider;

import wcds.dbi.cwms.data.api.rss.MessageRetriever;

@ServiceProvider(service = CwmsJmsDao.class, path = "db-cda")
public final class CwmsJmsCdaDao extends CwmsDaoImpl implements CwmsJmsDao {
  /**
   * Keyed by listener, so registering one listener on a second queue stops its poller on the
   * first.
   */
  private final Map<MessageListener, ScheduledExecutorService> _subscriberMap = new ConcurrentHashMap<>();

  @Override
  public void closeSubscribers() {
    // Executors are stopped but left in the map, so a later remove or re-add calls shutdownNow
    // again on an executor that is already stopped.
    _subscriberMap.values().forEach(ExecutorService::shutdownNow);
  }

  @Override
  public void addMessageListener(DataAccessKey dataAccessKey, String officeId, String queue, MessageListener listener)
      throws DbIoException {
    addMessageListener(dataAccessKey, officeId, queue, listener, Duration.ofSeconds(30));
  }

  @Override
  public void addMessageListener(DataAccessKey dataAccessKey, String officeId, String queue, MessageListener listener,
      Duration period) throws DbIoException {
    ApiConnectionInfo apiConnectionInfo = getApiConnectionInfo(dataAccessKey);
    ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    MessageRetriever messageRetriever = new MessageRetriever(apiConnectionInfo, officeId, queue, listener);
    // An initial delay of zero polls at once. With a single thread, a slow poll delays the next
    // run instead of overlapping it.
    scheduledExecutorService.scheduleAtFixedRate(messageRetriever, 0, period.toNanos(), TimeUnit.NANOSECONDS);
    // put returns any earlier executor for this listener; it is stopped only after the new one is
    // already scheduled.
    ScheduledExecutorService executor = _subscriberMap.put(listener, scheduledExecutorService);
    if (executor != null) {
      executor.shutdownNow();
    }
  }

  @Override
  public void removeMessageListener(String queue, MessageListener listener) {
    // Stops and forgets the listener's poller; a listener that was never added is ignored.
    ScheduledExecutorService executor = _subscriberMap.remove(listener);
    if (executor != null) {
      executor.shutdownNow();
    }
  }
}
