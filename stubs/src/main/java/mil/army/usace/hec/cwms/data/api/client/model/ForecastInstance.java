/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.time.Instant;
import java.util.Map;

/**
 * Mutable holder of a spec, four instants, notes, a metadata map and file fields, filled by
 * chained setters that return this; the map and byte array are kept as the same objects passed in,
 * so later changes show through.
 */
public class ForecastInstance {
  private ForecastSpec _spec;
  private Instant _dateTime;
  private Instant _issueDateTime;
  private Instant _firstDateTime;
  private Instant _lastDateTime;
  private Integer _maxAge;
  private String _notes;
  private Map<String, String> _metadata;
  private String _filename;
  private String _fileDescription;
  private String _fileMediaType;
  private byte[] _fileData;
  private String _fileDataUrl;

  public ForecastInstance spec(ForecastSpec spec) { _spec = spec; return this; }
  public ForecastInstance dateTime(Instant dateTime) { _dateTime = dateTime; return this; }
  public ForecastInstance issueDateTime(Instant issueDateTime) { _issueDateTime = issueDateTime; return this; }
  public ForecastInstance firstDateTime(Instant firstDateTime) { _firstDateTime = firstDateTime; return this; }
  public ForecastInstance lastDateTime(Instant lastDateTime) { _lastDateTime = lastDateTime; return this; }
  public ForecastInstance maxAge(Integer maxAge) { _maxAge = maxAge; return this; }
  public ForecastInstance notes(String notes) { _notes = notes; return this; }
  public ForecastInstance metadata(Map<String, String> metadata) { _metadata = metadata; return this; }
  public ForecastInstance filename(String filename) { _filename = filename; return this; }
  public ForecastInstance fileDescription(String fileDescription) { _fileDescription = fileDescription; return this; }
  public ForecastInstance fileMediaType(String fileMediaType) { _fileMediaType = fileMediaType; return this; }
  public ForecastInstance fileData(byte[] fileData) { _fileData = fileData; return this; }
  public ForecastInstance fileDataUrl(String fileDataUrl) { _fileDataUrl = fileDataUrl; return this; }

  public ForecastSpec getSpec() { return _spec; }
  public Instant getDateTime() { return _dateTime; }
  public Instant getIssueDateTime() { return _issueDateTime; }
  public Instant getFirstDateTime() { return _firstDateTime; }
  public Instant getLastDateTime() { return _lastDateTime; }
  public Integer getMaxAge() { return _maxAge; }
  public String getNotes() { return _notes; }
  public Map<String, String> getMetadata() { return _metadata; }
  public String getFilename() { return _filename; }
  public String getFileDescription() { return _fileDescription; }
  public String getFileMediaType() { return _fileMediaType; }
  public byte[] getFileData() { return _fileData; }
  public String getFileDataUrl() { return _fileDataUrl; }
}
