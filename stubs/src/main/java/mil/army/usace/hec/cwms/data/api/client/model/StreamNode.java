/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

/** A point of a stream: its station, in station units, and bank. */
public class StreamNode {
  private CwmsId _streamId;
  private Double _station;
  private Bank _bank;
  private String _stationUnits;

  public StreamNode streamId(CwmsId streamId) { _streamId = streamId; return this; }
  public StreamNode station(Double station) { _station = station; return this; }
  public StreamNode bank(Bank bank) { _bank = bank; return this; }
  public StreamNode stationUnits(String stationUnits) { _stationUnits = stationUnits; return this; }
  public CwmsId getStreamId() { return _streamId; }
  public Double getStation() { return _station; }
  public Bank getBank() { return _bank; }
  public String getStationUnits() { return _stationUnits; }
}
