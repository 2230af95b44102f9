/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.util.Map;

public class LocationToPublishedData {
  private CwmsId _locationId;
  private Map<String, PublishedTimeSeriesData> _publishedTimesSeries;

  public LocationToPublishedData locationId(CwmsId locationId) { _locationId = locationId; return this; }

  public LocationToPublishedData publishedTimesSeries(Map<String, PublishedTimeSeriesData> series) {
    _publishedTimesSeries = series;
    return this;
  }

  public CwmsId getLocationId() { return _locationId; }
  public Map<String, PublishedTimeSeriesData> getPublishedTimesSeries() { return _publishedTimesSeries; }
}
