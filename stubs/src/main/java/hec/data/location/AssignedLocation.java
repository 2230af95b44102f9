/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.location;

import java.util.Comparator;

public class AssignedLocation {
  /** By attribute (none last), then location. */
  static final Comparator<AssignedLocation> ORDER = Comparator
      .comparing(AssignedLocation::getAttribute, Comparator.nullsLast(Comparator.naturalOrder()))
      .thenComparing(AssignedLocation::getLocRef, LocationTemplate.LocationComparator);

  private final LocationTemplate _locRef;
  private final String _aliasId;
  private final Double _attribute;
  private final LocationTemplate _associatedLocRef;

  public AssignedLocation(LocationTemplate locRef, String aliasId, Double attribute, LocationTemplate associatedLocRef) {
    _locRef = locRef;
    _aliasId = aliasId;
    _attribute = attribute;
    _associatedLocRef = associatedLocRef;
  }

  public LocationTemplate getLocRef() { return _locRef; }
  public String getAliasId() { return _aliasId; }
  public Double getAttribute() { return _attribute; }
  public LocationTemplate getAssociatedLocRef() { return _associatedLocRef; }
}
