/*
 * Serves location reads, writes, deletes and lookups by sending each request to the CWMS Data API
 * through three client controllers, using connection info derived from the DataAccessKey on every
 * call. Single-location reads and writes use the location controller, kind searches page through
 * the catalog controller, and the location-kind listing uses the kind controller.
 * CdaLocationDaoUtil.wrapLocation converts a client result into a Location on reads and a Location
 * into a request body on writes. IOExceptions from the client calls are rethrown through
 * wrapIOException as DbIoException. Assigned locations are gathered on async tasks joined before
 * return, and a time-zone lookup can fall back from a sub-location to its base location.
 */
package wcds.dbi.cwms.data.api;

import com.google.common.flogger.FluentLogger;

import hec.data.location.AssignedLocation;
import hec.data.location.Location;
import hec.data.location.LocationGroup;
import hec.data.location.LocationGroupSet;
import hec.db.DbIoException;
import hec.db.cwms.CwmsLocationDao;
import hec.db.cwms.DataAccessKey;
import hec.db.util.LocationIdSizes;

import java.io.IOException;
import java.time.ZoneId;
import java.time.zone.ZoneRulesException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.CatalogController;
import mil.army.usace.hec.cwms.data.api.client.controllers.LocationCatalogEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.LocationController;
import mil.army.usace.hec.cwms.data.api.client.controllers.LocationEndPointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.LocationKindController;
import mil.army.usace.hec.cwms.data.api.client.controllers.LocationKindEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.model.CwmsIdLocationKind;
import mil.army.usace.hec.cwms.data.api.client.model.LocationCatalog;
import mil.army.usace.hec.cwms.data.api.client.model.LocationCatalogEntry;
import mil.army.usace.hec.metadata.location.LocationTemplate;

import rma.services.annotations.ServiceProvider;

/**
 * Registered as the CwmsLocationDao provider under the "db-cda" path.
 */
@ServiceProvider(service = CwmsLocationDao.class, path = "db-cda")
public final class CwmsLocationCdaDao extends CwmsDaoImpl implements CwmsLocationDao
{
    private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
    /**
     * Each controller is created once per DAO and reused; connection details are passed with each
     * request instead of being held here.
     */
    private final CatalogController _catalogController = new CatalogController();
    private final LocationController _locationController = new LocationController();
    private final LocationKindController _locationKindController = new LocationKindController();

    public CwmsLocationCdaDao()
    {
    }

    @Override
    public Location retrieveLocation(DataAccessKey dataAccessKey, LocationTemplate template) throws DbIoException
    {
        try
        {
            // The location is identified by both its id and office taken from the template.
            LocationEndPointInput.GetOne getOne = LocationEndPointInput
                    .getOne(template.getLocationId())
                    .officeId(template.getOfficeId());
            return CdaLocationDaoUtil.wrapLocation(
                    _locationController.retrieveLocation(getApiConnectionInfo(dataAccessKey),
                        getOne));
        }
        catch(IOException ex)
        {
            throw wrapIOException(ex);
        }
    }

    @Override
    public SortedSet<LocationTemplate> retrieveLocationTemplatesByKind(DataAccessKey dataAccessKey,
        String officeId, String kind) throws DbIoException
    {
        try
        {
            // The page size comes from the catalog DAO's constant, and the kind is sent as the
            // locationKindLike filter.
            LocationCatalogEndpointInput locCatalogCall = new LocationCatalogEndpointInput()
                .officeId(officeId)
                .pageSize(CwmsCatalogCdaDao.LOC_CATALOG_PAGE_SIZE)
                .locationKindLike(kind);
        
            LocationCatalog locCatalog = _catalogController.retrieveLocationCatalog(
                getApiConnectionInfo(dataAccessKey), locCatalogCall);
        
            List<LocationCatalogEntry> entries = locCatalog.getEntries();
                // Follows the server's next-page cursor until it is null, reusing the same input
                // with only the cursor changed; a result spread over three pages makes three
                // requests, all appended to the first page's list.
                while (locCatalog.getNextPage() != null) {
                    locCatalogCall = locCatalogCall.cursor(locCatalog.getNextPage());
                    locCatalog = _catalogController.retrieveLocationCatalog(
                        getApiConnectionInfo(dataAccessKey), locCatalogCall);
                    entries.addAll(locCatalog.getEntries());
                }

            // Collecting into a TreeSet orders the templates by their natural ordering and keeps
            // one of any that compare equal.
            return entries.stream()
                .map(c -> new LocationTemplate(c.getOffice(), c.getName()))
                .collect(Collectors.toCollection(TreeSet::new));
        }
        catch (IOException e)
        {
            throw wrapIOException(e);
        }
    }

