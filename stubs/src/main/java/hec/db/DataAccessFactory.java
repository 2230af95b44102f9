/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db;

import hec.db.cwms.DataAccessKey;

import java.sql.Connection;
import java.sql.Savepoint;

/** The host's source of DAOs and data access keys for one connection. */
public interface DataAccessFactory {

  /** What to do with an open transaction when a resource is closed. */
  enum TransactionControl {
    COMMIT, ROLLBACK, NONE
  }

  String getOfficeId() throws DbConnectionException, DbIoException;

  boolean isConnected();

  void connect(String actionMetricsId) throws DbConnectionException;

  void close();

  DbConnection getDbConnection();

  <T extends StatelessDao> T getDao(Class<T> daoClass);

  @Deprecated
  <T extends DataAccessObject> T getDao(Class<T> clazz, Connection connection) throws DbConnectionException;

  @Deprecated
  Connection getPooledConnection() throws DbConnectionException;

  @Deprecated
  Connection getPooledConnection(String actionMetricsId) throws DbConnectionException;

  @Deprecated
  void closeConnection(Connection connection, boolean commit);

  void closeConnection(Connection connection, TransactionControl transactionControl, Savepoint savePoint);

  DataAccessKey getDataAccessKey(String clientId) throws DbConnectionException;

  void closeResource(DataAccessKey dataAccessKey, boolean commit);

  void closeResource(DataAccessKey dataAccessKey, TransactionControl transactionControl, Savepoint savePoint);

  void commitResource(DataAccessKey dataAccessKey);

  String getDataSourceUrl();

  boolean isWritable();
}
