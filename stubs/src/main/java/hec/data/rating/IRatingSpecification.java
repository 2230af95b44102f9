/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.rating;

/** A spec's identity: its toString is the spec id; specs sort by office, then id. */
public interface IRatingSpecification extends Comparable<IRatingSpecification> {
  /** The spec's location and its office. */
  record LocationRef(String officeId, String locationId) {
    public String getOfficeId() {
      return officeId;
    }
  }

  LocationRef getLocationRef();

  @Override
  default int compareTo(IRatingSpecification other) {
    return (getLocationRef().getOfficeId() + "/" + this).compareTo(other.getLocationRef().getOfficeId() + "/" + other);
  }
}
