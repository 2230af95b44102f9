/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.util;

/** The sizes of the parts of a location id; the CDA plug-in only names the type. */
public class LocationIdSizes {
}
