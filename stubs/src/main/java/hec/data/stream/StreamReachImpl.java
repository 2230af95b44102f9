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

  @Override public String getOfficeId() { return _officeId; }
  @Override public void setOfficeId(String officeId) { _officeId = officeId; }
  @Override public String getLocationId() { return _locationId; }
  @Override public void setLocationId(String reachId) { _locationId = reachId; }
  @Override public String getStreamId() { return _streamId; }
  @Override public void setStreamId(String streamId) { _streamId = streamId; }
  @Override public String getUpstreamLocationId() { return _upstreamLocationId; }
  @Override public void setUpstreamLocationId(String locationId) { _upstreamLocationId = locationId; }
  @Override public Double getUpstreamStation() { return _upstreamStation; }
  @Override public void setUpstreamStation(Double station) { _upstreamStation = station; }
  @Override public String getDownstreamLocationId() { return _downstreamLocationId; }
  @Override public void setDownstreamLocationId(String locationId) { _downstreamLocationId = locationId; }
  @Override public Double getDownstreamStation() { return _downstreamStation; }
  @Override public void setDownstreamStation(Double station) { _downstreamStation = station; }
  @Override public String getConfigurationId() { return _configurationId; }
  @Override public void setConfigurationId(String configurationId) { _configurationId = configurationId; }
  @Override public String getReachComments() { return _reachComments; }
  @Override public void setReachComments(String comments) { _reachComments = comments; }
}
