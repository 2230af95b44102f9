/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db;

public class DbNoDataFoundException extends DbIoException {
  public DbNoDataFoundException(String message) {
    super(message);
  }

  public DbNoDataFoundException(Throwable cause) {
    super(cause);
  }

  public DbNoDataFoundException(String message, Throwable cause) {
    super(message, cause);
  }
}
