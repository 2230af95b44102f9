/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.rating;

import hec.data.DataSetException;

public class JDomRatingSpecification implements IRatingSpecification {
  private final String _specId;
  private final LocationRef _locationRef;

  /** The id is "location.indParams;depParam.templateVersion.specVersion". */
  public JDomRatingSpecification(String officeId, String specId) throws DataSetException {
    String[] parts = specId == null ? new String[0] : specId.split("\\.", -1);
    if (officeId == null || parts.length != 4 || !parts[1].contains(";")) {
      throw new DataSetException("Invalid rating spec id: " + specId);
    }
    for (String part : parts) {
      if (part.isEmpty()) {
        throw new DataSetException("Invalid rating spec id: " + specId);
      }
    }
    _specId = specId;
    _locationRef = new LocationRef(officeId, parts[0]);
  }

  @Override
  public LocationRef getLocationRef() {
    return _locationRef;
  }

  @Override
  public String toString() {
    return _specId;
  }
}
