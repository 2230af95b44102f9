/*
 * Answers catalog requests from the CwmsCatalogDao interface by calling CWMS Data API client
 * controllers and reshaping each response into a Catalog of string rows paired with a
 * CatalogTemplate. Time series and location catalogs are fetched page by page, following the
 * next-page cursor until none is returned, then converted to rows; the Catalog form of the time
 * series catalog is built on top of the identifier list. State, county, time zone, parameter and
 * group catalogs are fetched in one request each. The time series and location methods are timed
 * and record their filters and row count in metrics, and IOExceptions from the client are passed
 * through wrapIOException and thrown. Two catalog kinds are not served and throw
 * UnsupportedRequestException.
 */
package wcds.dbi.cwms.data.api;

import com.google.common.flogger.FluentLogger;

import hec.data.meta.Catalog;
import hec.data.meta.CatalogTemplate;
import hec.data.meta.CountyCatalogQuery;
import hec.data.meta.DescriptionTxCatalogQuery;
import hec.data.meta.LocationCatalogQuery;
import hec.data.meta.LocationGroupQuery;
import hec.data.meta.ParameterCatalogQuery;
import hec.data.meta.StateCatalogQuery;
import hec.data.meta.TimeZoneCatalogQuery;
import hec.data.meta.TsGroupQuery;
import hec.db.DbIoException;
import hec.db.cwms.CwmsCatalogDao;
import hec.db.cwms.DataAccessKey;
import hec.db.util.CwmsMetricsBuilder;

import java.io.IOException;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.CatalogController;
import mil.army.usace.hec.cwms.data.api.client.controllers.LocationCatalogEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.LocationGroupController;
import mil.army.usace.hec.cwms.data.api.client.controllers.LocationGroupEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.TimeSeriesCatalogEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.TimeSeriesGroupController;
import mil.army.usace.hec.cwms.data.api.client.controllers.TimeSeriesGroupEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.model.DbTimeZone;
import mil.army.usace.hec.cwms.data.api.client.model.LocationCatalog;
import mil.army.usace.hec.cwms.data.api.client.model.LocationCatalogEntry;
import mil.army.usace.hec.cwms.data.api.client.model.LocationGroup;
import mil.army.usace.hec.cwms.data.api.client.model.Parameter;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesCatalog;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesCatalogEntry;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesGroup;
import mil.army.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.army.usace.hec.metadata.OfficeId;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

import rma.services.annotations.ServiceProvider;

import usace.metrics.services.Timer;

/**
 * Registered as a CwmsCatalogDao service provider under the path "db-cda"; connection details for
 * each request come from the inherited getApiConnectionInfo, keyed by the caller's DataAccessKey.
 */
@ServiceProvider(service = CwmsCatalogDao.class, path = "db-cda")
public final class CwmsCatalogCdaDao extends CwmsDaoImpl implements CwmsCatalogDao {

    /**
     * Entries requested per time series catalog page, read once at class load from the named
     * system property; Integer.getInteger falls back to 5000 when the property is unset or not a
     * valid integer. A smaller value means more round trips, not fewer results, because the paging
     * loop follows every cursor.
     */
    static final int TS_CATALOG_PAGE_SIZE = Integer.getInteger("cwms.data.api.client.catalog.ts_retrieve.size", 5000);
    /**
     * Same rule as TS_CATALOG_PAGE_SIZE, but with its own property and used by both location
     * catalog methods.
     */
    static final int LOC_CATALOG_PAGE_SIZE = Integer.getInteger("cwms.data.api.client.catalog.loc_retrieve.size", 5000);

    private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
    /**
     * One controller instance is shared by every catalog call on this DAO; the two group catalog
     * methods create their own group controllers per call instead.
     */
    private final CatalogController _catalogController = new CatalogController();

    /**
     * Always throws; alias catalogs are not retrieved through this client.
     */
    @Override
    public Catalog getLocationAliasCatalog(DataAccessKey dataAccessKey, String officeId, String locationId) throws DbIoException {
        throw new UnsupportedRequestException("getLocationAliasCatalog is not yet supported by CDA Client");
    }

