/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.util;

public class LocationIdSizes {
}
