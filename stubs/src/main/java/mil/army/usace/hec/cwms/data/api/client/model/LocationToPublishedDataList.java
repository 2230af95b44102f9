/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.util.List;

public class LocationToPublishedDataList {
  private List<LocationToPublishedData> _locationToPublishedData;

  public LocationToPublishedDataList locationToPublishedData(List<LocationToPublishedData> list) {
    _locationToPublishedData = list;
    return this;
  }

  public List<LocationToPublishedData> getLocationToPublishedData() { return _locationToPublishedData; }
}