    @Override
    public Catalog getTimeSeriesCatalog(DataAccessKey dataAccessKey, String tsSubselectString, String locationCategory, String locationGroup, String tsCategory, String tsGroup, String officeId) throws DbIoException {
        // This timer also spans the inner getTimeSeriesIdentifierCatalog call, which starts its
        // own timer, so one request records two timings.
        Timer timer = createMetrics("getTimeSeriesCatalog", tsSubselectString, locationCategory, locationGroup, tsCategory, tsGroup, officeId).createTimer();
        try(Timer.Context ignored = timer.start()){
            // Computed once outside the stream so every row reuses the same default privilege
            // text.
            String defaultPrivilege = Integer.toString( DescriptionTxCatalogQuery.getDefaultPrivilege());

            // Each identifier becomes a six-column row: office id, base location, full time series
            // id, the location's zone id, the published flag and the privilege. Office and zone
            // are Optionals and become null cells when empty. No IOException catch is needed here
            // because the inner call already wraps it.
            List<List<String>> rows =
            getTimeSeriesIdentifierCatalog(dataAccessKey, tsSubselectString, locationCategory, locationGroup, tsCategory, tsGroup, officeId)
                    .stream()
                    .map(i -> Arrays.asList(
                            i.getOfficeId().map(OfficeId::getOfficeId).orElse(null),
                            i.getLocationId().getBaseLocation(),
                            i.getTimeSeriesId(),
                            i.getLocationId().getZoneId().map(ZoneId::getId).orElse(null),
                            // published flag is always reported as T
                            "T",
                            defaultPrivilege
                    ))
                    .collect(Collectors.toList());

            CatalogTemplate catalogTemplate = DescriptionTxCatalogQuery.getDescriptionTxCatalogTemplate();
            // Recorded after the rows are built so the returned-row count is the size of the final
            // list.
            CwmsMetricsBuilder.newBuilder(timer)
                    .withOfficeId(officeId)
                    .withTimeSeriesMask(tsSubselectString)
                    .withLocationCategory(locationCategory)
                    .withLocationGroup(locationGroup)
                    .withTsCategory(tsCategory)
                    .withTsGroup(tsGroup)
                    .withReturnedRows(rows.size())
                    .setProperties();

            return new Catalog(catalogTemplate, rows);
        }
    }

    @Override
    public Catalog getTimeSeriesCatalog(DataAccessKey dataAccessKey) throws DbIoException {
        // Passes null for every filter and for the office, the same as calling the full overload
        // with nothing set.
        return getTimeSeriesCatalog(dataAccessKey,null, null, null, null,
                null, null);
    }

