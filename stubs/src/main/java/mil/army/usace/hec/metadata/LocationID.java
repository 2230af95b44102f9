/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata;

import java.time.ZoneId;
import java.util.Optional;

/** A location name ("base-sub") with the location's time zone. */
public final class LocationID {
  private final String _location;
  private final ZoneId _zoneId;

  public LocationID(String location, ZoneId zoneId) {
    _location = location;
    _zoneId = zoneId;
  }

  public String getLocation() {
    return _location;
  }

  public String getBaseLocation() {
    int dash = _location.indexOf('-');
    return dash < 0 ? _location : _location.substring(0, dash);
  }

  public Optional<ZoneId> getZoneId() {
    return Optional.ofNullable(_zoneId);
  }

  @Override
  public String toString() {
    return _location;
  }
}
