/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.db.DbIoException;
import hec.db.StatelessDao;

import jakarta.jms.MessageListener;

import java.time.Duration;

public interface CwmsJmsDao extends StatelessDao {
  void closeSubscribers();

  void addMessageListener(DataAccessKey dataAccessKey, String officeId, String queue, MessageListener listener)
      throws DbIoException;

  void addMessageListener(DataAccessKey dataAccessKey, String officeId, String queue, MessageListener listener,
      Duration timeUnit) throws DbIoException;

  void removeMessageListener(String queue, MessageListener listener);
}
