/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db;

public class DbConnectionException extends DbException {
  public DbConnectionException(String message) {
    super(message);
  }

  public DbConnectionException(Throwable cause) {
    super(cause);
  }

  public DbConnectionException(String message, Throwable cause) {
    super(message, cause);
  }
}
