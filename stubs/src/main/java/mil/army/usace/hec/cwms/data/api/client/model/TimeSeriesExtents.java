/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.time.ZonedDateTime;

/** One version's extents; the version time is null for data that is not versioned. */
public class TimeSeriesExtents {
  private ZonedDateTime _earliestTime;
  private ZonedDateTime _latestTime;
  private ZonedDateTime _versionTime;
  private ZonedDateTime _lastUpdate;

  public TimeSeriesExtents earliestTime(ZonedDateTime earliestTime) {
    _earliestTime = earliestTime;
    return this;
  }

  public TimeSeriesExtents latestTime(ZonedDateTime latestTime) {
    _latestTime = latestTime;
    return this;
  }

  public TimeSeriesExtents versionTime(ZonedDateTime versionTime) {
    _versionTime = versionTime;
    return this;
  }

  public TimeSeriesExtents lastUpdate(ZonedDateTime lastUpdate) {
    _lastUpdate = lastUpdate;
    return this;
  }

  public ZonedDateTime getEarliestTime() {
    return _earliestTime;
  }

  public ZonedDateTime getLatestTime() {
    return _latestTime;
  }

  public ZonedDateTime getVersionTime() {
    return _versionTime;
  }

  public ZonedDateTime getLastUpdate() {
    return _lastUpdate;
  }
}
