/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.time.Instant;

public class BinaryTimeSeriesRow {
  private Instant _dateTime;
  private Instant _dataEntryDate;
  private byte[] _binaryValue;
  private String _valueUrl;
  private String _filename;
  private String _mediaType;
  private Long _qualityCode;

  public Instant getDateTime() { return _dateTime; }
  public void setDateTime(Instant dateTime) { _dateTime = dateTime; }
  public Instant getDataEntryDate() { return _dataEntryDate; }
  public void setDataEntryDate(Instant dataEntryDate) { _dataEntryDate = dataEntryDate; }
  public byte[] getBinaryValue() { return _binaryValue; }
  public void setBinaryValue(byte[] binaryValue) { _binaryValue = binaryValue; }
  public String getValueUrl() { return _valueUrl; }
  public void setValueUrl(String valueUrl) { _valueUrl = valueUrl; }
  public String getFilename() { return _filename; }
  public void setFilename(String filename) { _filename = filename; }
  public String getMediaType() { return _mediaType; }
  public void setMediaType(String mediaType) { _mediaType = mediaType; }
  public Long getQualityCode() { return _qualityCode; }
  public void setQualityCode(Long qualityCode) { _qualityCode = qualityCode; }
}
