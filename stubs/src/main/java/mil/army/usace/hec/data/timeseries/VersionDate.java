/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.data.timeseries;

import java.time.Instant;
import java.util.Optional;

/** The version date of a versioned series; none for data that is not versioned. */
public final class VersionDate {
  private final Instant _versionDate;

  private VersionDate(Instant versionDate) {
    _versionDate = versionDate;
  }

  public static VersionDate of(Instant versionDate) {
    return new VersionDate(versionDate);
  }

  public Optional<Instant> getVersionDate() {
    return Optional.ofNullable(_versionDate);
  }
}
