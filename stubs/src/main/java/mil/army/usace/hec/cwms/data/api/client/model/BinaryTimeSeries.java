/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.time.Instant;
import java.util.List;

public class BinaryTimeSeries {
  private String _officeId;
  private String _name;
  private String _timeZone;
  private Long _intervalOffset;
  private Instant _versionDate;
  private DateVersionType _dateVersionType;
  private List<BinaryTimeSeriesRow> _binaryValues;

  public enum DateVersionType {
    UNVERSIONED, SINGLE_VERSION
  }

  public String getOfficeId() { return _officeId; }
  public void setOfficeId(String officeId) { _officeId = officeId; }
  public String getName() { return _name; }
  public void setName(String name) { _name = name; }
  public String getTimeZone() { return _timeZone; }
  public void setTimeZone(String timeZone) { _timeZone = timeZone; }
  /**
   * This stub has no getter for the interval offset, so it cannot be read back, unlike the
   * library's model, which has one.
   */
  public void setIntervalOffset(Long intervalOffset) { _intervalOffset = intervalOffset; }
  public Instant getVersionDate() { return _versionDate; }
  public void setVersionDate(Instant versionDate) { _versionDate = versionDate; }
  public DateVersionType getDateVersionType() { return _dateVersionType; }
  public void setDateVersionType(DateVersionType dateVersionType) { _dateVersionType = dateVersionType; }
  public List<BinaryTimeSeriesRow> getBinaryValues() { return _binaryValues; }
  public void setBinaryValues(List<BinaryTimeSeriesRow> binaryValues) { _binaryValues = binaryValues; }
}
