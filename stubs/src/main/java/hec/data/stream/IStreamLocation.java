/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.stream;

/** A location at a station and bank of a stream, with its drainage areas and stages. */
public interface IStreamLocation {
  String getOfficeId();
  void setOfficeId(String officeId);
  String getStreamId();
  void setStreamId(String streamId);
  String getLocationId();
  void setLocationId(String locationId);
  String getBank();
  void setBank(String bank);
  Double getStation();
  void setStation(Double station);
  Double getPublishedStation();
  void setPublishedStation(Double station);
  Double getNavigationStation();
  void setNavigationStation(Double station);
  Double getLowestMeasurableStage();
  void setLowestMeasurableStage(Double stage);
  Double getTotalDrainageArea();
  void setTotalDrainageArea(Double area);
  Double getUngagedDrainageArea();
  void setUngagedDrainageArea(Double area);
}
