/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class PublishedTimeSeriesData {
  private CwmsId _timeSeriesId;
  private Integer _intervalOffsetMinutes;
  private String _timezoneName;

  public PublishedTimeSeriesData timeSeriesId(CwmsId timeSeriesId) { _timeSeriesId = timeSeriesId; return this; }

  public PublishedTimeSeriesData intervalOffsetMinutes(Integer offset) { _intervalOffsetMinutes = offset; return this; }
  public PublishedTimeSeriesData timezoneName(String timezoneName) { _timezoneName = timezoneName; return this; }
  public CwmsId getTimeSeriesId() { return _timeSeriesId; }
  public Integer getIntervalOffsetMinutes() { return _intervalOffsetMinutes; }
  public String getTimezoneName() { return _timezoneName; }
}
