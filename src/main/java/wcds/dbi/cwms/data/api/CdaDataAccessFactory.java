/*
 * A DataAccessFactory that serves data through the CDA REST client rather than JDBC. It pairs a
 * DbConnection, used for the session office, with ApiConnectionInfo, which gives the API root.
 * Stateless DAOs are found through the "db-cda" lookup path. The JDBC and stateful DAO entry
 * points throw DbConnectionException, and the connect, close and resource methods only log. The
 * nested loader registers a factory for a DbConnection in ConnectionFactory only when none is
 * registered yet.
 */
package wcds.dbi.cwms.data.api;

import com.google.common.flogger.FluentLogger;

import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DataAccessFactoryLoader;
import hec.db.DataAccessObject;
import hec.db.DbConnection;
import hec.db.DbConnectionException;
import hec.db.DbException;
import hec.db.DbIoException;
import hec.db.DbUnauthorizedException;
import hec.db.StatelessDao;
import hec.db.cwms.DataAccessKey;
import hec.security.UserProfile;

import java.sql.Connection;
import java.sql.Savepoint;
import java.util.logging.Level;

import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfoBuilder;

import rma.services.annotations.ServiceProvider;
import rma.util.lookup.Lookups;

public final class CdaDataAccessFactory implements DataAccessFactory {

  private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();

  private final DbConnection _dbConnection;
  private final ApiConnectionInfo _apiConnectionInfo;

  public CdaDataAccessFactory(DbConnection dbConnection, ApiConnectionInfo apiConnectionInfo) {
    _dbConnection = dbConnection;
    _apiConnectionInfo = apiConnectionInfo;
  }


  @Override
  public String getOfficeId() throws DbConnectionException, DbIoException {
    return _dbConnection.getSessionOfficeId();
  }

  /**
   * Returns the same session office id as getOfficeId, but without the checked exceptions.
   */
  public String getOfficeName() {
    return _dbConnection.getSessionOfficeId();
  }

  @Override
  public boolean isConnected() {
    // Always reports connected, since the factory keeps no connection state.
    return true;
  }

  @Override
  public void connect(String actionMetricsId) throws DbConnectionException {
    LOGGER.at(Level.FINE).log("Authentication to CDA is is not yet supported");
  }

  @Override
  public void close() {
    LOGGER.at(Level.FINE).log("Authentication to CDA is is not yet supported");
  }

  @Override
  public DbConnection getDbConnection() {
    return _dbConnection;
  }

  @Override
  public <T extends StatelessDao> T getDao(Class<T> daoClass) {
    // Returns null, after a warning, when no provider for the class is registered under "db-cda",
    // so callers must check for null.
    T retval = Lookups.forPath("db-cda").lookup(daoClass);
    if (retval == null) {
      LOGGER.at(Level.WARNING).log("CDA Client does not support DAO: " + daoClass);
    }
    return retval;
  }

  @SuppressWarnings("deprecation")
  @Override
  public <T extends DataAccessObject> T getDao(Class<T> clazz, Connection connection)
      throws DbConnectionException {
    throw new DbConnectionException("CDA does not support the deprecated stateful DAO API");
  }

  @SuppressWarnings("deprecation")
  @Override
  public Connection getPooledConnection() throws DbConnectionException {
    throw new DbConnectionException("CDA Client cannot provide JDBC connections");
  }

  @SuppressWarnings("deprecation")
  @Override
  public Connection getPooledConnection(String actionMetricsId) throws DbConnectionException {
    throw new DbConnectionException("CDA Client cannot provide JDBC connections");
  }

  @SuppressWarnings("deprecation")
  @Override
  public void closeConnection(Connection connection, boolean commit) {
    LOGGER.at(Level.FINE).log("Authentication to CDA is is not yet supported");
  }

  @Override
  public void closeConnection(Connection connection,
      TransactionControl transactionControl, Savepoint savePoint) {
    LOGGER.at(Level.FINE).log("Authentication to CDA is is not yet supported");
  }

  /**
   * Each call returns a new key wrapping the same connection info; clientId is not used.
   */
  @Override
  public DataAccessKey getDataAccessKey(String clientId) throws DbConnectionException {
    // TODO:  It does not add anything to make it uniqified
    return new CdaDataAccessKey(_apiConnectionInfo);
  }

  @Override
  public void closeResource(DataAccessKey dataAccessKey, boolean commit) {
    LOGGER.at(Level.FINEST).log("CDA client implementation does have resources to close");
  }

  @Override
  public void closeResource(DataAccessKey dataAccessKey, TransactionControl transactionControl,
      Savepoint savePoint) {
    LOGGER.at(Level.FINEST).log("CDA client implementation does have resources to close");
  }

  @Override
  public void commitResource(DataAccessKey dataAccessKey) {
    LOGGER.at(Level.FINEST).log("CDA client implementation does have resources to commit");
  }

  @Override
  public String getDataSourceUrl() {
    return _apiConnectionInfo.getApiRoot();
  }

  /**
   * Writability is judged by whether the current user profile can be read with a fresh key, which
   * try-with-resources closes. An unauthorized reply gives false at FINE, and any other
   * DbException gives false at WARNING.
   */
  @Override
  public boolean isWritable() {
    try (var key = getDataAccessKey("checkWriteAccess")) {
      var profileDao = new CwmsSecurityCdaDao();
      UserProfile profile = profileDao.getCurrentUserProfile(key);
      return profile != null;
    } catch (DbUnauthorizedException ex) {
      LOGGER.at(Level.FINE).withCause(ex).log("Unauthorized for CDA writes");
      return false;
    } catch (DbException ex) {
      LOGGER.at(Level.WARNING).withCause(ex)
          .log("Attempting to check write access against CDA and received an unknown error");
      return false;
    }
  }


  /**
   * Registered under the "db-cda" path, the same path getDao searches.
   */
  @ServiceProvider(service = DataAccessFactoryLoader.class, path = "db-cda")
  public static class CdaDataAccessFactoryBuilder implements DataAccessFactoryLoader {

    /**
     * The check-then-set runs under this loader's lock, so concurrent calls through the same
     * loader can't both create and register a factory.
     */
    public synchronized void loadFactory(DbConnection dbConnection, Object extraMetaData) {
      DataAccessFactory factory = ConnectionFactory.getInstance(dbConnection);
      if (factory == null) {
        final ApiConnectionInfo apiConnectionInfo;
        // An ApiConnectionInfo passed as extra metadata is used as is; otherwise one is built with
        // the connection's database URL as the API root.
        if (extraMetaData instanceof ApiConnectionInfo) {
          apiConnectionInfo = (ApiConnectionInfo) extraMetaData;
        } else {
          apiConnectionInfo = new ApiConnectionInfoBuilder(dbConnection.getDatabaseUrl()).build();
        }
        factory = new CdaDataAccessFactory(dbConnection, apiConnectionInfo);
        ConnectionFactory.setInstance(dbConnection, factory);
      }
    }
  }
}
