/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.timeseries;

import java.time.ZoneId;

import mil.army.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.army.usace.hec.metadata.IntervalOffset;
import mil.army.usace.hec.metadata.LocationID;
import mil.army.usace.hec.metadata.OfficeId;

public final class TimeSeriesIdentifierFactory {
  private TimeSeriesIdentifierFactory() {
  }

  public static TimeSeriesIdentifier from(OfficeId officeId, String timeSeriesId, ZoneId zoneId)
      throws DataSetIllegalArgumentException {
    return from(officeId, timeSeriesId, null, zoneId);
  }

  public static TimeSeriesIdentifier from(OfficeId officeId, String timeSeriesId, IntervalOffset intervalOffset,
      ZoneId zoneId) throws DataSetIllegalArgumentException {
    TimeSeriesIdentifier identifier = new TimeSeriesIdentifierBuilder().withOfficeId(officeId)
        .withTimeSeriesId(timeSeriesId, intervalOffset).build();
    return new TimeSeriesIdentifierBuilder(identifier)
        .withLocationId(new LocationID(identifier.getLocationId().getLocation(), zoneId)).build();
  }
}
