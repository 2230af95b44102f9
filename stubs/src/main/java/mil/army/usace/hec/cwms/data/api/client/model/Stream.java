/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class Stream {
  private CwmsId _id;
  private String _comment;
  private Double _length;
  private String _lengthUnits;
  private StreamNode _divertsFromStreamNode;
  private StreamNode _flowsIntoStreamNode;
  private boolean _startsDownstream;
  private Double _averageSlope;
  private String _slopeUnits;

  public Stream id(CwmsId id) { _id = id; return this; }
  public Stream comment(String comment) { _comment = comment; return this; }
  public Stream length(Double length) { _length = length; return this; }
  public Stream lengthUnits(String lengthUnits) { _lengthUnits = lengthUnits; return this; }
  public Stream divertsFromStreamNode(StreamNode node) { _divertsFromStreamNode = node; return this; }
  public Stream flowsIntoStreamNode(StreamNode node) { _flowsIntoStreamNode = node; return this; }
  public Stream startsDownstream(boolean startsDownstream) { _startsDownstream = startsDownstream; return this; }
  public Stream averageSlope(Double averageSlope) { _averageSlope = averageSlope; return this; }
  public Stream slopeUnits(String slopeUnits) { _slopeUnits = slopeUnits; return this; }
  public CwmsId getId() { return _id; }
  public String getOfficeId() { return _id == null ? null : _id.getOfficeId(); }
  public String getComment() { return _comment; }
  public Double getLength() { return _length; }
  public String getLengthUnits() { return _lengthUnits; }
  public StreamNode getDivertsFromStreamNode() { return _divertsFromStreamNode; }
  public StreamNode getFlowsIntoStreamNode() { return _flowsIntoStreamNode; }
  public boolean isStartsDownstream() { return _startsDownstream; }
  public Double getAverageSlope() { return _averageSlope; }
  public String getSlopeUnits() { return _slopeUnits; }
}
