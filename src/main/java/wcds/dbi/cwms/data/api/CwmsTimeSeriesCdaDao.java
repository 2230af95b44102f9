/*
 * Carries out time series data access through the CWMS Data API client controllers: identifier
 * deletes, renames, updates and stores, value deletes by time window, paged retrieval, chunked
 * stores and catalog queries that yield extents and time windows. Multi-series and `submit…`
 * variants fan out to the single-series methods through the inherited `supplyAsync`/`runAsync`
 * helpers, then wait on every future with the inherited `join`. The two controller fields are
 * shared by all calls, including those made from async tasks; identifier controllers are built
 * fresh for each call. Checked `IOException`s from the client are turned into DAO exceptions by
 * the inherited `wrapIOException` before they leave a method.
 */
package wcds.dbi.cwms.data.api;

import com.google.common.flogger.FluentLogger;

import hec.data.TimeWindow;
import hec.data.TimeWindowMap;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbException;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.db.DbRuntimeException;
import hec.db.cwms.CwmsTimeSeriesDao;
import hec.db.cwms.DataAccessKey;
import hec.db.util.CwmsMetricsBuilder;
import hec.db.util.CwmsTsUtil;
import hec.lang.Const;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.chrono.ChronoZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.CatalogController;
import mil.army.usace.hec.cwms.data.api.client.controllers.TimeSeriesCatalogEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.TimeSeriesController;
import mil.army.usace.hec.cwms.data.api.client.controllers.TimeSeriesEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.TimeSeriesIdentifierController;
import mil.army.usace.hec.cwms.data.api.client.controllers.TimeSeriesIdentifierEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesCatalog;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesCatalogEntry;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesExtents;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesIdentifierDescriptor;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;
import mil.army.usace.hec.data.timeseries.Quality;
import mil.army.usace.hec.data.timeseries.TimeSeries;
import mil.army.usace.hec.data.timeseries.TimeSeriesBuilder;
import mil.army.usace.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.army.usace.hec.metadata.DataSetException;
import mil.army.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.army.usace.hec.metadata.IntervalOffset;
import mil.army.usace.hec.metadata.OfficeId;
import mil.army.usace.hec.metadata.constants.NumericalConstants;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesExtent;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;

import rma.services.annotations.ServiceProvider;

import usace.metrics.services.Timer;

/**
 * RADAR backed implementation of the CWMS Time Series DAO using the CWMS Data
 * API
 *
 */
@ServiceProvider(service = CwmsTimeSeriesDao.class, path = {"db-cda"})
public final class CwmsTimeSeriesCdaDao extends DesupportedCwmsTimeSeriesCdaDao implements CwmsTimeSeriesDao {

    private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
    // Number of values asked for per retrieve request, read from the system property
    // `cwms.data.api.client.ts.retrieve.size`. `Integer.getInteger` falls back to 5000 when the
    // property is absent or not an integer. A series longer than this comes back over several
    // pages, which `retrieveTimeSeries` follows.
    private static final int TS_RETRIEVE_PAGE_SIZE = Integer.getInteger("cwms.data.api.client.ts.retrieve.size", 5000);
    // Largest number of values sent in one store request, from
    // `cwms.data.api.client.ts.store.chunk.size`; the default 7 * 24 * 8 is 1344. A series with
    // more values is split. For example, 3000 values become chunks [0,1344), [1344,2688) and
    // [2688,3000), and each chunk is posted by its own async task.
    private static final int TS_STORE_CHUNK_SIZE   = Integer.getInteger("cwms.data.api.client.ts.store.chunk.size", 7 * 24 * 8);

    // Shared by every retrieve, delete and store in this class, including the store chunks and
    // multi-series retrievals run inside async tasks.
    private final TimeSeriesController _timeSeriesController = new TimeSeriesController();
    // Used only by the catalog-based queries (`getTimeSeriesExtentMap`, `getTimeRange`,
    // `getTimeSeriesExtents`).
    private final CatalogController _catalogController = new CatalogController();

    @Override
    public void deleteTimeSeriesCascade(DataAccessKey dataAccessKey, TimeSeriesIdentifier description) throws DbIoException {
        // `DeleteMethod.ALL` asks the server to remove both the identifier and its data.
        deleteInternal(dataAccessKey, description, DeleteMethod.ALL);
    }
    
