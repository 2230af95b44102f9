/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.rating;

import hec.data.DataSetException;

public class JDomRatingSpecification implements IRatingSpecification {
  private final String _specId;
  private final LocationRef _locationRef;

  /** The id is "location.indParams;depParam.templateVersion.specVersion". */
  public JDomRatingSpecification(String officeId, String specId) throws DataSetException {
    if (officeId == null || specId == null || !specId.matches("[^.]+\\.[^.;]+;[^.;]+\\.[^.]+\\.[^.]+")) {
      throw new DataSetException("Invalid rating spec id: " + specId);
    }
    _specId = specId;
    _locationRef = new LocationRef(officeId, specId.substring(0, specId.indexOf('.')));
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