    @Override
    public Map<String, Map<String, List<AssignedLocation>>> retrieveAssignedLocations(
        DataAccessKey dataAccessKey) throws DbIoException
    {
        // The outer map is only written on the calling thread inside the loop, so a plain HashMap
        // is enough there.
        Map<String, Map<String, List<AssignedLocation>>> retval = new HashMap<>();
        // Null filters ask the group DAO for every location group.
        LocationGroupSet locationGroupSet = new CwmsLocationGroupCdaDao().retrieveLocationGroups(
            dataAccessKey, null, null);
        List<LocationGroup> locationGroups = locationGroupSet.getLocationGroups();
        List<CompletableFuture<Void>> futures = new ArrayList<>();
        for(LocationGroup locationGroup: locationGroups)
        {
            String categoryId = locationGroup.getCategoryId();
            // filled from several async tasks at once
            Map<String, List<AssignedLocation>> locMap =
                    retval.computeIfAbsent(categoryId, k -> Collections.synchronizedMap(new HashMap<>()));
            futures.add(runAsync(() ->
            {
                String groupId = locationGroup.getId();
                List<AssignedLocation> assignedLocationsSorted =
                        locationGroup.getAssignedLocationsSorted();
                locMap.put(groupId, assignedLocationsSorted);
            }));
        }
        // Blocks until every task has run, so the map is complete before it is returned.
        join(futures);
        return retval;
    }

    @Override
    public void storeLocation(DataAccessKey dataAccessKey, Location loc) throws DbIoException
    {
        // Built outside the try because only the controller call throws IOException.
        LocationEndPointInput.Post locPost =
                LocationEndPointInput.post(CdaLocationDaoUtil.wrapLocation(loc));
        try
        {
            _locationController.storeLocation(getApiConnectionInfo(dataAccessKey), locPost);
        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }

    @Override
    public void renameAndUpdateLocation(DataAccessKey dataAccessKey, LocationTemplate location, Location newLoc)
            throws DbIoException
    {
        // The patch targets the current location id while the wrapped new location carries the new
        // values, so the rename and the update go out in one request.
        LocationEndPointInput.Patch locationPatch
                = LocationEndPointInput.patch(location.getLocationId(),
                        CdaLocationDaoUtil.wrapLocation(newLoc));
        try
        {
            _locationController.updateLocation(getApiConnectionInfo(dataAccessKey), locationPatch);
        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }

    @Override
    public void deleteLocation(DataAccessKey dataAccessKey, LocationTemplate location)
        throws DbIoException
    {
        LocationEndPointInput.Delete deleteInput =
                LocationEndPointInput.delete(location.getLocationId())
                .officeId(location.getOfficeId());
        try
        {
            _locationController.deleteLocation(getApiConnectionInfo(dataAccessKey), deleteInput);
        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }

    @Override
    public void deleteLocationCascade(DataAccessKey dataAccessKey, LocationTemplate location)
            throws DbIoException
    {
        try
        {
            // Same as deleteLocation except that the request asks the server for a cascading
            // delete.
            LocationEndPointInput.Delete deleteInput =
                LocationEndPointInput.delete(location.getLocationId())
                        .cascadeDelete(true)
                        .officeId(location.getOfficeId());

            _locationController.deleteLocation(getApiConnectionInfo(dataAccessKey), deleteInput);
        }
        catch (IOException e)
        {
            throw wrapIOException(e);
        }
    }

    @Override
    public LocationIdSizes getLocationIdSizes(DataAccessKey dataAccessKey) throws DbIoException
    {
        // Always throws; no request is sent.
        throw new UnsupportedRequestException("getLocationIdSizes is not yet supported by CDA Client");
    }

    @Override
    public Optional<ZoneId> getLocalTimeZone(DataAccessKey dataAccessKey,
            LocationTemplate locationTemplate) throws DbIoException
    {
        // Stays empty when the location has no time-zone id or its id cannot be resolved for a
        // base location.
        Optional<ZoneId> retval = Optional.empty();
        Location location = retrieveLocation(dataAccessKey, locationTemplate);
        String timezoneId = location.getTimezoneId();
        if(timezoneId !=  null)
        {
            try
            {
                // ZoneId.of throws ZoneRulesException when the id is well formed but names no
                // known region.
                retval = Optional.of(ZoneId.of(timezoneId));
            }
            catch (ZoneRulesException ex)
            {
                // For a sub-location, the lookup is repeated on its base location template
                // instead. For example, a gate under a dam with an unknown zone id retries with
                // the dam. The recursion ends on any location whose sub-location id is null.
                if(location.getSubLocationId() != null)
                {
                    LOGGER.at(Level.FINE).withCause(ex).log("Cannot find time zone for location: "
                        + location + " will attempt to find time zone for base location");
                    return getLocalTimeZone(dataAccessKey, locationTemplate.getBaseLocationTemplate());
                }
                LOGGER.at(Level.FINE).withCause(ex).log("Invalid time zone for base location: " + location);
            }
        }
        return retval;
    }


    @Override
    public Map<LocationTemplate, String> retrieveLocationsWithKind(DataAccessKey dataAccessKey)
            throws DbIoException
    {
        try
        {
            LocationKindEndpointInput.GetAll getAllLocationKinds =
                    LocationKindEndpointInput.getAll();
            // Collectors.toMap throws IllegalStateException if two entries map to equal templates,
            // so each location id must appear once in the response.
            return _locationKindController.getLocationsWithKind(
                    getApiConnectionInfo(dataAccessKey), getAllLocationKinds)
                    .stream()
                    .collect(Collectors.toMap(this::mapToTemplate,
                        CwmsIdLocationKind::getLocationKindId));
        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }
    /**
     * Keys are built from the office and name of the returned location id, so they match templates
     * built from those same values.
     */
    private LocationTemplate mapToTemplate(CwmsIdLocationKind cwmsIdLocationKind)
    {
        return new LocationTemplate(cwmsIdLocationKind.getLocationId().getOfficeId(),
                cwmsIdLocationKind.getLocationId().getName());
    }
}
