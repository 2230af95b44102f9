/*
 * For a list of locations, finds the published time-series identifier of one parameter at each
 * location. It collects the distinct location ids into one "|"-joined mask and asks
 * PublishedController for the published data of that office. From each returned location it picks
 * the entry keyed by the parameter's view parameter. buildTsId then turns that entry into a
 * TimeSeriesIdentifier carrying the interval offset and time zone. Failures from the request or
 * from building the identifier are rethrown through wrapIOException.
 */
package wcds.dbi.cwms.data.api;

import com.google.common.flogger.FluentLogger;

import hec.db.DbIoException;
import hec.db.cwms.A2WParameter;
import hec.db.cwms.CwmsPublishedDao;
import hec.db.cwms.DataAccessKey;

import java.io.IOException;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.PublishedController;
import mil.army.usace.hec.cwms.data.api.client.controllers.PublishedEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.model.CwmsId;
import mil.army.usace.hec.cwms.data.api.client.model.LocationToPublishedData;
import mil.army.usace.hec.cwms.data.api.client.model.LocationToPublishedDataList;
import mil.army.usace.hec.cwms.data.api.client.model.PublishedTimeSeriesData;
import mil.army.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.army.usace.hec.metadata.IntervalOffset;
import mil.army.usace.hec.metadata.OfficeId;
import mil.army.usace.hec.metadata.location.LocationTemplate;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;

import rma.services.annotations.ServiceProvider;

/**
 * Registered as the CwmsPublishedDao provider under the "db-cda" path; one PublishedController is
 * created per instance and reused for every request.
 */
@ServiceProvider(
        service = CwmsPublishedDao.class,
        path = "db-cda"
)
public final class CwmsPublishedCdaDao extends CwmsDaoImpl implements CwmsPublishedDao
{
    private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
    private final PublishedController _publishedController;

    public CwmsPublishedCdaDao()
    {
        super();
        _publishedController = new PublishedController();
    }

    @Override
    public Map<LocationTemplate, TimeSeriesIdentifier> retrievePublishedTimeSeriesIds(DataAccessKey dataAccessKey,
                                                                                      String dbOfficeId,
                                                                                      List<LocationTemplate> locations,
                                                                                      A2WParameter parameter) throws DbIoException
    {
        try
        {
            // The set removes duplicate ids: locations A, B, A give {A, B} and a mask such as
            // "A|B". The order of the ids follows the set's iteration, not the order of the list.
            Set<String> locationIds = locations.stream()
                    .map(LocationTemplate::getLocationId)
                    .collect(Collectors.toSet());
            // An empty location list sends a null mask rather than an empty string.
            String locationIdMask = locationIds.isEmpty() ? null : String.join("|", locationIds);
            PublishedEndpointInput.GetAll input = PublishedEndpointInput.getAll()
                    .withOfficeIdMask(dbOfficeId)
                    .withLocationIdMask(locationIdMask);
            LocationToPublishedDataList results = _publishedController.retrievePublishedData(getApiConnectionInfo(dataAccessKey), input);
            Map<LocationTemplate, TimeSeriesIdentifier> output = new HashMap<>();

            // The view parameter is the key that selects one series from each location's map of
            // published series.
            String viewParameter = parameter.getViewParameter();
            for (LocationToPublishedData result : results.getLocationToPublishedData())
            {
                Map<String, PublishedTimeSeriesData> tsMap = result.getPublishedTimesSeries();
                // A location with no published series, or none for this parameter, is left out of
                // the output rather than mapped to null.
                if (tsMap != null && tsMap.containsKey(viewParameter))
                {
                    PublishedTimeSeriesData metaData = tsMap.get(viewParameter);
                    TimeSeriesIdentifier tsId = buildTsId(metaData);
                    // A null identifier is skipped as well, so every value in the returned map is
                    // non-null.
                    if (tsId != null)
                    {
                        // The key is a new LocationTemplate built from the server's office and
                        // name, not the caller's instance, so a lookup with the caller's templates
                        // relies on LocationTemplate equality. If two results build equal keys,
                        // the later one wins.
                        output.put(new LocationTemplate(result.getLocationId().getOfficeId(), result.getLocationId().getName()), tsId);
                    }
                }
            }
            return output;
        }
        catch (IOException e)
        {
            throw wrapIOException(e);
        }
    }

    /**
     * Builds an identifier from the published series id, office, interval offset in minutes and
     * time-zone name. A DataSetIllegalArgumentException is wrapped in an IOException so the
     * caller's single IOException handler covers it too.
     */
    private TimeSeriesIdentifier buildTsId(PublishedTimeSeriesData metaData) throws IOException
    {
        CwmsId descriptor = metaData.getTimeSeriesId();
        String tsId = descriptor.getName();
        Integer minuteOffset = metaData.getIntervalOffsetMinutes();
        String tz = metaData.getTimezoneName();
        String officeId = descriptor.getOfficeId();
        try
        {
            // A null zone name becomes a null ZoneId instead of reaching ZoneId.of, whereas a name
            // that ZoneId.of cannot resolve throws a DateTimeException, which is not caught here.
            return TimeSeriesIdentifierFactory.from(
                    new OfficeId(officeId),
                    tsId,
                    IntervalOffset.fromMinutes(minuteOffset),
                    Optional.ofNullable(tz).map(ZoneId::of).orElse(null)
            );
        } catch (DataSetIllegalArgumentException ex)
        {
            throw new IOException(ex);
        }
    }
}
