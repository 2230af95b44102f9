/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.stream;

public class StreamLocationImpl implements IStreamLocation {
  private String _officeId;
  private String _streamId;
  private String _locationId;
  private String _bank;
  private Double _station;
  private Double _publishedStation;
  private Double _navigationStation;
  private Double _lowestMeasurableStage;
  private Double _totalDrainageArea;
  private Double _ungagedDrainageArea;

  @Override public String getOfficeId() { return _officeId; }
  @Override public void setOfficeId(String officeId) { _officeId = officeId; }
  @Override public String getStreamId() { return _streamId; }
  @Override public void setStreamId(String streamId) { _streamId = streamId; }
  @Override public String getLocationId() { return _locationId; }
  @Override public void setLocationId(String locationId) { _locationId = locationId; }
  @Override public String getBank() { return _bank; }
  @Override public void setBank(String bank) { _bank = bank; }
  @Override public Double getStation() { return _station; }
  @Override public void setStation(Double station) { _station = station; }
  @Override public Double getPublishedStation() { return _publishedStation; }
  @Override public void setPublishedStation(Double station) { _publishedStation = station; }
  @Override public Double getNavigationStation() { return _navigationStation; }
  @Override public void setNavigationStation(Double station) { _navigationStation = station; }
  @Override public Double getLowestMeasurableStage() { return _lowestMeasurableStage; }
  @Override public void setLowestMeasurableStage(Double stage) { _lowestMeasurableStage = stage; }
  @Override public Double getTotalDrainageArea() { return _totalDrainageArea; }
  @Override public void setTotalDrainageArea(Double area) { _totalDrainageArea = area; }
  @Override public Double getUngagedDrainageArea() { return _ungagedDrainageArea; }
  @Override public void setUngagedDrainageArea(Double area) { _ungagedDrainageArea = area; }
}
