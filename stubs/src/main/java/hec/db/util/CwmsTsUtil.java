/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.util;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import com.google.common.flogger.FluentLogger;

import mil.army.usace.hec.data.timeseries.TimeSeries;
import mil.army.usace.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

/** Text for the metrics and logs of time series calls. */
public final class CwmsTsUtil {
  private CwmsTsUtil() {
  }

  public static String parseTimeSeriesTemplate(List<TimeSeriesTemplate> templates) {
    return templates.stream().map(TimeSeriesTemplate::toString).collect(Collectors.joining("; "));
  }

  public static String parseTimeSeries(Collection<TimeSeries> timeSeries) {
    return timeSeries.stream().filter(java.util.Objects::nonNull)
        .map(ts -> ts.getTimeSeriesIdentifier() + " [" + ts.getStartTime() + ", " + ts.getEndTime() + "]")
        .collect(Collectors.joining("; "));
  }

  public static void log(FluentLogger logger, long startMillis, long endMillis, String action,
      Optional<TimeSeries> timeSeries, TimeSeriesIdentifier identifier) {
    logger.atFine().log("%s of %s: %d values in %d ms", action, identifier,
        timeSeries.map(TimeSeries::getNumberValues).orElse(0), endMillis - startMillis);
  }

  public static void logRetrieveTimeSeriesMap(FluentLogger logger, List<TimeSeriesTemplate> templates, int count) {
    logger.atFine().log("Retrieving %d time series: %s", count, parseTimeSeriesTemplate(templates));
  }
}
