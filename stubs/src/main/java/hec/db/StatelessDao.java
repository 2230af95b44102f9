/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db;

/** A DAO that keeps no connection; the host asks the factory for one of these. */
public interface StatelessDao {
}
