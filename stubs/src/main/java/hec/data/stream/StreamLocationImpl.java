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

  public String getOfficeId() { return _officeId; }
  public void setOfficeId(String officeId) { _officeId = officeId; }
  public String getStreamId() { return _streamId; }
  public void setStreamId(String streamId) { _streamId = streamId; }
  public String getLocationId() { return _locationId; }
  public void setLocationId(String locationId) { _locationId = locationId; }
  public String getBank() { return _bank; }
  public void setBank(String bank) { _bank = bank; }
  public Double getStation() { return _station; }
  public void setStation(Double station) { _station = station; }
  public Double getPublishedStation() { return _publishedStation; }
  public void setPublishedStation(Double station) { _publishedStation = station; }
  public Double getNavigationStation() { return _navigationStation; }
  public void setNavigationStation(Double station) { _navigationStation = station; }
  public Double getLowestMeasurableStage() { return _lowestMeasurableStage; }
  public void setLowestMeasurableStage(Double stage) { _lowestMeasurableStage = stage; }
  public Double getTotalDrainageArea() { return _totalDrainageArea; }
  public void setTotalDrainageArea(Double area) { _totalDrainageArea = area; }
  public Double getUngagedDrainageArea() { return _ungagedDrainageArea; }
  public void setUngagedDrainageArea(Double area) { _ungagedDrainageArea = area; }
}
