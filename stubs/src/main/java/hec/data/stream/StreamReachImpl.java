/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.stream;

public class StreamReachImpl implements IStreamReach {
  private String _officeId;
  private String _locationId;
  private String _streamId;
  private String _upstreamLocationId;
  private Double _upstreamStation;
  private String _downstreamLocationId;
  private Double _downstreamStation;
  private String _configurationId;
  private String _reachComments;

  public String getOfficeId() { return _officeId; }
  public void setOfficeId(String officeId) { _officeId = officeId; }
  public String getLocationId() { return _locationId; }
  public void setLocationId(String reachId) { _locationId = reachId; }
  public String getStreamId() { return _streamId; }
  public void setStreamId(String streamId) { _streamId = streamId; }
  public String getUpstreamLocationId() { return _upstreamLocationId; }
  public void setUpstreamLocationId(String locationId) { _upstreamLocationId = locationId; }
  public Double getUpstreamStation() { return _upstreamStation; }
  public void setUpstreamStation(Double station) { _upstreamStation = station; }
  public String getDownstreamLocationId() { return _downstreamLocationId; }
  public void setDownstreamLocationId(String locationId) { _downstreamLocationId = locationId; }
  public Double getDownstreamStation() { return _downstreamStation; }
  public void setDownstreamStation(Double station) { _downstreamStation = station; }
  public String getConfigurationId() { return _configurationId; }
  public void setConfigurationId(String configurationId) { _configurationId = configurationId; }
  public String getReachComments() { return _reachComments; }
  public void setReachComments(String comments) { _reachComments = comments; }
}
