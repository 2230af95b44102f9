/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.stream;

/** A stream: its length, where it diverts from and flows into another stream, and its slope. */
public interface IStream {
  String getOfficeId();
  void setOfficeId(String officeId);
  String getStreamId();
  void setStreamId(String streamId);
  String getComment();
  void setComment(String comment);
  Double getLength();
  void setLength(Double length);
  String getDivertsFromStream();
  void setDivertsFromStream(String streamId);
  Double getDivertsFromStation();
  void setDivertsFromStation(Double station);
  String getDivertsFromBank();
  void setDivertsFromBank(String bank);
  String getFlowsIntoStream();
  void setFlowsIntoStream(String streamId);
  Double getFlowsIntoStation();
  void setFlowsIntoStation(Double station);
  String getFlowsIntoBank();
  void setFlowsIntoBank(String bank);
  boolean startsDownstream();
  void setStartsDownstream(boolean startsDownstream);
  Double getAverageSlope();
  void setAverageSlope(Double averageSlope);
}
