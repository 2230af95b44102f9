/*
 * Adapts binary time series store, retrieve and delete calls to a web API client controller,
 * converting between the library's BinaryTimeSeries and the client model of the same name. Store
 * maps the library object to the client model and posts it. Retrieve fetches the client model,
 * downloads bytes for rows that carry a value URL in tasks started through runAsync, joins them,
 * then maps back. Each call resolves connection info from the DataAccessKey through the inherited
 * getApiConnectionInfo and rethrows caught failures through wrapIOException.
 */
package wcds.dbi.cwms.data.api;

import hec.db.DbIoException;
import hec.db.cwms.CwmsBinaryTimeSeriesDao;
import hec.db.cwms.DataAccessKey;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.BinaryTimeSeriesController;
import mil.army.usace.hec.cwms.data.api.client.controllers.BinaryTimeSeriesEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.model.BinaryTimeSeriesRow;
import mil.army.usace.hec.data.timeseries.BinaryTimeSeries;
import mil.army.usace.hec.data.timeseries.BinaryTimeSeriesBuilder;
import mil.army.usace.hec.data.timeseries.BinaryTimeSeriesRowBuilder;
import mil.army.usace.hec.data.timeseries.VersionDate;
import mil.army.usace.hec.metadata.DataSetException;
import mil.army.usace.hec.metadata.OfficeId;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;
import mil.army.usace.hec.metadata.web.MediaType;

import rma.services.annotations.ServiceProvider;

@ServiceProvider(service = CwmsBinaryTimeSeriesDao.class, path = "db-cda")
public class CwmsBinaryTimeSeriesCdaDao extends CwmsDaoImpl implements CwmsBinaryTimeSeriesDao {

    /**
     * One controller serves every call, including the byte-fetch tasks started during retrieval,
     * so it is used by those tasks as well as by the calling thread.
     */
    private final BinaryTimeSeriesController _controller = new BinaryTimeSeriesController();

