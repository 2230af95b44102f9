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

  public String getOfficeId() { return _officeId; }
  public void setOfficeId(String officeId) { _officeId = officeId; }
  public String getStreamId() { return _streamId; }
  public void setStreamId(String streamId) { _streamId = streamId; }
  public String getComment() { return _comment; }
  public void setComment(String comment) { _comment = comment; }
  public Double getLength() { return _length; }
  public void setLength(Double length) { _length = length; }
  public String getDivertsFromStream() { return _divertsFromStream; }
  public void setDivertsFromStream(String streamId) { _divertsFromStream = streamId; }
  public Double getDivertsFromStation() { return _divertsFromStation; }
  public void setDivertsFromStation(Double station) { _divertsFromStation = station; }
  public String getDivertsFromBank() { return _divertsFromBank; }
  public void setDivertsFromBank(String bank) { _divertsFromBank = bank; }
  public String getFlowsIntoStream() { return _flowsIntoStream; }
  public void setFlowsIntoStream(String streamId) { _flowsIntoStream = streamId; }
  public Double getFlowsIntoStation() { return _flowsIntoStation; }
  public void setFlowsIntoStation(Double station) { _flowsIntoStation = station; }
  public String getFlowsIntoBank() { return _flowsIntoBank; }
  public void setFlowsIntoBank(String bank) { _flowsIntoBank = bank; }
  public boolean startsDownstream() { return _startsDownstream; }
  public void setStartsDownstream(boolean startsDownstream) { _startsDownstream = startsDownstream; }
  public Double getAverageSlope() { return _averageSlope; }
  public void setAverageSlope(Double averageSlope) { _averageSlope = averageSlope; }
}
