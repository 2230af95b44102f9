/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class AssignedTimeSeries {
  private String _officeId;
  private String _timeseriesId;
  private String _aliasId;
  private String _refTsId;
  private Integer _attribute;
  private Long _tsCode;

  public String getOfficeId() {
    return _officeId;
  }

  public void setOfficeId(String officeId) {
    _officeId = officeId;
  }

  public String getTimeseriesId() {
    return _timeseriesId;
  }

  public void setTimeseriesId(String timeseriesId) {
    _timeseriesId = timeseriesId;
  }

  public String getAliasId() {
    return _aliasId;
  }

  public void setAliasId(String aliasId) {
    _aliasId = aliasId;
  }

  public String getRefTsId() {
    return _refTsId;
  }

  public void setRefTsId(String refTsId) {
    _refTsId = refTsId;
  }

  public Integer getAttribute() {
    return _attribute;
  }

  public void setAttribute(Integer attribute) {
    _attribute = attribute;
  }

  public Long getTsCode() {
    return _tsCode;
  }

  public void setTsCode(Long tsCode) {
    _tsCode = tsCode;
  }
}
