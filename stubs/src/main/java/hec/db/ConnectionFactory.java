/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps one factory per connection. */
public final class ConnectionFactory {
  private static final Map<DbConnection, DataAccessFactory> FACTORIES = new ConcurrentHashMap<>();

  private ConnectionFactory() {
  }

  public static DataAccessFactory getInstance(DbConnection dbConnection) {
    return FACTORIES.get(dbConnection);
  }

  public static void setInstance(DbConnection dbConnection, DataAccessFactory factory) {
    FACTORIES.put(dbConnection, factory);
  }
}
