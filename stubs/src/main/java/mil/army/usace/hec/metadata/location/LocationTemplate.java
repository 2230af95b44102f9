/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.location;

import java.util.Comparator;
import java.util.Locale;
import java.util.Objects;

/** A location id within an office; ids compare and match ignoring case, as the database does. */
public class LocationTemplate implements Comparable<LocationTemplate> {
  public static final Comparator<LocationTemplate> LocationComparator = Comparator
      .comparing((LocationTemplate t) -> t.key(t._officeId), Comparator.nullsFirst(Comparator.naturalOrder()))
      .thenComparing(t -> t.key(t._locationId), Comparator.nullsFirst(Comparator.naturalOrder()));

  private final String _officeId;
  private final String _locationId;

  public LocationTemplate(String officeId, String locationId) {
    _officeId = officeId;
    _locationId = locationId;
  }

  public String getOfficeId() {
    return _officeId;
  }

  public String getLocationId() {
    return _locationId;
  }

  /** The part of the id before the first hyphen. */
  public String getBaseLocationId() {
    int dash = _locationId == null ? -1 : _locationId.indexOf('-');
    return dash < 0 ? _locationId : _locationId.substring(0, dash);
  }

  /** The part of the id after the first hyphen, or null for a base location. */
  public String getSubLocationId() {
    int dash = _locationId == null ? -1 : _locationId.indexOf('-');
    return dash < 0 ? null : _locationId.substring(dash + 1);
  }

  public LocationTemplate getBaseLocationTemplate() {
    return new LocationTemplate(_officeId, getBaseLocationId());
  }

  private String key(String id) {
    return id == null ? null : id.toUpperCase(Locale.ROOT);
  }

  @Override
  public int compareTo(LocationTemplate other) {
    return LocationComparator.compare(this, other);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof LocationTemplate other && compareTo(other) == 0;
  }

  @Override
  public int hashCode() {
    return Objects.hash(key(_officeId), key(_locationId));
  }

  @Override
  public String toString() {
    return _officeId + "/" + _locationId;
  }
}
