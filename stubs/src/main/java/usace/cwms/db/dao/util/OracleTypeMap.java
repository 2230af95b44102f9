/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package usace.cwms.db.dao.util;

import java.time.DateTimeException;
import java.time.ZoneId;

import com.google.common.flogger.FluentLogger;

public final class OracleTypeMap {
  private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();

  private OracleTypeMap() {
  }

  /** The zone of a location's time zone name; none (null) when the name is missing or unknown. */
  public static ZoneId toZoneId(String timeZoneName, String locationId) {
    if (timeZoneName == null || timeZoneName.isBlank()) {
      return null;
    }
    try {
      return ZoneId.of(timeZoneName);
    } catch (DateTimeException e) {
      LOGGER.atWarning().log("Unknown time zone %s of location %s", timeZoneName, locationId);
      return null;
    }
  }
}
