/*
 * Converts time series between the host's model and the CDA client's through two wrapTimeSeries
 * overloads. Going out, the parallel times, values and quality arrays are zipped into one Value
 * row per time index, and the identifier is split into name, office, zone id and offset. Coming
 * in, the rows are unzipped back into arrays and the identifier is rebuilt with
 * TimeSeriesIdentifierFactory. On the host side the version date is an instant; on the client side
 * it is a time zoned at UTC.
 */
package wcds.dbi.cwms.data.api;

import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mil.army.usace.hec.cwms.data.api.client.model.TimeSeries.Value;
import mil.army.usace.hec.data.timeseries.Quality;
import mil.army.usace.hec.data.timeseries.TimeSeries;
import mil.army.usace.hec.data.timeseries.TimeSeriesBuilder;
import mil.army.usace.hec.data.timeseries.VersionDate;
import mil.army.usace.hec.metadata.DataSetException;
import mil.army.usace.hec.metadata.IntervalOffset;
import mil.army.usace.hec.metadata.OfficeId;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;

/**
 * Maps between the host's time series and the CDA client's: identifier (office, interval offset
 * in minutes, time zone), units, times, values, quality and version date.
 */
final class CdaTimeSeriesDaoUtil {

    /**
     * Throwing here makes even reflective construction fail, since the class only offers static
     * methods.
     */
    private CdaTimeSeriesDaoUtil() {
        throw new AssertionError("Utility class");
    }

    static mil.army.usace.hec.cwms.data.api.client.model.TimeSeries wrapTimeSeries(TimeSeries timeSeries) {
        TimeSeriesIdentifier identifier = timeSeries.getTimeSeriesIdentifier();
        long[] times = timeSeries.getTimes();
        double[] values = timeSeries.getValues();
        // Quality is optional on the host. Without it, each row is given quality code 0, so three
        // times with no quality go out as rows coded 0, 0 and 0.
        int[] quality = timeSeries.getQuality().map(Quality::getIntQuality).orElse(null);
        List<Value> rows = new ArrayList<>(times.length);
        for (int i = 0; i < times.length; i++) {
            // Values and quality are read at the same index as times, so all three arrays are
            // taken to run parallel to the times array.
            rows.add(new Value(times[i], values[i], quality == null ? 0 : quality[i]));
        }
        // getOffsetMinutes keeps the undefined marker as it is.
        return new mil.army.usace.hec.cwms.data.api.client.model.TimeSeries()
                .name(identifier.getTimeSeriesId())
                .officeId(identifier.getOfficeId().map(OfficeId::getOfficeId).orElse(null))
                .units(timeSeries.getUnits())
                .timeZone(identifier.getIntervalZoneId().map(ZoneId::getId).orElse(null))
                .intervalOffset((long) identifier.getIntervalOffset().getOffsetMinutes())
                .versionDate(timeSeries.getVersionDate().flatMap(VersionDate::getVersionDate)
                        .map(d -> d.atZone(ZoneOffset.UTC)).orElse(null))
                .values(rows);
    }

    static TimeSeries wrapTimeSeries(mil.army.usace.hec.cwms.data.api.client.model.TimeSeries timeSeries) throws DataSetException {
        // When the server sends no offset, null is passed to IntervalOffset.fromMinutes. A value
        // such as 15L reaches it as 15 through intValue.
        IntervalOffset offset = IntervalOffset.fromMinutes(
                Optional.ofNullable(timeSeries.getIntervalOffset()).map(Long::intValue).orElse(null));
        // A zone name such as "US/Central" is parsed by ZoneId.of, and a name it does not know
        // makes it throw. A missing zone leaves the identifier's zone null.
        ZoneId zoneId = Optional.ofNullable(timeSeries.getTimeZone()).map(ZoneId::of).orElse(null);
        TimeSeriesIdentifier identifier = TimeSeriesIdentifierFactory.from(new OfficeId(timeSeries.getOfficeId()),
                timeSeries.getName(), offset, zoneId);
        List<Value> rows = timeSeries.getValues();
        long[] times = rows.stream().mapToLong(Value::dateTime).toArray();
        // The row list is streamed once per column, so times, values and quality codes keep the
        // row order and line up by index. Quality is always set here, even when every code is 0.
        TimeSeriesBuilder builder = TimeSeriesBuilder.createBuilder(identifier, timeSeries.getUnits())
                .withTimes(times)
                .withValues(rows.stream().mapToDouble(Value::value).toArray())
                .withQuality(new Quality(rows.stream().mapToInt(Value::qualityCode).toArray()));
        // The version date is added only when the server sends one. The zoned time is reduced to
        // its instant, so the zone the server used is dropped.
        if (timeSeries.getVersionDate() != null) {
            builder.withVersionDate(VersionDate.of(timeSeries.getVersionDate().toInstant()));
        }
        return builder.build();
    }
}
