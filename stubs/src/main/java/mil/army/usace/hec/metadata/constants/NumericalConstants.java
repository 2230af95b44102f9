/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.constants;

import java.time.Instant;
import java.time.ZoneId;

public final class NumericalConstants {
  public static final ZoneId UTC_ZONEID = ZoneId.of("UTC");
  /** The marker for an undefined time, also the version date of data that is not versioned. */
  public static final Instant UNDEFINED_INSTANT = Instant.ofEpochMilli(Long.MIN_VALUE);

  private NumericalConstants() {
  }

  public static Instant notVersioned() {
    return UNDEFINED_INSTANT;
  }

  public static boolean isNotVersioned(Instant versionDate) {
    return versionDate == null || UNDEFINED_INSTANT.equals(versionDate);
  }
}