    @Override
    public void storeBinaryTimeSeries(DataAccessKey dataAccessKey, BinaryTimeSeries binaryTimeSeries, boolean replaceAllData) throws DbIoException {
        try {
            // The replaceAllData argument is passed on unchanged as the post's replaceAll flag.
            BinaryTimeSeriesEndpointInput.Post input = BinaryTimeSeriesEndpointInput.post(mapBinaryTimeSeries(binaryTimeSeries))
                    .replaceAll(replaceAllData);
            _controller.storeTimeSeries(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    @Override
    public BinaryTimeSeries retrieveBinaryTimeSeries(DataAccessKey dataAccessKey, TimeSeriesIdentifier id, String binaryTypeMask, Instant startTime, Instant endTime, Instant versionDate)
        throws DbIoException {
        try {
            // An absent office id is sent as null here, whereas delete refuses to run without one.
            BinaryTimeSeriesEndpointInput.GetAll input = BinaryTimeSeriesEndpointInput.getAll(id.getTimeSeriesId(), id.getOfficeId().map(OfficeId::getOfficeId).orElse(null), startTime, endTime)
                    .binaryTypeMask(binaryTypeMask)
                    .versionDate(versionDate);
            mil.army.usace.hec.cwms.data.api.client.model.BinaryTimeSeries binaryTimeSeries = _controller.retrieveTimeSeries(getApiConnectionInfo(dataAccessKey), input);
            List<CompletableFuture<Void>> futures = new ArrayList<>();
            List<BinaryTimeSeriesRow> rows = binaryTimeSeries.getBinaryValues();
            // Only rows with a non-null value URL get a fetch task; other rows keep whatever
            // binary value came back inline.
            for (BinaryTimeSeriesRow row : rows) {
                if (row.getValueUrl() != null) {
                    cleanUrl(row);
                    // Each task writes only into its own row, so the tasks share no mutable state
                    // except the controller; connection info is resolved again inside each task.
                    futures.add(runAsync(()-> row.setBinaryValue(_controller.getBytesFromUrl(getApiConnectionInfo(dataAccessKey), row))));
                }
            }
            // Joining before mapping ensures every fetched row already holds its bytes when the
            // rows are copied into the library model.
            join(futures);
            return mapBinaryTimeSeries(binaryTimeSeries);
        } catch (IOException | DataSetException e) {
            throw wrapIOException(e);
        }
    }

    /**
     * Called on the calling thread just before a row's fetch task is created. An IOException
     * thrown here is wrapped by the caller, while a DbIoException propagates unchanged; either one
     * stops retrieval before any later rows are scheduled.
     */
    public void cleanUrl(BinaryTimeSeriesRow row) throws DbIoException, IOException {
        // Hook for adjusting a row's value URL before its bytes are fetched; no adjustment here.
    }

    @Override
    public void deleteBinaryTimeSeries(DataAccessKey dataAccessKey, TimeSeriesIdentifier timeSeriesId, String binaryTypeMask, Instant startTime, Instant endTime, Instant versionDate) throws DbIoException {
        try {
            // A missing office id raises DbIoException directly, outside the IOException wrapping
            // below.
            String officeId = timeSeriesId.getOfficeId().map(OfficeId::getOfficeId)
                                  .orElseThrow(()-> new DbIoException("Office ID not found"));
            BinaryTimeSeriesEndpointInput.Delete input = BinaryTimeSeriesEndpointInput.delete(timeSeriesId.getTimeSeriesId(), officeId)
                    .begin(startTime)
                    .end(endTime)
                    .binaryTypeMask(binaryTypeMask)
                    .versionDate(versionDate);
            _controller.deleteTimeSeries(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    /**
     * Converts the library model to the client model for posting, turning each absent optional
     * field into null.
     */
    private mil.army.usace.hec.cwms.data.api.client.model.BinaryTimeSeries mapBinaryTimeSeries(BinaryTimeSeries mapFromBinaryTimeSeries) {
        mil.army.usace.hec.cwms.data.api.client.model.BinaryTimeSeries retval = new mil.army.usace.hec.cwms.data.api.client.model.BinaryTimeSeries();
        TimeSeriesIdentifier timeSeriesIdentifier = mapFromBinaryTimeSeries.getTimeSeriesIdentifier();
        retval.setOfficeId(timeSeriesIdentifier.getOfficeId().map(OfficeId::getOfficeId).orElse(null));
        retval.setName(timeSeriesIdentifier.getTimeSeriesId());
        retval.setTimeZone(timeSeriesIdentifier.getIntervalZoneId().map(ZoneId::getId).orElse(null));
        // The offset is carried in minutes and widened to long, so a 15-minute offset is sent as
        // 15L; a null offset stays null.
        retval.setIntervalOffset(timeSeriesIdentifier.getIntervalOffset() == null ? null : (long) timeSeriesIdentifier.getIntervalOffset().getOffsetMinutes());
        // The outer Optional holds a VersionDate whose own date is also optional; flatMap yields
        // null when either one is missing.
        retval.setVersionDate(mapFromBinaryTimeSeries.getVersionDate().flatMap(VersionDate::getVersionDate).orElse(null));
        // Rows are taken from the values of the data map in that map's iteration order.
        retval.setBinaryValues(mapFromBinaryTimeSeries.getData().values().stream().map(this::mapRow).collect(Collectors.toList()));
        // The date version type comes from the same VersionDate, or from null when there is none.
        retval.setDateVersionType(VersionDateMapFactory.getDateVersionType(mapFromBinaryTimeSeries.getVersionDate().orElse(null)));
        return retval;
    }

    /**
     * Copies one library row into a client row; the int quality is widened to long, and the media
     * type is sent as its string form or as null.
     */
    private BinaryTimeSeriesRow mapRow(mil.army.usace.hec.data.timeseries.BinaryTimeSeriesRow binaryTimeSeriesRow) {
        BinaryTimeSeriesRow retval = new BinaryTimeSeriesRow();
        retval.setDateTime(binaryTimeSeriesRow.getTime());
        retval.setBinaryValue(binaryTimeSeriesRow.getValue());
        retval.setDataEntryDate(binaryTimeSeriesRow.getDataEntryDate().orElse(null));
        retval.setFilename(binaryTimeSeriesRow.getFileName());
        retval.setMediaType(binaryTimeSeriesRow.getMediaType() == null ? null : binaryTimeSeriesRow.getMediaType().toString());
        retval.setQualityCode((long) binaryTimeSeriesRow.getQuality());
        return retval;
    }

    /**
     * Rebuilds the library model from the client response; a null time zone gives a null ZoneId
     * instead of a parse failure.
     */
    private BinaryTimeSeries mapBinaryTimeSeries(mil.army.usace.hec.cwms.data.api.client.model.BinaryTimeSeries mapFromTimeSeries) throws DataSetException {
        TimeSeriesIdentifier tsIdentifier = TimeSeriesIdentifierFactory.from(new OfficeId(mapFromTimeSeries.getOfficeId()), mapFromTimeSeries.getName(),
                mapFromTimeSeries.getTimeZone() == null ? null : ZoneId.of(mapFromTimeSeries.getTimeZone()));
        List<mil.army.usace.hec.data.timeseries.BinaryTimeSeriesRow> mapToRows = new ArrayList<>();
        List<BinaryTimeSeriesRow> mapFromRows = mapFromTimeSeries.getBinaryValues();
        for (BinaryTimeSeriesRow mapFromRow : mapFromRows) {
                    mapToRows.add(
                            new BinaryTimeSeriesRowBuilder()
                                    .withValue(mapFromRow.getBinaryValue())
                                    .withDataEntryDate(mapFromRow.getDataEntryDate())
                                    .withFileName(mapFromRow.getFilename())
                                    .withValueDate(mapFromRow.getDateTime())
                                    .withQuality(mapFromRow.getQualityCode() == null ? 0 : mapFromRow.getQualityCode().intValue())
                                    .withMediaType(MediaType.parse(mapFromRow.getMediaType()))
                                    .build()
                    );
        }
        // A version date is built only when the response carries one, with its kind taken from the
        // date version type.
        VersionDate versionDate = mapFromTimeSeries.getVersionDate() == null ? null : VersionDateMapFactory.createVersionDate(mapFromTimeSeries.getDateVersionType(), mapFromTimeSeries.getVersionDate());
        return new BinaryTimeSeriesBuilder(tsIdentifier)
                .withRows(mapToRows)
                .withVersionDate(versionDate)
                .build();
    }
}
