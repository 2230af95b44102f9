/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

/** A location on a stream; its id and office are those of its node. */
public class StreamLocation {
  private StreamLocationNode _streamLocationNode;
  private Double _publishedStation;
  private Double _navigationStation;
  private Double _lowestMeasurableStage;
  private Double _totalDrainageArea;
  private Double _ungagedDrainageArea;
  private String _areaUnits;
  private String _stageUnits;

  public StreamLocation streamLocationNode(StreamLocationNode node) { _streamLocationNode = node; return this; }
  public StreamLocation publishedStation(Double station) { _publishedStation = station; return this; }
  public StreamLocation navigationStation(Double station) { _navigationStation = station; return this; }
  public StreamLocation lowestMeasurableStage(Double stage) { _lowestMeasurableStage = stage; return this; }
  public StreamLocation totalDrainageArea(Double area) { _totalDrainageArea = area; return this; }
  public StreamLocation ungagedDrainageArea(Double area) { _ungagedDrainageArea = area; return this; }
  public StreamLocation areaUnits(String areaUnits) { _areaUnits = areaUnits; return this; }
  public StreamLocation stageUnits(String stageUnits) { _stageUnits = stageUnits; return this; }
  public StreamLocationNode getStreamLocationNode() { return _streamLocationNode; }
  public CwmsId getId() { return _streamLocationNode == null ? null : _streamLocationNode.getId(); }
  public String getOfficeId() { return getId() == null ? null : getId().getOfficeId(); }
  public Double getPublishedStation() { return _publishedStation; }
  public Double getNavigationStation() { return _navigationStation; }
  public Double getLowestMeasurableStage() { return _lowestMeasurableStage; }
  public Double getTotalDrainageArea() { return _totalDrainageArea; }
  public Double getUngagedDrainageArea() { return _ungagedDrainageArea; }
  public String getAreaUnits() { return _areaUnits; }
  public String getStageUnits() { return _stageUnits; }
}
