/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.rating;

import hec.data.DataSetException;

import mil.army.usace.hec.metadata.OfficeId;

public class JDomRatingTemplate implements IRatingTemplate {
  private final OfficeId _officeId;
  private final String _templateId;

  /** The id is "indParams;depParam.version". */
  public JDomRatingTemplate(String officeId, String templateId) throws DataSetException {
    if (officeId == null || templateId == null || !templateId.matches("[^.;]+;[^.;]+\\.[^.]+")) {
      throw new DataSetException("Invalid rating template id: " + templateId);
    }
    _officeId = new OfficeId(officeId);
    _templateId = templateId;
  }

  @Override
  public OfficeId getOfficeId() {
    return _officeId;
  }

  @Override
  public String toString() {
    return _templateId;
  }
}
