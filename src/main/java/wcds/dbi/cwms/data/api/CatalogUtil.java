/*
 * Turns one CDA time series catalog entry into a TimeSeriesIdentifier. The identifier's location
 * is given a time zone, resolved from the entry's location time zone and the location part of the
 * id. The entry's interval offset is turned into an IntervalOffset. Any entry the identifier
 * builder rejects is logged and yields null.
 */
package wcds.dbi.cwms.data.api;

import com.google.common.flogger.FluentLogger;

import java.time.ZoneId;
import java.util.concurrent.TimeUnit;

import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesCatalogEntry;
import mil.army.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.army.usace.hec.metadata.IntervalOffset;
import mil.army.usace.hec.metadata.LocationID;
import mil.army.usace.hec.metadata.OfficeId;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifierBuilder;

import usace.cwms.db.dao.util.OracleTypeMap;

final class CatalogUtil {

  private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();

  private CatalogUtil() {
    throw new AssertionError("Utility class");
  }


  static TimeSeriesIdentifier mapToTimeSeriesIdentifier(TimeSeriesCatalogEntry entry) {
    String timeSeriesId = entry.getTimeSeriesId();

    // Only the text before the first dot goes in as the location, e.g. "Loc" for
    // "Loc.Flow.Inst.1Hour.0.raw".
    ZoneId zoneId = OracleTypeMap.toZoneId(entry.getLocationTimeZone(),
        timeSeriesId.split("\\.")[0]);

    IntervalOffset intervalOffset;
    // IntervalOffset works in seconds; defined offsets are given in minutes and converted.
    if (IntervalOffset.isDefined(entry.getIntervalOffsetMinutes().intValue())) {
      intervalOffset = IntervalOffset.fromSeconds(
          (int) TimeUnit.MINUTES.toSeconds(entry.getIntervalOffsetMinutes()));
    } else {
      intervalOffset = IntervalOffset.fromSeconds(entry.getIntervalOffsetMinutes().intValue());
    }

    try {
      TimeSeriesIdentifier identifier = new TimeSeriesIdentifierBuilder()
          .withOfficeId(new OfficeId(entry.getOffice()))
          .withTimeSeriesId(timeSeriesId, intervalOffset)
          .withIsDateVersioned(entry.isVersioned())
          .build();

      // Rebuild the identifier so its location carries the location's time zone.
      return new TimeSeriesIdentifierBuilder(identifier)
          .withLocationId(new LocationID(identifier.getLocationId().getLocation(), zoneId))
          .build();
    } catch (DataSetIllegalArgumentException e) {
      // The stack trace is logged only at FINE; otherwise a one-line warning is logged without the
      // cause.
      if (LOGGER.atFine().isEnabled()) {
        LOGGER.atFine().withCause(e).log(
            "Unable to build time series identifier from query result: " + entry);
      } else {
        LOGGER.atWarning().log(
            "Unable to build time series identifier from query result: " + entry);
      }
      // Callers get null rather than an exception for an entry that can't be parsed, so they must
      // check for it.
      return null;
    }
  }
}
