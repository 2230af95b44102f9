/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import java.util.Optional;

/** A handle that a factory gives out; it carries what a DAO needs to reach the data. */
public interface DataAccessKey extends AutoCloseable {
  <T> Optional<T> get(Class<T> type);

  @Override
  default void close() {
  }
}
