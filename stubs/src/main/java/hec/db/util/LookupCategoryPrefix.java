/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.util;

/** Names one lookup table: its category and the prefix of its values. */
public interface LookupCategoryPrefix {
  String getLookupCategory();

  String getLookupPrefix();
}
