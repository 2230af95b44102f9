/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

/** A reach of a stream between an upstream and a downstream location. */
public class StreamReach {
  private CwmsId _id;
  private CwmsId _streamId;
  private StreamLocationNode _upstreamNode;
  private StreamLocationNode _downstreamNode;
  private CwmsId _configurationId;
  private String _comment;

  public StreamReach id(CwmsId id) { _id = id; return this; }
  public StreamReach streamId(CwmsId streamId) { _streamId = streamId; return this; }
  public StreamReach upstreamNode(StreamLocationNode node) { _upstreamNode = node; return this; }
  public StreamReach downstreamNode(StreamLocationNode node) { _downstreamNode = node; return this; }
  public StreamReach configurationId(CwmsId configurationId) { _configurationId = configurationId; return this; }
  public StreamReach comment(String comment) { _comment = comment; return this; }
  public CwmsId getId() { return _id; }
  public String getOfficeId() { return _id == null ? null : _id.getOfficeId(); }
  public CwmsId getStreamId() { return _streamId; }
  public StreamLocationNode getUpstreamNode() { return _upstreamNode; }
  public StreamLocationNode getDownstreamNode() { return _downstreamNode; }
  public CwmsId getConfigurationId() { return _configurationId; }
  public String getComment() { return _comment; }
}
