/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.location;

import java.util.Comparator;
import java.util.Locale;

/** A location id within an office; templates compare and match ignoring case, as the database does. */
public class LocationTemplate implements Comparable<LocationTemplate> {
  public static final Comparator<LocationTemplate> LocationComparator = Comparator.comparing(LocationTemplate::key);

  private final String _officeId;
  private final String _locationId;

  public LocationTemplate(String officeId, String locationId) {
    _officeId = officeId;
    _locationId = locationId;
  }

  public String getOfficeId() { return _officeId; }
  public String getLocationId() { return _locationId; }

  /** The part of the id after the first hyphen, or null for a base location. */
  public String getSubLocationId() {
    int dash = _locationId.indexOf('-');
    return dash < 0 ? null : _locationId.substring(dash + 1);
  }

  /** The template of the part of the id before the first hyphen. */
  public LocationTemplate getBaseLocationTemplate() {
    return new LocationTemplate(_officeId, _locationId.split("-", 2)[0]);
  }

  private String key() {
    return toString().toUpperCase(Locale.ROOT);
  }

  @Override
  public int compareTo(LocationTemplate other) { return key().compareTo(other.key()); }

  @Override
  public boolean equals(Object o) { return o instanceof LocationTemplate other && key().equals(other.key()); }

  @Override
  public int hashCode() { return key().hashCode(); }

  @Override
  public String toString() { return _officeId + "/" + _locationId; }
}
