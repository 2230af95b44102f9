/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db;

/** The old DAO that needs a JDBC connection. */
@Deprecated
public interface DataAccessObject {
}
