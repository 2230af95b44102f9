/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db;

/** Found under a lookup path; loads a factory for a connection into {@link ConnectionFactory}. */
public interface DataAccessFactoryLoader {
  void loadFactory(DbConnection dbConnection, Object extraMetaData);
}