    @Override
    public List<TimeSeriesIdentifier> getTimeSeriesIdentifierCatalog(DataAccessKey dataAccessKey, String tsSubselectString, String locationCategory, String locationGroup, String tsCategory, String tsGroup, String officeId) throws DbIoException {
        Timer timer = createMetrics("getTimeSeriesCatalog", tsSubselectString, locationCategory, locationGroup, tsCategory, tsGroup, officeId).createTimer();
        try(Timer.Context ignored = timer.start()) {
            // All filters and the office are handed to the endpoint as given, nulls included;
            // extents are switched off and the page size comes from TS_CATALOG_PAGE_SIZE.
            TimeSeriesCatalogEndpointInput input = new TimeSeriesCatalogEndpointInput()
                    .timeSeriesIdFilter(tsSubselectString)
                    .categoryIdFilter(locationCategory)
                    .groupIdFilter(locationGroup)
                    .timeSeriesCategoryIdFilter(tsCategory)
                    .timeSeriesGroupIdFilter(tsGroup)
                    .pageSize(TS_CATALOG_PAGE_SIZE)
                    .includeExtents(false)
                    .officeId(officeId);

            TimeSeriesCatalog timeSeriesCatalog = _catalogController.retrieveTimeSeriesCatalog(getApiConnectionInfo(dataAccessKey), input);
            // Entries from later pages are appended to this first page's list, so it ends up
            // holding the whole catalog.
            List<TimeSeriesCatalogEntry> entries = timeSeriesCatalog.getEntries();

            // Keeps requesting until a response has no next-page cursor; for example 12000 entries
            // at the default size of 5000 take three requests, the third returning 2000 entries
            // and a null cursor.
            while(timeSeriesCatalog.getNextPage() != null) {
                // The same input is reused with only the cursor replaced, so every page applies
                // identical filters and page size.
                input = input.cursor(timeSeriesCatalog.getNextPage());
                timeSeriesCatalog = _catalogController.retrieveTimeSeriesCatalog(getApiConnectionInfo(dataAccessKey), input);
                entries.addAll(timeSeriesCatalog.getEntries());
            }

            // Entries for which mapToTimeSeriesIdentifier returns null are dropped, so the result
            // can be shorter than the number of entries fetched.
            List<TimeSeriesIdentifier> retval = entries.stream()
                    .map(CatalogUtil::mapToTimeSeriesIdentifier)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());

            // The returned-row count is taken after nulls are filtered out.
            CwmsMetricsBuilder.newBuilder(timer)
                    .withOfficeId(officeId)
                    .withTimeSeriesMask(tsSubselectString)
                    .withLocationCategory(locationCategory)
                    .withLocationGroup(locationGroup)
                    .withTsCategory(tsCategory)
                    .withTsGroup(tsGroup)
                    .withReturnedRows(retval.size())
                    .setProperties();
            return retval;
        }catch (IOException e){
            // An IOException on any page aborts the whole retrieval; entries gathered from earlier
            // pages are not returned.
            throw wrapIOException(e);
        }
    }

    @Override
    public List<TimeSeriesIdentifier> getTimeSeriesIdentifierCatalog(DataAccessKey dataAccessKey) throws DbIoException {
        // Delegates with null for every filter and the office.
        return getTimeSeriesIdentifierCatalog(dataAccessKey, null, null, null, null, null, null);
    }

    @Override
    public Catalog getStateCatalog(DataAccessKey dataAccessKey) throws DbIoException {
        try {
            // Each state becomes a two-column row of its initial and name.
            List<List<String>> rows = _catalogController.retrieveStateCatalog(getApiConnectionInfo(dataAccessKey)).stream()
                    .map(s -> Arrays.asList(s.getStateInitial(), s.getName()))
                    .collect(Collectors.toList());
            return new Catalog(StateCatalogQuery.getStateCatalogTemplate(), rows);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    @Override
    public Catalog getCountyCatalog(DataAccessKey dataAccessKey) throws DbIoException {
        try {
            // Three-column rows: county id, county name and state initial.
            List<List<String>> rows = _catalogController.retrieveCountyCatalog(getApiConnectionInfo(dataAccessKey)).stream()
                    .map(c -> Arrays.asList(c.getCountyId(), c.getName(), c.getStateInitial()))
                    .collect(Collectors.toList());
            return new Catalog(CountyCatalogQuery.getCountyCatalogTemplate(), rows);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    @Override
    public Catalog getTimeZoneCatalog(DataAccessKey dataAccessKey) throws DbIoException {
        try {
            // Each time zone becomes a one-column row holding only its name.
            List<List<String>> rows = _catalogController.retrieveTimeZoneCatalog(getApiConnectionInfo(dataAccessKey))
                    .stream()
                    .map(DbTimeZone::name)
                    .map(Collections::singletonList)
                    .collect(Collectors.toList());
            CatalogTemplate timeZoneCatalogTemplate = TimeZoneCatalogQuery.getTimeZoneCatalogTemplate();

            return new Catalog(timeZoneCatalogTemplate, rows);
        } catch (IOException e) {
            throw wrapIOException(e);
        }

    }

    /**
     * Returns the location group catalog.
     * @param dataAccessKey authentication key
     * @param officeId A mask for the office id.
     * @return All location groups in the catalog.
     * @throws DbIoException When a problem executing the request is encountered.
     */
    @Deprecated
    public Catalog getLocationGroupCatalog(DataAccessKey dataAccessKey, String officeId) throws DbIoException {
        // Requests every location group for the given office filter with includeAssigned set to
        // false; only group and category fields are read below. This method carries no @Override,
        // and the interface overload further down reaches it with a null office.
        LocationGroupEndpointInput.GetAll input = LocationGroupEndpointInput.getAll()
                .groupOfficeId(officeId)
                .includeAssigned(false);
        // A new controller per call, separate from the shared catalog controller.
        LocationGroupController controller = new LocationGroupController();
        try{
            List<LocationGroup> locationGroups = controller.retrieveLocationGroups(getApiConnectionInfo(dataAccessKey),input);
            List<List<String>> rows = new ArrayList<>();
            // Each group yields eight columns: category office, id and description, then group
            // office, id and description, then shared alias id and shared reference location id.
            for(LocationGroup group : locationGroups){
                List<String> row = new ArrayList<>();
                row.add(group.getLocationCategory().getOfficeId());
                row.add(group.getLocationCategory().getId());
                row.add(group.getLocationCategory().getDescription());
                row.add(group.getOfficeId());
                row.add(group.getId());
                row.add(group.getDescription());
                row.add(group.getSharedLocAliasId());
                row.add(group.getSharedRefLocationId());
                rows.add(row);
            }
            CatalogTemplate template = LocationGroupQuery.getLocationGroupCatalogTemplate();
            return new Catalog(template, rows);
        }catch (IOException e){
            throw wrapIOException(e);
        }
    }

    @Override
    public Catalog getLocationGroupCatalog(DataAccessKey dataAccessKey) throws DbIoException {
        // Delegates with a null office filter.
        return getLocationGroupCatalog(dataAccessKey, null);
    }

    @Override
    public Catalog getLocation2Catalog(DataAccessKey dataAccessKey) throws DbIoException {
        // The shorter location overloads fill the missing category, group or office with null and
        // delegate to the four-argument forms.
        return getLocation2Catalog(dataAccessKey, null, null, null);
    }

    @Override
    public Catalog getLocation2Catalog(DataAccessKey dataAccessKey, String officeId) throws DbIoException {
        return getLocation2Catalog(dataAccessKey, null, null, officeId);
    }

    @Override
    public Catalog getLocationCatalog(DataAccessKey dataAccessKey) throws DbIoException {
        return getLocationCatalog(dataAccessKey, null, null, null);
    }

    @Override
    public Catalog getLocationCatalog(DataAccessKey dataAccessKey, String officeId) throws DbIoException {
        return getLocationCatalog(dataAccessKey, null, null, officeId);
    }

    @Override
    public Catalog getLocationCatalog(DataAccessKey dataAccessKey, String categoryId, String groupId) throws DbIoException {
        return getLocationCatalog(dataAccessKey, categoryId, groupId, null);
    }

    @Override
    public Catalog getLocation2Catalog(DataAccessKey dataAccessKey, String categoryId, String groupId) throws DbIoException {
        return getLocation2Catalog(dataAccessKey, categoryId, groupId, null);
    }

    @Override
    public Catalog getLocationCatalog(DataAccessKey dataAccessKey, String categoryId, String groupId, String officeId) throws DbIoException {
        // Metrics carry the category, group and office filters; there is no location-name filter
        // in this request.
        Timer timer = createMetrics("getLocationCatalog", categoryId, groupId, officeId).createTimer();
        try(Timer.Context ignored = timer.start()){
            // Only category, group and office narrow the result; the page size comes from
            // LOC_CATALOG_PAGE_SIZE.
            LocationCatalogEndpointInput input = new LocationCatalogEndpointInput()
                    .categoryIdFilter(categoryId)
                    .groupIdFilter(groupId)
                    .pageSize(LOC_CATALOG_PAGE_SIZE)
                    .officeId(officeId);
            LocationCatalog locationCatalog = _catalogController.retrieveLocationCatalog(getApiConnectionInfo(dataAccessKey), input);
            List<LocationCatalogEntry> entries = locationCatalog.getEntries();

            // Same cursor loop as the time series catalog: every page is appended until the
            // next-page cursor is null.
            while(locationCatalog.getNextPage() != null){
                input = input.cursor(locationCatalog.getNextPage());
                locationCatalog = _catalogController.retrieveLocationCatalog(getApiConnectionInfo(dataAccessKey), input);
                entries.addAll(locationCatalog.getEntries());
            }

            // Each entry maps to the 18-column row produced by convertToLocRow.
            List<List<String>> rows = entries.stream().map(this::convertToLocRow).collect(Collectors.toList());

            CwmsMetricsBuilder.newBuilder(timer)
                    .withOfficeId(officeId)
                    .withLocationCategory(categoryId)
                    .withLocationGroup(groupId)
                    .withReturnedRows(rows.size())
                    .setProperties();

            CatalogTemplate catalogTemplate = LocationCatalogQuery.getLocationCatalogTemplate();
            return new Catalog(catalogTemplate, rows);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    /**
     * Builds a 25-column row: the 18 base columns from convertToLocRow followed by kind, map
     * label, published latitude and longitude, bounding office, nation and nearest city.
     */
    private List<String> convertToLoc2Row(LocationCatalogEntry e){
        Double publishedLatitude = e.getPublishedLatitude();
        String pubLatString = null;
        // Absent published coordinates stay null cells instead of the text "null".
        if(publishedLatitude != null){
            pubLatString = publishedLatitude.toString();
        }
        Double publishedLongitude = e.getPublishedLongitude();
        String pubLongString = null;
        if(publishedLongitude != null){
            pubLongString = publishedLongitude.toString();
        }
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list whose add would
        // throw UnsupportedOperationException.
        List<String> row = new ArrayList<>(convertToLocRow(e));
        row.add(e.getKind());
        row.add(e.getMapLabel());
        row.add(pubLatString);
        row.add(pubLongString);
        row.add(e.getBoundingOffice());
        row.add(e.getNation());
        row.add(e.getNearestCity());
        return row;
    }

    /**
     * Produces the 18 columns shared by both location catalogs; each numeric or boolean field is
     * turned into text only when present, and absent ones stay null.
     */
    private List<String> convertToLocRow(LocationCatalogEntry e){
        // base location is everything before the first hyphen, the rest is the sub location
        String[] split = e.getName().split("-", 2);
        String baseLocation = split[0];
        String subLocation = null;
        if (split.length > 1) {
            subLocation = split[1];
        }
        Double latitude = e.getLatitude();
        String latString = null;
        // Double.toString switches to scientific notation at ten million and above, so an
        // elevation of 12345678.0 is written as "1.2345678E7" and 38.5 as "38.5".
        if(latitude != null) {
            latString = latitude.toString();
        }
        Double longitude = e.getLongitude();
        String longString = null;
        if(longitude != null){
            longString = longitude.toString();
        }
        Boolean active = e.isActive();
        String activeString = null;
        if(active != null){
            // Active is written as the one-letter flag "T" or "F", the same form as the published
            // flag in the time series catalog.
            activeString = active ? "T" : "F";
        }
        Double elevation = e.getElevation();
        String elevString = null;
        if(elevation != null){
            elevString = elevation.toString();
        }

        return Arrays.asList(
                e.getOffice(),
                e.getName(),
                baseLocation,
                subLocation,
                e.getState(),
                e.getCounty(),
                e.getTimeZone(),
                e.getType(),
                latString,
                longString,
                e.getHorizontalDatum(),
                elevString,
                e.getUnit(),
                e.getVerticalDatum(),
                e.getPublicName(),
                e.getLongName(),
                e.getDescription(),
                activeString
        );
    }

    @Override
    public Catalog getLocation2Catalog(DataAccessKey dataAccessKey, String categoryId, String groupId, String officeId) throws DbIoException {
        // Same request and paging as getLocationCatalog; only the row converter and template
        // differ, so a change to filtering or paging has to be made in both.
        Timer timer = createMetrics("getLocation2Catalog", categoryId, groupId, officeId).createTimer();
        try(Timer.Context ignored = timer.start()){
            LocationCatalogEndpointInput input = new LocationCatalogEndpointInput()
                    .categoryIdFilter(categoryId)
                    .groupIdFilter(groupId)
                    .pageSize(LOC_CATALOG_PAGE_SIZE)
                    .officeId(officeId);
            LocationCatalog locationCatalog = _catalogController.retrieveLocationCatalog(getApiConnectionInfo(dataAccessKey), input);
            List<LocationCatalogEntry> entries = locationCatalog.getEntries();

            while(locationCatalog.getNextPage() != null){
                input = input.cursor(locationCatalog.getNextPage());
                locationCatalog = _catalogController.retrieveLocationCatalog(getApiConnectionInfo(dataAccessKey), input);
                entries.addAll(locationCatalog.getEntries());
            }

            // Each entry maps to the 25-column row from convertToLoc2Row.
            List<List<String>> rows = entries.stream().map(this::convertToLoc2Row).collect(Collectors.toList());

            CwmsMetricsBuilder.newBuilder(timer)
                    .withOfficeId(officeId)
                    .withLocationCategory(categoryId)
                    .withLocationGroup(groupId)
                    .withReturnedRows(rows.size())
                    .setProperties();

            CatalogTemplate location2CatalogTemplate = LocationCatalogQuery.getLocation2CatalogTemplate();
            return new Catalog(location2CatalogTemplate, rows);

        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    @Override
    public Catalog getLocationKindCatalog(DataAccessKey dataAccessKey, String officeIdMask, String locationKindIdMask) throws DbIoException {
        // Always throws; location kinds are not retrieved through this client.
        throw new UnsupportedRequestException("getLocationKindCatalog is not yet supported by CDA Client");
    }

    @Override
    public Catalog getParameterCatalog(DataAccessKey dataAccessKey) throws DbIoException {
        try {
            List<List<String>> rows = new ArrayList<>();
            // Fetched in one request; the loop below converts each entry independently.
            List<Parameter> parameters = _catalogController.retrieveParameterCatalog(getApiConnectionInfo(dataAccessKey));
            for(Parameter parameter : parameters){
                try {
                    List<String> row = new ArrayList<>();
                    // The server's name is parsed into the metadata Parameter to split it into
                    // full, base and sub parameter; names this parser rejects throw
                    // DataSetIllegalArgumentException.
                    mil.army.usace.hec.metadata.Parameter param = new mil.army.usace.hec.metadata.Parameter(parameter.getName());
                    row.add(param.getParameter());
                    row.add(param.getBaseParameter());
                    row.add(param.getSubParameter());
                    row.add(parameter.getSubParameterDescription());
                    row.add(parameter.getDbUnitId());
                    // The last two columns of each seven-column row are always null.
                    row.add(null);
                    row.add(null);
                    rows.add(row);
                }catch (DataSetIllegalArgumentException e){
                    LOGGER.atWarning().withCause(e).log("CWMS parameter does not match client parameters list: "+parameter.getName());
                }
            }
            CatalogTemplate parameterCatalogTemplate = ParameterCatalogQuery.getParameterCatalogTemplate();
            return new Catalog(parameterCatalogTemplate, rows);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    /**
     * Returns the time series group catalog.
     * @param dataAccessKey authentication key
     * @return All time series groups in the catalog.
     * @throws DbIoException when encountering a problem with executing the API request
     */
    @Override
    public Catalog getTsGroupCatalog(DataAccessKey dataAccessKey) throws DbIoException {
        // Delegates with a null office filter.
        return getTsGroupCatalog(dataAccessKey, null);
    }

    /**
     * Returns the time series group catalog.
     * @param dataAccessKey authentication key
     * @param officeId A mask for the office id.
     * @return All time series groups in the catalog.
     * @throws DbIoException when encountering a problem with executing the API request
     */
    @Override
    public Catalog getTsGroupCatalog(DataAccessKey dataAccessKey, String officeId) throws DbIoException {
        try{
            // Same shape as the location group catalog: all groups for the office filter,
            // includeAssigned false, and a new controller for each call.
            TimeSeriesGroupEndpointInput.GetAll input = TimeSeriesGroupEndpointInput.getAll().officeId(officeId)
                    .includeAssigned(false);
            TimeSeriesGroupController controller = new TimeSeriesGroupController();
            List<TimeSeriesGroup> timeSeriesGroups = controller.retrieveTimeSeriesGroups(getApiConnectionInfo(dataAccessKey), input);
            List<List<String>> rows = new ArrayList<>();
            // Eight columns per group: category office, id and description, then group office, id
            // and description, then shared alias id and shared reference time series id.
            for(TimeSeriesGroup group : timeSeriesGroups){
                List<String> row = new ArrayList<>();
                row.add(group.getTimeSeriesCategory().getOfficeId());
                row.add(group.getTimeSeriesCategory().getId());
                row.add(group.getTimeSeriesCategory().getDescription());
                row.add(group.getOfficeId());
                row.add(group.getId());
                row.add(group.getDescription());
                row.add(group.getSharedAliasId());
                row.add(group.getSharedRefTsId());
                rows.add(row);
            }
            CatalogTemplate catalogTemplate = TsGroupQuery.getTsGroupCatalogTemplate();
            return new Catalog(catalogTemplate, rows);
        }catch (IOException e){
            throw wrapIOException(e);
        }
    }
}
