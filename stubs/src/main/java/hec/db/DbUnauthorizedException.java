/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db;

public class DbUnauthorizedException extends DbIoException {
  public DbUnauthorizedException(String message) {
    super(message);
  }

  public DbUnauthorizedException(Throwable cause) {
    super(cause);
  }

  public DbUnauthorizedException(String message, Throwable cause) {
    super(message, cause);
  }
}
