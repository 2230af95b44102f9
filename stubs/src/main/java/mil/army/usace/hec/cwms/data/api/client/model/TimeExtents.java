/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.time.ZonedDateTime;

public class TimeExtents {
  private ZonedDateTime _earliestTime;
  private ZonedDateTime _latestTime;

  public ZonedDateTime getEarliestTime() {
    return _earliestTime;
  }

  public TimeExtents earliestTime(ZonedDateTime earliestTime) {
    _earliestTime = earliestTime;
    return this;
  }

  public ZonedDateTime getLatestTime() {
    return _latestTime;
  }

  public TimeExtents latestTime(ZonedDateTime latestTime) {
    _latestTime = latestTime;
    return this;
  }
}
