/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class TimeSeriesCategory {
  private String _officeId;
  private String _id;
  private String _description;

  public TimeSeriesCategory officeId(String officeId) {
    _officeId = officeId;
    return this;
  }

  public TimeSeriesCategory id(String id) {
    _id = id;
    return this;
  }

  public TimeSeriesCategory description(String description) {
    _description = description;
    return this;
  }

  public String getOfficeId() {
    return _officeId;
  }

  public String getId() {
    return _id;
  }

  public String getDescription() {
    return _description;
  }
}
