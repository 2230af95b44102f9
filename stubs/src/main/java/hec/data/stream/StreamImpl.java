/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.stream;

public class StreamImpl implements IStream {
  private String _officeId;
  private String _streamId;
  private String _comment;
  private Double _length;
  private String _divertsFromStream;
  private Double _divertsFromStation;
  private String _divertsFromBank;
  private String _flowsIntoStream;
  private Double _flowsIntoStation;
  private String _flowsIntoBank;
  private boolean _startsDownstream;
  private Double _averageSlope;

  @Override public String getOfficeId() { return _officeId; }
  @Override public void setOfficeId(String officeId) { _officeId = officeId; }
  @Override public String getStreamId() { return _streamId; }
  @Override public void setStreamId(String streamId) { _streamId = streamId; }
  @Override public String getComment() { return _comment; }
  @Override public void setComment(String comment) { _comment = comment; }
  @Override public Double getLength() { return _length; }
  @Override public void setLength(Double length) { _length = length; }
  @Override public String getDivertsFromStream() { return _divertsFromStream; }
  @Override public void setDivertsFromStream(String streamId) { _divertsFromStream = streamId; }
  @Override public Double getDivertsFromStation() { return _divertsFromStation; }
  @Override public void setDivertsFromStation(Double station) { _divertsFromStation = station; }
  @Override public String getDivertsFromBank() { return _divertsFromBank; }
  @Override public void setDivertsFromBank(String bank) { _divertsFromBank = bank; }
  @Override public String getFlowsIntoStream() { return _flowsIntoStream; }
  @Override public void setFlowsIntoStream(String streamId) { _flowsIntoStream = streamId; }
  @Override public Double getFlowsIntoStation() { return _flowsIntoStation; }
  @Override public void setFlowsIntoStation(Double station) { _flowsIntoStation = station; }
  @Override public String getFlowsIntoBank() { return _flowsIntoBank; }
  @Override public void setFlowsIntoBank(String bank) { _flowsIntoBank = bank; }
  @Override public boolean startsDownstream() { return _startsDownstream; }
  @Override public void setStartsDownstream(boolean startsDownstream) { _startsDownstream = startsDownstream; }
  @Override public Double getAverageSlope() { return _averageSlope; }
  @Override public void setAverageSlope(Double averageSlope) { _averageSlope = averageSlope; }
}