    // Shared by the three identifier delete methods, which differ only in the `DeleteMethod`
    // passed. The office id has to be on the identifier itself. Without it a `DbIoException` is
    // thrown before any request is built, and no fallback office is looked up.
    private void deleteInternal(DataAccessKey dataAccessKey, TimeSeriesIdentifier description, DeleteMethod method) throws DbIoException {
        try {

            String officeId = description.getOfficeId().map(OfficeId::getOfficeId)
                    .orElseThrow(() -> new DbIoException("Cannot delete timeseries id: " + description + " without a providing an office id"));

            // The request is keyed by the identifier's text id and office; the delete method
            // decides how much the server removes.
            TimeSeriesIdentifierEndpointInput.Delete input = TimeSeriesIdentifierEndpointInput.delete(description.getTimeSeriesId(), officeId)
                    .method(method);

            TimeSeriesIdentifierController controller = new TimeSeriesIdentifierController();

            // Any `IOException` from the request is converted by `wrapIOException` and rethrown.
            controller.deleteTimeSeriesIdentifier(getApiConnectionInfo(dataAccessKey), input);

        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }
    
    @Override
    public void deleteTimeSeriesData(DataAccessKey dataAccessKey, TimeSeriesIdentifier description) throws DbIoException {
        // `DeleteMethod.DATA` asks for the stored values to be removed and the identifier kept.
        deleteInternal(dataAccessKey, description, DeleteMethod.DATA);
    }
    
    @Override
    public void deleteTimeSeriesIdentifier(DataAccessKey dataAccessKey, TimeSeriesIdentifier description) throws DbIoException {
        // `DeleteMethod.KEY` asks for only the identifier to be removed.
        deleteInternal(dataAccessKey, description, DeleteMethod.KEY);
    }

    @Override
    public void deleteValues(DataAccessFactory dataAccessFactory, String officeId, Map<TimeSeriesIdentifier, TimeWindowMap> deleteMap,
                             CwmsTimeSeriesDao.OverrideProtection overrideProtection) throws DbIoException, DbConnectionException {
        // Same as the overload below with a null version date, which is passed through to each
        // delete request.
        deleteValues(dataAccessFactory, officeId, deleteMap, overrideProtection, null);
    }

    // Sends one delete request for every time window of every identifier in `deleteMap`, one after
    // another. The first `IOException` stops the loop, and windows already deleted stay deleted.
    // An empty map or empty window set sends no request.
    @Override
    public void deleteValues(DataAccessFactory dataAccessFactory, String officeId, Map<TimeSeriesIdentifier, TimeWindowMap> deleteMap,
                             CwmsTimeSeriesDao.OverrideProtection overrideProtection, Instant versionDate) throws DbIoException, DbConnectionException {

        // A null office argument falls back to the factory's office. Only when both are null does
        // the method fail, before any key is obtained or request sent.
        if (officeId == null) {
            officeId = dataAccessFactory.getOfficeId();
            if (officeId == null) {
                throw new DbIoException("Cannot delete time series without specifying an office id: " + deleteMap);
            }
        }

        try {
            // One key, tagged with this class's simple name plus `#deleteValues`, serves every
            // request in the loop.
            DataAccessKey dataAccessKey = dataAccessFactory.getDataAccessKey(this.getClass().getSimpleName() + "#deleteValues");

            for (Map.Entry<TimeSeriesIdentifier, TimeWindowMap> entry : deleteMap.entrySet()) {
                TimeSeriesIdentifier description = entry.getKey();
                TimeWindowMap timeWindowMap = entry.getValue();
                Set<TimeWindow> timeWindowSet = timeWindowMap.getTimeWindowSet();
                for (TimeWindow timeWindow : timeWindowSet) {

                    Date startTime = timeWindow.getStartDate();
                    Date endTime = timeWindow.getEndDate();
                    boolean startInclusive = timeWindow.isStartInclusive();
                    boolean endInclusive = timeWindow.isEndInclusive();
                    // Each window keeps its own start/end inclusivity. `maxVersion` is always
                    // true, and protected values are overridden only when the enum is exactly
                    // `OverrideProtection.True`.
                    TimeSeriesEndpointInput.Delete input = TimeSeriesEndpointInput.delete(description.getTimeSeriesId(), officeId)
                            .overrideProtection(overrideProtection == OverrideProtection.True)
                            .maxVersion(true)
                            .begin(startTime.toInstant())
                            .end(endTime.toInstant())
                            .startTimeInclusive(startInclusive)
                            .endTimeInclusive(endInclusive)
                            .versionDate(versionDate);
                    _timeSeriesController.deleteTimeSeries(getApiConnectionInfo(dataAccessKey), input);
                }
            }
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    // The office comes from the destination identifier, not the source. The patch targets the
    // source id at that office and carries the destination id as the new name. A missing office
    // fails before any request.
    @Override
    public void renameTimeSeriesIdentifier(DataAccessKey dataAccessKey, TimeSeriesIdentifier srcDescription, TimeSeriesIdentifier destDescription) throws DbIoException {

        TimeSeriesIdentifierController controller = new TimeSeriesIdentifierController();

        String officeId = destDescription.getOfficeId().map(OfficeId::getOfficeId)
                .orElseThrow(() -> new DbIoException("Cannot rename time series without an office id: " + destDescription));

        // Only the text id changes; no other field of the destination identifier is sent.
        TimeSeriesIdentifierEndpointInput.Patch patch = TimeSeriesIdentifierEndpointInput.patch(srcDescription.getTimeSeriesId(), officeId)
                .newIdentifier(destDescription.getTimeSeriesId());

        try {
            controller.updateTimeSeriesIdentifier(getApiConnectionInfo(dataAccessKey), patch);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    // Sends a patch holding only the interval offset, converted from the identifier's seconds to
    // minutes. Other identifier fields are not sent.
    @Override
    public void updateTimeSeriesIdentifier(DataAccessKey dataAccessKey, TimeSeriesIdentifier description) throws DbIoException {
        TimeSeriesIdentifierController controller = new TimeSeriesIdentifierController();

        String officeId = description.getOfficeId().map(OfficeId::getOfficeId)
                .orElseThrow(() -> new DbIoException("Cannot update time series without an office id: " + description));

        String timeSeriesId = description.getTimeSeriesId();

        // The offset is read as seconds and cast to int for the `isDefined` check. A defined
        // offset is converted; for example 3600 s becomes 60 min, and 90 s becomes 1 min because
        // `TimeUnit` truncates. An undefined sentinel is sent unchanged.
        long offset = description.getIntervalOffset().getOffsetSeconds();
        if (IntervalOffset.isDefined((int)offset)) {
            offset = TimeUnit.SECONDS.toMinutes(offset);
        }

        TimeSeriesIdentifierEndpointInput.Patch patch = TimeSeriesIdentifierEndpointInput.patch(timeSeriesId, officeId)
                .intervalOffsetMinutes(offset);

        try {
            controller.updateTimeSeriesIdentifier(getApiConnectionInfo(dataAccessKey), patch);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    @Override
    public TimeSeries retrieveTimeSeries(DataAccessKey dataAccessKey, TimeSeriesTemplate templ) throws DbIoException {
        // Defaults to trimming the result.
        return retrieveTimeSeries(dataAccessKey, templ, true);
    }

    @Override
    public TimeSeries retrieveTimeSeries(DataAccessKey dataAccessKey, TimeSeriesTemplate templ, boolean trim) throws DbIoException {
        // Defaults to no version date.
        return retrieveTimeSeries(dataAccessKey, templ, trim, null);    
    }


    // Retrieves one series for the template's id, office and epoch-millisecond window. The request
    // is made in UTC and SI units, and the result is converted to the template's units. Pages are
    // followed until the server reports no next page. An empty or null result raises
    // `DbNoDataFoundException`.
    @Override
    public TimeSeries retrieveTimeSeries(DataAccessKey dataAccessKey, TimeSeriesTemplate templ, boolean trim, Instant versionDate) throws DbIoException {

        // The timer wraps the whole call, so its measured time includes all page requests and the
        // unit conversion.
        Timer timer = createMetrics("retrieveTimeSeries", CwmsTsUtil.parseTimeSeriesTemplate(Collections
                        .singletonList(templ)))
                .createTimer();
        try (Timer.Context ignored = timer.start()) {
            // A missing office is sent as null rather than rejected, unlike the delete and update
            // methods.
            String officeId = templ.getTimeSeriesIdentifier().getOfficeId()
                    .map(OfficeId::getOfficeId)
                    .orElse(null);

            String timeSeriesId = templ.getTimeSeriesIdentifier().getTimeSeriesId();
            boolean failOnError = true;
            // A leading `?` is a soft-fail flag. It is stripped before the request, and on an
            // `IOException` or `DataSetException` the method returns null instead of throwing. For
            // example, `?X` requests `X`, and if that fails the caller gets null.
            if (timeSeriesId.startsWith("?")) {
                timeSeriesId = timeSeriesId.substring(1);
                failOnError = false;
            }

            // The start and end times are converted directly from epoch milliseconds. UTC keeps
            // the returned times independent of the series' location zone.
            TimeSeriesEndpointInput.GetOne input = TimeSeriesEndpointInput.getOne(timeSeriesId)
                    .officeId(officeId)
                    .pageSize(TS_RETRIEVE_PAGE_SIZE)
                    .timeZone(NumericalConstants.UTC_ZONEID)
                    .begin(Instant.ofEpochMilli(templ.getStartTime()))
                    .end(Instant.ofEpochMilli(templ.getEndTime()))
                    .unitSystem("SI")
                    .versionDate(versionDate)
                    .trim(trim);

            try {
                long t1 = System.currentTimeMillis();
                ApiConnectionInfo apiConnectionInfo = getApiConnectionInfo(dataAccessKey);
                var timeSeries = _timeSeriesController.retrieveTimeSeries(apiConnectionInfo, input);

                LOGGER.atFinest().log("RADAR URL: %s returned time series:\n\n%s", apiConnectionInfo.getApiRoot(), timeSeries);

                // Each further page is fetched by setting the cursor on the same input object, and
                // its values are appended to the first page's list. The result therefore ends up
                // as one series holding every page's values in page order.
                String nextPage = timeSeries.getNextPage();
                while(nextPage != null) {
                    input.page(nextPage);
                    var nextTimeSeries = _timeSeriesController.retrieveTimeSeries(apiConnectionInfo, input);

                    LOGGER.atFinest().log("RADAR URL: %s returned time series at page: %s\n\n%s", apiConnectionInfo.getApiRoot(), nextPage, nextTimeSeries);

                    timeSeries.getValues().addAll(nextTimeSeries.getValues());
                    nextPage = nextTimeSeries.getNextPage();
                }

                // Wrapping happens after all pages are merged, so the emptiness check below covers
                // the whole window.
                TimeSeries retval = CdaTimeSeriesDaoUtil.wrapTimeSeries(timeSeries);

                if (retval == null || retval.isEmpty()) {
                    throw new DbNoDataFoundException(new SQLException("No Data found for: " + templ));
                }

                // The server returns SI units; conversion runs only when they differ from the
                // template's units.
                if (retval.needToChangeUnits(templ.getUnits())) {
                    retval.changeUnits(templ.getUnits());
                }

                long t2 = System.currentTimeMillis();
                CwmsTsUtil.log(LOGGER, t1, t2, "retrieve", Optional.of(retval), templ.getTimeSeriesIdentifier());

                // The metrics record the template's series and window, the number of values
                // returned and the office, which may be null.
                CwmsMetricsBuilder.newBuilder(timer)
                        .withTimeSeriesAndTimeWindow(CwmsTsUtil.parseTimeSeriesTemplate(Collections.singletonList(templ)))
                        .withTimeSeriesValueCount(retval.getNumberValues())
                        .withOfficeId(officeId)
                        .setProperties();

                return retval;

            } catch (IOException | DataSetException e) {

                // Without the `?` flag the error is converted and thrown; with it, the error is
                // only logged at fine level.
                if (failOnError) {
                    throw wrapIOException(e);
                } else {
                    LOGGER.atFine().withCause(e).log("Error retrieving time series: %s \nReturning null time series due '?' flag", templ);
                    return null;
                }
            }
        }
    }

    // Stores one series. Up to `TS_STORE_CHUNK_SIZE` values go out in a single request. Larger
    // series are cut into consecutive index ranges stored concurrently, and the method throws a
    // `DbIoException` listing the stored and failed windows if any chunk fails. The returned
    // timestamp is the local clock when the method finishes.
    @Override
    public Timestamp storeTimeSeries(DataAccessKey dataAccessKey, TimeSeries dataset, int storeRule, boolean overrideProtection) throws DbIoException {
        final int total = dataset.getNumberValues();
        // The numeric store rule becomes the API's enum-style name: spaces become underscores and
        // letters become upper case. For example, `do not replace` becomes `DO_NOT_REPLACE`.
        String strStoreRule = Const.getRule(storeRule).replace(" ", "_").toUpperCase();
        IntervalOffset intervalOffset = dataset.getTimeSeriesIdentifier().getIntervalOffset();
        // A series is created as local-regular only when its interval offset is defined and at
        // most zero seconds. Offset 0 gives true, 1800 s gives false, and an undefined offset
        // gives false.
        boolean createAsLrts = intervalOffset.isDefined() && intervalOffset.getOffsetSeconds() <= 0;

        // Pull out arrays once
        long[] times   = dataset.getTimes();
        double[] values = dataset.getValues();
        // Null when the dataset carries no quality; chunks built from it then carry no quality
        // either.
        int[] quality  = dataset.getQuality().map(Quality::getIntQuality).orElse(null);

        // If all values fit in one chunk, just store them all
        if (total <= TS_STORE_CHUNK_SIZE) {
            // The whole dataset is posted in one request. On failure the message names the first
            // and last sample time before rethrowing as `DbIoException`.
            try {
                TimeSeriesEndpointInput.Post input =
                        TimeSeriesEndpointInput.post(CdaTimeSeriesDaoUtil.wrapTimeSeries(dataset))
                                .overrideProtection(overrideProtection)
                                .storeRule(strStoreRule)
                                .createAsLrts(createAsLrts);

                _timeSeriesController.storeTimeSeries(getApiConnectionInfo(dataAccessKey), input);
            } catch (IOException e) {
                String tsId = dataset.getTimeSeriesIdentifier().getTimeSeriesId();
                String msg = String.format(
                        "Failed to store time series %s for window [%s, %s]: %s",
                        tsId,
                        Instant.ofEpochMilli(times[0]),
                        Instant.ofEpochMilli(times[total - 1]),
                        e.getMessage()
                );
                LOGGER.atWarning().withCause(e).log(msg);
                throw new DbIoException(msg, e);
            }
            // Local clock time after the request returns, not a value reported by the server.
            return new Timestamp(System.currentTimeMillis());
        }

        // Otherwise, split into sub-chunks
        List<CompletableFuture<ChunkResult>> futures = new ArrayList<>();

        // --- Submit all chunks ---
        for (int chunkStartIndex = 0; chunkStartIndex < total; chunkStartIndex += TS_STORE_CHUNK_SIZE) {
            // Chunk bounds are sample indexes, not times. With 3000 values and chunk size 1344,
            // the last chunk is [2688, 3000) and holds 312 values.
            final int chunkStartIndexInclusive = chunkStartIndex;
            final int chunkEndIndexExclusive = Math.min(chunkStartIndex + TS_STORE_CHUNK_SIZE, total);

            // Each chunk runs as its own task. Any `Throwable`, including the `DbRuntimeException`
            // from `storeTimeSeriesChunk`, is caught and turned into a failure result, so one bad
            // chunk does not stop the others. Every chunk's outcome is then available once all
            // futures are joined.
            futures.add(supplyAsync(() -> {
                try {
                    // Build chunk from original arrays
                    TimeSeries chunkTs = buildChunkTimeSeries(dataset,
                            times, values, quality,
                            chunkStartIndexInclusive, chunkEndIndexExclusive);

                    // The store rule, override flag and LRTS choice are computed once and shared
                    // by all chunks.
                    storeTimeSeriesChunk(dataAccessKey, chunkTs, overrideProtection, strStoreRule, createAsLrts);
                    // A successful chunk records the times of its first and last sample, which are
                    // used in the report if another chunk fails.
                    return ChunkResult.success(
                            Instant.ofEpochMilli(times[chunkStartIndexInclusive]),
                            Instant.ofEpochMilli(times[chunkEndIndexExclusive - 1])
                    );
                } catch (Throwable t) {
                    // Log with time window context
                    long s = times[chunkStartIndexInclusive];
                    // This `e` is the last sample time in milliseconds, not an exception.
                    long e = times[chunkEndIndexExclusive - 1];
                    // May be null when the throwable has no message; the report below then prints
                    // `Unknown error`.
                    String err = t.getMessage();
                    LOGGER.atWarning().withCause(t).log(
                            "Failed to store time series %s for window [%s, %s]: %s",
                            dataset.getTimeSeriesIdentifier().getTimeSeriesId(),
                            Instant.ofEpochMilli(s),
                            Instant.ofEpochMilli(e),
                            err
                    );
                    // Failure results keep the chunk's window so the report can say which range
                    // was not stored.
                    return ChunkResult.failure(
                            Instant.ofEpochMilli(s),
                            Instant.ofEpochMilli(e),
                            err
                    );
                }
            }));
        }

        // --- Wait for all chunks ---
        join(futures);

        // --- Partition and report ---
        Map<Boolean, List<ChunkResult>> results = futures.stream()
                .map(CompletableFuture::join)
                .collect(Collectors.partitioningBy(r -> r.success));

        // `partitioningBy` always yields both the true and false keys, so both lists are non-null
        // even when empty.
        List<ChunkResult> successes = results.get(true);
        List<ChunkResult> failures  = results.get(false);

        // Chunks that succeeded are not undone. The exception reports them alongside the failed
        // windows and their error messages, one window per line.
        if (!failures.isEmpty()) {
            String tsId = dataset.getTimeSeriesIdentifier().getTimeSeriesId();
            StringBuilder sb = new StringBuilder();
            sb.append("Partial time series store for ").append(tsId).append(':').append('\n');
            sb.append("  Stored time windows (").append(successes.size()).append("):");
            for (ChunkResult s : successes) {
                sb.append('\n').append("    ").append(formatWindow(s.start, s.end));
            }
            sb.append('\n').append("  Failed time windows (").append(failures.size()).append("):");
            for (ChunkResult r : failures) {
                sb.append('\n').append("    ").append(formatWindow(r.start, r.end))
                        .append(" -> ").append(Optional.ofNullable(r.errorMessage).orElse("Unknown error"));
            }
            // The same text is logged at warning level and used as the exception message.
            String message = sb.toString();
            LOGGER.atWarning().log(message);
            throw new DbIoException(message);
        }

        // Reached only when every chunk succeeded.
        return new Timestamp(System.currentTimeMillis());
    }

    // Posts one chunk with the settings chosen in `storeTimeSeries`. An `IOException` is converted
    // and wrapped in the unchecked `DbRuntimeException`, so it can escape the supplier lambda; the
    // chunk task catches it and records a failure.
    private void storeTimeSeriesChunk(DataAccessKey dataAccessKey, TimeSeries chunkTs, boolean overrideProtection, String strStoreRule, boolean createAsLrts) throws DbIoException {
        try {
            TimeSeriesEndpointInput.Post input =
                    TimeSeriesEndpointInput.post(CdaTimeSeriesDaoUtil.wrapTimeSeries(chunkTs))
                            .overrideProtection(overrideProtection)
                            .storeRule(strStoreRule)
                            .createAsLrts(createAsLrts);

            _timeSeriesController.storeTimeSeries(getApiConnectionInfo(dataAccessKey), input);
            LOGGER.atFine().log("Successfully stored chunk of time series from %s to %s",
                    chunkTs.getStartTime(), chunkTs.getEndTime());
        } catch (IOException e) {
            LOGGER.atWarning().log("Error storing time window from %s to %s for time series %s: %s",
                    chunkTs.getStartTime(), chunkTs.getEndTime(), chunkTs.getTimeSeriesIdentifier().getTimeSeriesId(), e.getMessage());
            throw new DbRuntimeException(wrapIOException(e));
        }
    }

    // Helper to format a time window
    private static String formatWindow(Instant start, Instant end) {
        // `Instant.toString` prints ISO-8601 UTC, so windows read as `[start, end]` in UTC.
        return "[" + start + ", " + end + "]";
    }

    // Copies the `[fromInclusive, toExclusive)` slice of the time, value and optional quality
    // arrays into new arrays. It builds a series with the original identifier and units, a time
    // window from the slice's first to last time, and the original version date if any. For
    // example, from 1344 to 2688 gives 1344 values.
    private TimeSeries buildChunkTimeSeries(TimeSeries original,
                                            long[] times, double[] values, int[] quality,
                                            int fromInclusive, int toExclusive) throws DataSetException {

        // Callers pass `toExclusive > fromInclusive`, so `len` is at least 1 and `t[len - 1]` is
        // valid.
        int len = toExclusive - fromInclusive;

        // Build arrays for this chunk
        long[] t = new long[len];
        double[] v = new double[len];
        int[] q = quality == null ? null : new int[len];

        System.arraycopy(times, fromInclusive, t, 0, len);
        System.arraycopy(values, fromInclusive, v, 0, len);
        if (q != null) {
            System.arraycopy(quality, fromInclusive, q, 0, len);
        }

        // Create the builder from the original identifier and units
        TimeSeriesBuilder builder = TimeSeriesBuilder.createBuilder(original.getTimeSeriesIdentifier(), original.getUnits())
                .withTimes(t)
                .withValues(v)
                .withTimeWindow(Instant.ofEpochMilli(t[0]), Instant.ofEpochMilli(t[len - 1]));

        // Add quality if present
        if (q != null) {
            // The builder's returned instance is kept, so quality is attached to the builder that
            // is built.
            builder = builder.withQuality(new Quality(q));
        }

        // Copy optional attributes
        original.getVersionDate().ifPresent(builder::withVersionDate);

        // `build` may throw `DataSetException`, which the chunk task catches along with any other
        // throwable.
        return builder.build();
    }

    // Runs the single-series store as an async task. The data access key is obtained inside the
    // task under this class's simple name. A checked `DbException` is wrapped in
    // `DbRuntimeException`, so the future completes exceptionally instead of the lambda failing to
    // compile.
    @Override
    public CompletableFuture<Timestamp> submitStoreTimeSeries(DataAccessFactory dataAccessFactory,
                                                              TimeSeries timeSeries,
                                                              int storeRule,
                                                              boolean overrideProtection) {
        return supplyAsync(() -> {
            try {
                return storeTimeSeries(dataAccessFactory.getDataAccessKey(this.getClass().getSimpleName()),
                        timeSeries, storeRule, overrideProtection);
            } catch (DbException e) {
                throw new DbRuntimeException(e);
            }
        });
    }

    // Same as the single-series variant, but delegates to the list store. That store itself fans
    // out one task per series, so this adds one more outer task.
    @Override
    public CompletableFuture<Timestamp> submitStoreTimeSeries(DataAccessFactory dataAccessFactory,
                                                              List<TimeSeries> timeSeriesList,
                                                              int storeRule, boolean overrideProtection) {
        return supplyAsync(() -> {
            try {
                return storeTimeSeries(dataAccessFactory.getDataAccessKey(this.getClass().getSimpleName()),
                        timeSeriesList, storeRule, overrideProtection);
            } catch (DbException e) {
                throw new DbRuntimeException(e);
            }
        });
    }
    // Posts the identifier's office, text id, active flag, location time zone and interval offset
    // in minutes. The request sets `failIfExists` to false.
    @Override
    public void storeTimeSeriesIdentifier(DataAccessKey dataAccessKey, TimeSeriesIdentifier desc) throws DbIoException  {
        try {
            TimeSeriesIdentifierDescriptor identifier = mapToIdentifierDescriptor(desc);

            TimeSeriesIdentifierEndpointInput.Post input = TimeSeriesIdentifierEndpointInput.post(identifier)
                    .failIfExists(false);

            TimeSeriesIdentifierController controller = new TimeSeriesIdentifierController();
            controller.storeTimeSeriesIdentifier(getApiConnectionInfo(dataAccessKey), input);

        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    // Builds the API descriptor from a domain identifier. A missing office or location time zone
    // becomes null. The offset is converted from seconds to minutes only when defined, matching
    // `updateTimeSeriesIdentifier`.
    @SuppressWarnings("Duplicates")
    private TimeSeriesIdentifierDescriptor mapToIdentifierDescriptor(TimeSeriesIdentifier identifier) {

        TimeSeriesIdentifierDescriptor retval = new TimeSeriesIdentifierDescriptor();
        retval.setTimeSeriesId(identifier.getTimeSeriesId());
        retval.setActive(identifier.getActive());

        retval.setOfficeId(identifier.getOfficeId()
                .map(OfficeId::getOfficeId)
                .orElse(null));

        retval.setTimezoneName(identifier.getLocationId()
                .getZoneId()
                .map(ZoneId::getId)
                .orElse(null));

        // For example, 1800 s becomes 30 min, while an undefined sentinel is sent unchanged.
        long offset = identifier.getIntervalOffset().getOffsetSeconds();
        if (IntervalOffset.isDefined((int)offset)) {
            offset = TimeUnit.SECONDS.toMinutes(offset);
        }
        retval.setIntervalOffsetMinutes(offset);

        return retval;
    }

    // Reverse of `mapToIdentifierDescriptor`. A null time zone name gives a null zone, and the
    // offset minutes are converted to seconds only when defined; for example, 60 min becomes 3600
    // s. The identifier is then rebuilt through the factory.
    private TimeSeriesIdentifier mapToIdentifier(TimeSeriesIdentifierDescriptor descriptor) throws DataSetIllegalArgumentException {
        ZoneId zoneId = Optional.ofNullable(descriptor.getTimezoneName())
                .map(ZoneId::of)
                .orElse(null);

        // Narrowed to int because `isDefined` and `fromSeconds` take int values.
        int intervalOffset = descriptor.getIntervalOffsetMinutes().intValue();
        if (IntervalOffset.isDefined(intervalOffset)) {
            intervalOffset = (int)TimeUnit.MINUTES.toSeconds(intervalOffset);
        }
        IntervalOffset offset = IntervalOffset.fromSeconds(intervalOffset);

        return TimeSeriesIdentifierFactory.from(new OfficeId(descriptor.getOfficeId()), descriptor.getTimeSeriesId(), offset, zoneId);

    }

    // Starts one single-series store task per element and waits for all of them with the inherited
    // `join`. Each task may itself split its series into chunk tasks. An empty list returns the
    // current time without sending any request.
    @Override
    public Timestamp storeTimeSeries(DataAccessKey dataAccessKey, List<TimeSeries> datasetList, int storeRule, boolean overrideProtection) throws DbIoException {

        List<CompletableFuture<Timestamp>> futures = new ArrayList<>();
        for (TimeSeries timeSeries : datasetList) {
            // The lambda calls the single-series overload, which throws `DbIoException`;
            // `supplyAsync` is the inherited helper that accepts that lambda.
            futures.add(supplyAsync(() -> storeTimeSeries(dataAccessKey, timeSeries, storeRule, overrideProtection)));
            // There is no reason to use the return value from the future.  Any issue with storing time series will throw an exception.
        }

        join(futures);
        // Local clock time after all stores are joined.
        return new Timestamp(System.currentTimeMillis());
    }

    @Override
    public CompletableFuture<TimeSeries> submitRetrieveTimeSeries(DataAccessFactory dataAccessFactory, TimeSeriesTemplate template) {
        // Defaults to trimming the result.
        return submitRetrieveTimeSeries(dataAccessFactory, template, true);
    }

    @Override
    public CompletableFuture<TimeSeries> submitRetrieveTimeSeries(DataAccessFactory dataAccessFactory, TimeSeriesTemplate template, boolean trim) {
        // Defaults to no version date.
        return submitRetrieveTimeSeries(dataAccessFactory, template, trim, null);
    }

    // Runs the four-argument `retrieveTimeSeries` as an async task, with a key obtained inside the
    // task. A `DbException`, including no-data, is wrapped in `DbRuntimeException` and completes
    // the future exceptionally. A `?` template that fails completes with null.
    @Override
    public CompletableFuture<TimeSeries> submitRetrieveTimeSeries(DataAccessFactory dataAccessFactory, TimeSeriesTemplate template, boolean trim, Instant versionDate) {
        return supplyAsync(() -> {
            try {
                return retrieveTimeSeries(dataAccessFactory.getDataAccessKey(this.getClass().getSimpleName()), template, trim, versionDate);
            } catch (DbException e) {
                throw new DbRuntimeException(e);
            }
        });
    }

    @Override
    public Map<TimeSeriesTemplate, TimeSeries> retrieveTimeSeries(DataAccessKey dataAccessKey,
                                                                  List<TimeSeriesTemplate> templateList,
                                                                  boolean startTimeInclusive,
                                                                  boolean endTimeInclusive,
                                                                  boolean getPreviousValue,
                                                                  boolean getNextValue,
                                                                  Timestamp versionDate,
                                                                  boolean maxVersion) throws DbIoException {
        // Defaults to trimming the results.
        return retrieveTimeSeries(dataAccessKey, templateList, startTimeInclusive, endTimeInclusive, getPreviousValue, getNextValue, versionDate, maxVersion, true);
    }
    // Retrieves every template concurrently through the single-series retrieve, with the optional
    // version date converted to an `Instant`. It waits for all tasks and records metrics over the
    // series found. The returned map can have fewer entries than the template list.
    @Override
    public Map<TimeSeriesTemplate, TimeSeries> retrieveTimeSeries(DataAccessKey dataAccessKey,
                                                                  List<TimeSeriesTemplate> templateList,
                                                                  boolean startTimeInclusive, boolean endTimeInclusive,
                                                                  boolean getPreviousValue, boolean getNextValue,
                                                                  Timestamp versionDate, boolean maxVersion, boolean trim) throws DbIoException {

        // Logs the templates and their count before any request is made.
        CwmsTsUtil.logRetrieveTimeSeriesMap(LOGGER, templateList, templateList.size());

        Timer timer = createMetrics("retrieveTimeSeries", CwmsTsUtil.parseTimeSeriesTemplate(templateList))
                .createTimer();

        try (Timer.Context ignored = timer.start()) {

            // Filled concurrently by the retrieval tasks
            Map<TimeSeriesTemplate, TimeSeries> retval = Collections.synchronizedMap(new HashMap<>());
            List<CompletableFuture<Void>> futures = new ArrayList<>();
            // A null `Timestamp` becomes a null `Instant`, which the single retrieve sends as no
            // version date.
            Instant version = Optional.ofNullable(versionDate)
                    .map(Timestamp::toInstant)
                    .orElse(null);

            for (TimeSeriesTemplate template : templateList) {
                // Each template gets its own task that writes into the synchronized map.
                // Concurrent `put`s are serialized by that map.
                CompletableFuture<Void> future = runAsync(() -> {
                    try {
                        TimeSeries timeSeries = retrieveTimeSeries(dataAccessKey, template, trim, version);
                        // A null series comes from a `?` template whose retrieve failed and is
                        // left out of the map rather than stored as a null value.
                        if (timeSeries != null) {
                            retval.put(template, timeSeries);
                        }
                    } catch (DbNoDataFoundException ex) {
                        LOGGER.atFine()
                                .withCause(ex)
                                .log("Retrieve multi ts threw no data found exception for template: " + template);
                    }
                });
                futures.add(future);
            }

            // Results are read only after every task has been joined.
            join(futures);

            // Office is recorded as null. The value count sums the sizes of the series that were
            // actually returned.
            CwmsMetricsBuilder.newBuilder(timer)
                    .withOfficeId(null)
                    .withTimeSeriesAndTimeWindow(CwmsTsUtil.parseTimeSeries(retval.values()))
                    .withTimeSeriesValueCount(
                            retval.values().stream()
                                    .filter(Objects::nonNull)
                                    .mapToLong(TimeSeries::getNumberValues).sum()
                    )
                    .setProperties();

            return retval;
        }
    }

    @Override
    public Map<TimeSeriesTemplate, TimeSeries> retrieveTimeSeries(DataAccessKey dataAccessKey,
                                                                  List<TimeSeriesTemplate> templateList) throws DbIoException {
        // Uses the defaults of the `trim` overload below, with trimming on.
        return retrieveTimeSeries(dataAccessKey, templateList, true);
    }

    // Fixes inclusive start and end, no previous or next value, no version date and max version,
    // then delegates to the full overload.
    public Map<TimeSeriesTemplate, TimeSeries> retrieveTimeSeries(DataAccessKey dataAccessKey,
                                                                  List<TimeSeriesTemplate> templateList,
                                                                  boolean trim) throws DbIoException {
        boolean startTimeInclusive = true;
        boolean endTimeInclusive = true;
        boolean getPreviousValue = false;
        boolean getNextValue = false;
        Timestamp versionDate = null;
        boolean maxVersion = true;

        return retrieveTimeSeries(dataAccessKey, templateList,
                startTimeInclusive, endTimeInclusive,
                getPreviousValue, getNextValue,
                versionDate, maxVersion, trim);
    }

    @Override
    public Map<TimeSeriesIdentifier, NavigableSet<TimeSeriesExtent>> getTimeSeriesExtentMap(DataAccessKey dataAccessKey, String timeSeriesIdFilter,
                                                                                            String officeIdFilter, TimeWindow timeWindow) throws DbIoException {
        // Includes date-versioned extents by default.
        return getTimeSeriesExtentMap(dataAccessKey, timeSeriesIdFilter, officeIdFilter, timeWindow, true);
    }

    // Queries the catalog with extents included, following every page. For each entry it keeps the
    // extents that pass `buildExtentsFilter` for the window, sorted by `TimeSeriesExtent`'s
    // natural order. An entry whose extents are all filtered out still appears, with an empty set.
    @Override
    public Map<TimeSeriesIdentifier, NavigableSet<TimeSeriesExtent>> getTimeSeriesExtentMap(DataAccessKey dataAccessKey, String timeSeriesIdFilter,
                                                                                            String officeIdFilter, TimeWindow timeWindow,
                                                                                            boolean includeDateVersions) throws DbIoException {
        try {
            Map<TimeSeriesIdentifier, NavigableSet<TimeSeriesExtent>> retval = new HashMap<>();
            // The id and office filters are passed to the catalog query as given, and the page
            // size comes from the catalog DAO's shared constant.
            TimeSeriesCatalogEndpointInput input = new TimeSeriesCatalogEndpointInput()
                    .timeSeriesIdFilter(timeSeriesIdFilter)
                    .pageSize(CwmsCatalogCdaDao.TS_CATALOG_PAGE_SIZE)
                    .includeExtents(true)
                    .includeVersions(includeDateVersions)
                    .officeId(officeIdFilter);

            TimeSeriesCatalog timeSeriesCatalog = _catalogController.retrieveTimeSeriesCatalog(getApiConnectionInfo(dataAccessKey), input);

            // Follow the catalog pages
            String nextPage = timeSeriesCatalog.getNextPage();
            // Each later page is requested with a fresh input that repeats every filter plus the
            // server's cursor. Its entries are appended to the first catalog's list.
            while(nextPage != null) {
                input = new TimeSeriesCatalogEndpointInput()
                        .timeSeriesIdFilter(timeSeriesIdFilter)
                        .cursor(nextPage)
                        .pageSize(CwmsCatalogCdaDao.TS_CATALOG_PAGE_SIZE)
                        .includeExtents(true)
                        .includeVersions(includeDateVersions)
                        .officeId(officeIdFilter);

                TimeSeriesCatalog newCatalog = _catalogController.retrieveTimeSeriesCatalog(getApiConnectionInfo(dataAccessKey), input);
                timeSeriesCatalog.getEntries().addAll(newCatalog.getEntries());
                nextPage = newCatalog.getNextPage();
            }

            List<TimeSeriesCatalogEntry> entries = timeSeriesCatalog.getEntries();
            // Extents are collected in a `TreeSet`, so extents that compare equal are kept only
            // once.
            for (TimeSeriesCatalogEntry entry : entries) {
                // Collect all of them as we will filter them off
                TreeSet<TimeSeriesExtent> extents = entry.getExtents()
                        .stream()
                        .map(CwmsTimeSeriesCdaDao::mapToExtents)
                        .filter(buildExtentsFilter(timeWindow))
                        .collect(Collectors.toCollection(TreeSet::new));

                TimeSeriesIdentifier timeSeriesIdentifier = CatalogUtil.mapToTimeSeriesIdentifier(entry);
                // If two entries map to equal identifiers, the later entry replaces the earlier
                // one in the `HashMap`.
                retval.put(timeSeriesIdentifier, extents);
            }

            return retval;

        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    // A null window accepts every extent. Otherwise an extent passes when it is not versioned, or
    // when its version date lies within `[start, end]` with both ends inclusive. For a window S to
    // E, a version exactly at E passes, one millisecond after E is dropped, and an unversioned
    // extent always passes.
    private Predicate<TimeSeriesExtent> buildExtentsFilter(TimeWindow timeWindow) {
        Predicate<TimeSeriesExtent> retval = (e) -> true;

        if (null != timeWindow) {
            Instant start = timeWindow.getStartDate().toInstant();
            Instant end = timeWindow.getEndDate().toInstant();

            Predicate<TimeSeriesExtent> equalStart = (e) -> e.getVersionDate().equals(start);
            Predicate<TimeSeriesExtent> equalEnd = (e) -> e.getVersionDate().equals(end);

            Predicate<TimeSeriesExtent> afterStart = (e) -> e.getVersionDate().isAfter(start);
            Predicate<TimeSeriesExtent> beforeEnd = (e) -> e.getVersionDate().isBefore(end);

            Predicate<TimeSeriesExtent> isNonVersioned = (e) -> NumericalConstants.isNotVersioned(e.getVersionDate());

            // Filter off the extents within the range, plus non-versioned
            Predicate<TimeSeriesExtent> matchesStart = equalStart.or(afterStart);
            Predicate<TimeSeriesExtent> matchesEnd = equalEnd.or(beforeEnd);
            // The unversioned check comes first, so sentinel version dates from `mapToExtents` are
            // kept whatever the window.
            retval = isNonVersioned.or(matchesStart.and(matchesEnd));
        }


        return retval;
    }

    // Converts the API extent into the domain extent with arguments in the order start, end,
    // version and last update, each taken as an `Instant` from its `ZonedDateTime`.
    private static TimeSeriesExtent mapToExtents(TimeSeriesExtents e) {
        // Setting all null values to UNDEFINED so external code can better figure out when the extent is not versioned
        Instant undefined = NumericalConstants.notVersioned();
        Instant start = Optional.ofNullable(e.getEarliestTime()).map(ChronoZonedDateTime::toInstant).orElse(undefined);
        Instant end = Optional.ofNullable(e.getLatestTime()).map(ChronoZonedDateTime::toInstant).orElse(undefined);
        Instant version = Optional.ofNullable(e.getVersionTime()).map(ChronoZonedDateTime::toInstant).orElse(undefined);
        Instant update = Optional.ofNullable(e.getLastUpdate()).map(ChronoZonedDateTime::toInstant).orElse(undefined);
        return new TimeSeriesExtent(start, end, version, update);
    }

    // Builds an inclusive time window for each catalogued series from the extent with the latest
    // version time. It falls back to `UNDEFINED_INSTANT` for both ends when an entry has no
    // extents or the chosen extent lacks either time.
    @Override
    public Map<TimeSeriesIdentifier, TimeWindow> getTimeRange(DataAccessKey dataAccessKey, String timeSeriesIdFilter,
                                                              String officeIdFilter) throws DbIoException {
        try {
            Map<TimeSeriesIdentifier, TimeWindow> retval = new HashMap<>();
            TimeSeriesCatalogEndpointInput input = new TimeSeriesCatalogEndpointInput()
                    .timeSeriesIdFilter(timeSeriesIdFilter)
                    .pageSize(CwmsCatalogCdaDao.TS_CATALOG_PAGE_SIZE)
                    .includeExtents(true)
                    .officeId(officeIdFilter);

            // The first page's entry list is the accumulator for all later pages.
            TimeSeriesCatalog timeSeriesCatalog = _catalogController.retrieveTimeSeriesCatalog(getApiConnectionInfo(dataAccessKey), input);
            List<TimeSeriesCatalogEntry> entries = timeSeriesCatalog.getEntries();
            // Later pages are fetched by cursor with the same filters and appended.
            while (timeSeriesCatalog.getNextPage() != null) {
                timeSeriesCatalog = _catalogController.retrieveTimeSeriesCatalog(getApiConnectionInfo(dataAccessKey),
                        input.cursor(timeSeriesCatalog.getNextPage()));
                entries.addAll(timeSeriesCatalog.getEntries());
            }
            for (var entry : entries) {

                // TODO: Use mapToExtents
                Comparator<TimeSeriesExtents> comparator = Comparator.comparing(TimeSeriesExtents::getVersionTime,
                        Comparator.nullsFirst(Comparator.naturalOrder())).reversed();
                // The comparator orders version times newest first, with nulls last after
                // reversing. `min` therefore picks the latest versioned extent, and a null-version
                // extent only when none has a version time.
                Optional<TimeSeriesExtents> latestVersionExtents = entry.getExtents()
                        .stream()
                        .min(comparator);

                // Both ends default to the undefined instant, so a partial extent never yields a
                // half-defined window.
                Date start = Date.from(NumericalConstants.UNDEFINED_INSTANT);
                Date end = Date.from(NumericalConstants.UNDEFINED_INSTANT);
                if (latestVersionExtents.isPresent()) {
                    ZonedDateTime earliestTime = latestVersionExtents.get().getEarliestTime();
                    ZonedDateTime latestTime = latestVersionExtents.get().getLatestTime();
                    if (earliestTime != null && latestTime != null) {
                        start = Date.from(earliestTime.toInstant());
                        end = Date.from(latestTime.toInstant());
                    }
                }

                // Both ends are inclusive, matching the catalog's earliest and latest times.
                TimeWindow timeWindow = new TimeWindow(start, true, end,true);
                TimeSeriesIdentifier timeSeriesIdentifier = CatalogUtil.mapToTimeSeriesIdentifier(entry);
                // Entries that the catalog util cannot map to an identifier are skipped.
                if (timeSeriesIdentifier != null) {
                    retval.put(timeSeriesIdentifier, timeWindow);
                }
            }
            return retval;
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    // Reads only the first catalog entry for the given id filter and office, with page size 1 and
    // no paging. Returns null when the catalog has no entry. Otherwise it returns an inclusive
    // window from the selected extent, or undefined ends when no extent matches or times are
    // missing.
    @Override
    public TimeWindow getTimeSeriesExtents(DataAccessKey dataAccessKey, String officeId, String timeSeriesDesc, TimeZone timeZone,
                                           Long versionDate, boolean ignoreNulls) throws DbIoException {

        try {
            TimeWindow retval = null;
            // TODO: PAGE_SIZE if this ends up having a user facing option
            TimeSeriesCatalogEndpointInput input = new TimeSeriesCatalogEndpointInput()
                    .timeSeriesIdFilter(timeSeriesDesc)
                    .pageSize(1)
                    .includeExtents(true)
                    .officeId(officeId);

            // Only the first page is requested, so with a pattern filter only the first matching
            // series is considered.
            TimeSeriesCatalog timeSeriesCatalog = _catalogController.retrieveTimeSeriesCatalog(getApiConnectionInfo(dataAccessKey), input);
            List<TimeSeriesCatalogEntry> entries = timeSeriesCatalog.getEntries();
            if (!entries.isEmpty()) {
                TimeSeriesCatalogEntry entry = entries.get(0);

                // With no version date, the first extent in catalog order is used. Otherwise the
                // extent whose version time matches in epoch milliseconds is used; an extent that
                // is not versioned has no version time and never matches.
                Optional<TimeSeriesExtents> latestVersionExtents = entry.getExtents()
                        .stream()
                        .filter((e) -> versionDate == null || (e.getVersionTime() != null
                                && versionDate == e.getVersionTime().toInstant().toEpochMilli()))
                        .findFirst();

                // Same fallback as `getTimeRange`: both ends undefined unless the matching extent
                // has both times.
                Date start = Date.from(NumericalConstants.UNDEFINED_INSTANT);
                Date end = Date.from(NumericalConstants.UNDEFINED_INSTANT);
                if (latestVersionExtents.isPresent()) {
                    ZonedDateTime earliestTime = latestVersionExtents.get().getEarliestTime();
                    ZonedDateTime latestTime = latestVersionExtents.get().getLatestTime();
                    if (earliestTime != null && latestTime != null) {
                        start = Date.from(earliestTime.toInstant());
                        end = Date.from(latestTime.toInstant());
                    }
                }
                // Set only when an entry exists, so a null return means no catalog match at all.
                retval = new TimeWindow(start, true, end, true);
            }

            return retval;
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    // Fetches one identifier descriptor for the id and office and converts it with
    // `mapToIdentifier`. A `NoDataFoundException` is logged at fine level and yields an empty
    // `Optional`. Other I/O errors and invalid descriptor values are converted and thrown.
    @Override
    public Optional<TimeSeriesIdentifier> retrieveTimeSeriesIdentifier(DataAccessKey dataAccessKey, String tsId, String officeId) throws DbIoException {

        Optional<TimeSeriesIdentifier> retval = Optional.empty();
        try {
            TimeSeriesIdentifierEndpointInput.GetOne input = TimeSeriesIdentifierEndpointInput.getOne(tsId, officeId);
            TimeSeriesIdentifierController controller = new TimeSeriesIdentifierController();
            TimeSeriesIdentifierDescriptor descriptor = controller.retrieveTimeSeriesIdentifier(getApiConnectionInfo(dataAccessKey), input);
            TimeSeriesIdentifier identifier = mapToIdentifier(descriptor);
            // Reached only when both the request and the mapping succeed.
            return Optional.of(identifier);
        } catch (NoDataFoundException e) {
            LOGGER.atFine().withCause(e).log("No time series identifier: %s found for office: %s", tsId, officeId);
            return retval;
        } catch (IOException | DataSetIllegalArgumentException e) {
            throw wrapIOException(e);
        }
    }

    @Override
    public int getNumberOfThreads() {
        // Reports the inherited thread pool size that backs the async helpers used above.
        return getThreadPoolSize();
    }

    // Small result holder for the outcome of storing one chunk
    private static final class ChunkResult {
        /**
         * Time of the chunk's first sample.
         */
        final Instant start;
        /**
         * Time of the chunk's last sample, inclusive.
         */
        final Instant end;
        final boolean success;
        /**
         * Null on success. On failure it holds the throwable's message, which may itself be null.
         */
        final String errorMessage;

        /**
         * Private so results are created only through the two factories, which keep `success` and
         * `errorMessage` consistent.
         */
        private ChunkResult(Instant start, Instant end, boolean success, String errorMessage) {
            this.start = start;
            this.end = end;
            this.success = success;
            this.errorMessage = errorMessage;
        }

        static ChunkResult success(Instant start, Instant end) {
            // Success results never carry an error message.
            return new ChunkResult(start, end, true, null);
        }

        static ChunkResult failure(Instant start, Instant end, String error) {
            // The error text is reported next to the chunk's window in the partial-store message.
            return new ChunkResult(start, end, false, error);
        }
    }
}
