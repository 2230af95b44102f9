/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.location;

/** The data model's location reference; it is the metadata template. */
public class LocationTemplate extends mil.army.usace.hec.metadata.location.LocationTemplate {
  public LocationTemplate(String officeId, String locationId) {
    super(officeId, locationId);
  }
}
