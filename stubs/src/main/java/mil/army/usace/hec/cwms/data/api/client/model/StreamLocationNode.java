/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

/** A location and the point of the stream where it lies. */
public class StreamLocationNode {
  private CwmsId _id;
  private StreamNode _streamNode;

  public StreamLocationNode id(CwmsId id) { _id = id; return this; }
  public StreamLocationNode streamNode(StreamNode streamNode) { _streamNode = streamNode; return this; }
  public CwmsId getId() { return _id; }
  public StreamNode getStreamNode() { return _streamNode; }
  public Double getStation() { return _streamNode == null ? null : _streamNode.getStation(); }
  public Bank getBank() { return _streamNode == null ? null : _streamNode.getBank(); }
}
