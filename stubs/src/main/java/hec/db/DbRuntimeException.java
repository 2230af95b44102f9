/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db;

public class DbRuntimeException extends RuntimeException {
  public DbRuntimeException(DbException cause) {
    super(cause);
  }
}
