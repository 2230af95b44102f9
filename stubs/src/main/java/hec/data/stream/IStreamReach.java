/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.stream;

/** A reach of a stream between two locations; its own id is kept as the location id. */
public interface IStreamReach {
  String getOfficeId();
  void setOfficeId(String officeId);
  String getLocationId();
  void setLocationId(String reachId);
  String getStreamId();
  void setStreamId(String streamId);
  String getUpstreamLocationId();
  void setUpstreamLocationId(String locationId);
  Double getUpstreamStation();
  void setUpstreamStation(Double station);
  String getDownstreamLocationId();
  void setDownstreamLocationId(String locationId);
  Double getDownstreamStation();
  void setDownstreamStation(Double station);
  String getConfigurationId();
  void setConfigurationId(String configurationId);
  String getReachComments();
  void setReachComments(String comments);
}
