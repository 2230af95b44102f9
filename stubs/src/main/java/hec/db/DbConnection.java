/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db;

/** What the host knows of a database connection: its URL and the session's office. */
public class DbConnection {
  private final String _databaseUrl;
  private final String _sessionOfficeId;

  public DbConnection(String databaseUrl, String sessionOfficeId) {
    _databaseUrl = databaseUrl;
    _sessionOfficeId = sessionOfficeId;
  }

  public String getDatabaseUrl() {
    return _databaseUrl;
  }

  public String getSessionOfficeId() {
    return _sessionOfficeId;
  }
}
