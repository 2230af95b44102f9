/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db;

public class DbException extends Exception {
  public DbException(String message) {
    super(message);
  }

  public DbException(Throwable cause) {
    super(cause);
  }

  public DbException(String message, Throwable cause) {
    super(message, cause);
  }
}
