/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.util.ArrayList;
import java.util.List;

public class TimeSeriesGroup {
  private TimeSeriesCategory _timeSeriesCategory;
  private String _officeId;
  private String _id;
  private String _description;
  private String _sharedAliasId;
  private String _sharedRefTsId;
  private List<AssignedTimeSeries> _assignedTimeSeries = new ArrayList<>();

  public TimeSeriesCategory getTimeSeriesCategory() {
    return _timeSeriesCategory;
  }

  public void setTimeSeriesCategory(TimeSeriesCategory timeSeriesCategory) {
    _timeSeriesCategory = timeSeriesCategory;
  }

  public String getOfficeId() {
    return _officeId;
  }

  public void setOfficeId(String officeId) {
    _officeId = officeId;
  }

  public String getId() {
    return _id;
  }

  public void setId(String id) {
    _id = id;
  }

  public String getDescription() {
    return _description;
  }

  public void setDescription(String description) {
    _description = description;
  }

  public String getSharedAliasId() {
    return _sharedAliasId;
  }

  public void setSharedAliasId(String sharedAliasId) {
    _sharedAliasId = sharedAliasId;
  }

  public String getSharedRefTsId() {
    return _sharedRefTsId;
  }

  public void setSharedRefTsId(String sharedRefTsId) {
    _sharedRefTsId = sharedRefTsId;
  }

  public List<AssignedTimeSeries> getAssignedTimeSeries() {
    return _assignedTimeSeries;
  }

  public void setAssignedTimeSeries(List<AssignedTimeSeries> assignedTimeSeries) {
    _assignedTimeSeries = new ArrayList<>(assignedTimeSeries);
  }
}
