/*
 * Implements the time series category and group DAO by turning each call into a request to the
 * data API client's category and group controllers. Each method builds an endpoint input (post,
 * patch, getOne, getAll or delete) from the hec.data.tx refs and sends it with connection info
 * resolved from the DataAccessKey. Private mapTo helpers convert the returned client models back
 * into hec.data.tx types, and every caught IOException is passed through wrapIOException. Adding
 * an assignment patches with replaceAssignedTs false, while removal and bulk store send a full
 * list with replaceAssignedTs true. The two bulk methods start one runAsync task per category or
 * group and join them before returning.
 */
package wcds.dbi.cwms.data.api;

import com.google.common.flogger.FluentLogger;

import hec.data.tx.TimeSeriesCategory;
import hec.data.tx.TimeSeriesCategoryRef;
import hec.data.tx.TimeSeriesGroupRef;
import hec.data.tx.TsCategory;
import hec.data.tx.TsCategoryMap1;
import hec.data.tx.TsGroup;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.db.cwms.CwmsTimeSeriesGroupDao;
import hec.db.cwms.DataAccessKey;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.TimeSeriesCategoryController;
import mil.army.usace.hec.cwms.data.api.client.controllers.TimeSeriesCategoryEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.TimeSeriesGroupController;
import mil.army.usace.hec.cwms.data.api.client.controllers.TimeSeriesGroupEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.model.AssignedTimeSeries;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesGroup;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;

import rma.services.annotations.ServiceProvider;

/**
 * The annotation registers this class as a CwmsTimeSeriesGroupDao provider under the "db-cda"
 * path; the only instance state is the two final controllers below.
 */
@ServiceProvider(service = CwmsTimeSeriesGroupDao.class, path = "db-cda")
public final class CwmsTimeSeriesGroupCdaDao extends CwmsDaoImpl implements CwmsTimeSeriesGroupDao
{
    private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
    /**
     * Both controllers are created once per DAO and shared by every call, including the runAsync
     * tasks of the bulk methods, so they are used from several threads at once.
     */
    private final TimeSeriesCategoryController _timeSeriesCategoryController = new TimeSeriesCategoryController();
    private final TimeSeriesGroupController _timeSeriesGroupController = new TimeSeriesGroupController();

    /**
     * Asks the server not to fail when the category already exists, whereas storeCategory lets the
     * caller choose; the description goes into the posted category model.
     */
    @Override
    public void newCategory(DataAccessKey dataAccessKey, TimeSeriesCategoryRef catRef, String categoryDesc)
            throws DbIoException
    {
        try
        {
            TimeSeriesCategoryEndpointInput.Post input = TimeSeriesCategoryEndpointInput.post(
                    mapToCategory(catRef, categoryDesc)).failIfExists(false);

            // Connection info is resolved from the key on every call rather than cached, so each
            // method works with whatever key it is given.
            _timeSeriesCategoryController.storeTimeSeriesCategory(getApiConnectionInfo(dataAccessKey), input);
        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }

    /**
     * Delegates with failIfExists true, so an existing group reaches the
     * DataAlreadyExistsException branch of storeGroup and is rethrown through wrapIOException
     * instead of being logged.
     */
    @Override
    public void newGroup(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef, String description,
                         String sharedTsAliasId, String sharedRefTsId) throws DbIoException
    {
        storeGroup(dataAccessKey, groupRef, description, sharedTsAliasId, sharedRefTsId, true);
    }

    /**
     * Builds the client group model from a ref; its category carries only id and office, with a
     * null description, and the group's office comes from the ref's db office.
     */
    private TimeSeriesGroup mapToGroup(TimeSeriesGroupRef groupRef, String description, String sharedTsAliasId,
                                       String sharedRefTsId)
    {
        TimeSeriesGroup retval = new TimeSeriesGroup();
        retval.setTimeSeriesCategory(mapToCategory(groupRef.getCategoryRef(), null));
        retval.setId(groupRef.getId());
        retval.setDescription(description);
        retval.setOfficeId(groupRef.getDbOfficeId());
        retval.setSharedAliasId(sharedTsAliasId);
        retval.setSharedRefTsId(sharedRefTsId);

        return retval;
    }

    /**
     * Forwards to the eight-argument overload, using the group's db office as both the time series
     * office and the shared reference office.
     */
    @Override
    @Deprecated
    public void assignToGroup(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef, String timeSeriesId,
                              Integer timeSeriesAttribute, String timeSeriesAliasId, String timeSeriesRefId)
            throws DbIoException
    {
        assignToGroup(dataAccessKey, groupRef, timeSeriesId, groupRef.getDbOfficeId(), timeSeriesAttribute,
                timeSeriesAliasId, timeSeriesRefId, groupRef.getDbOfficeId());
    }

    /**
     * Sends a patch whose group holds a single assignment; replaceAssignedTs false asks the server
     * to add it to the existing assignments, so the group is not fetched first, unlike
     * removeFromGroup. The patch is addressed by tsOffice, not by the group's office.
     */
    @Override
    public void assignToGroup(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef, String tsId, String tsOffice,
                              Integer attribute, String sharedTsAliasId, String sharedRefTsId, String sharedRefTsOffice)
            throws DbIoException
    {
        try
        {
            // Description and shared ids stay null on the group; the alias and reference ids given
            // here are set on the assignment instead.
            TimeSeriesGroup timeSeriesGroup = mapToGroup(groupRef, null, null, null);
            AssignedTimeSeries assignedTimeSeries = new AssignedTimeSeries();
            assignedTimeSeries.setAliasId(sharedTsAliasId);
            assignedTimeSeries.setAttribute(attribute);
            assignedTimeSeries.setRefTsId(sharedRefTsId);
            assignedTimeSeries.setTimeseriesId(tsId);
            timeSeriesGroup.getAssignedTimeSeries().add(assignedTimeSeries);
            TimeSeriesGroupEndpointInput.Patch input =
                    TimeSeriesGroupEndpointInput.patch(tsOffice, groupRef.getId(), timeSeriesGroup)
                            .replaceAssignedTs(false);
            _timeSeriesGroupController.updateGroup(getApiConnectionInfo(dataAccessKey),
                    input);
        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }

    /**
     * Requests a non-cascading delete, so the groups under the category are not deleted with it.
     */
    @Override
    public void deleteCategory(DataAccessKey dataAccessKey, TimeSeriesCategoryRef catRef) throws DbIoException
    {
        try
        {
            TimeSeriesCategoryEndpointInput.Delete input = TimeSeriesCategoryEndpointInput.delete(catRef.getId(),
                    catRef.getOfficeId()).cascadeDelete(false);
            _timeSeriesCategoryController.deleteCategory(getApiConnectionInfo(dataAccessKey), input);
        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }

    /**
     * The group is addressed by its category id, its own id and its db office.
     */
    @Override
    public void deleteGroup(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef) throws DbIoException
    {
        try
        {
            TimeSeriesGroupEndpointInput.Delete input = TimeSeriesGroupEndpointInput.delete(
                    groupRef.getCategoryId(), groupRef.getId(), groupRef.getDbOfficeId());
            _timeSeriesGroupController.deleteGroup(getApiConnectionInfo(dataAccessKey), input);
        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }

    /**
     * Each returned category is reduced to a ref of office and id, so descriptions are dropped;
     * retrieveAssignedTimeSeries passes a null office here.
     */
    @Override
    public Collection<TimeSeriesCategoryRef> retrieveCategoryRefs(DataAccessKey dataAccessKey, String officeId)
            throws DbIoException
    {
        try
        {
            TimeSeriesCategoryEndpointInput.GetAll input = TimeSeriesCategoryEndpointInput
                    .getAll()
                    .officeId(officeId);
            return _timeSeriesCategoryController.retrieveTimeSeriesCategories(getApiConnectionInfo(dataAccessKey),
                    input).stream()
                    .map(this::mapToCategoryRef)
                    .collect(Collectors.toList());

        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }

    /**
     * Makes the same single category request as retrieveCategory but skips the group lookup and
     * keeps only the ref.
     */
    @Override
    public TimeSeriesCategoryRef retrieveCategoryRef(DataAccessKey dataAccessKey, TimeSeriesCategoryRef catRef)
            throws DbIoException
    {
        return retrieveCategoryFromRef(dataAccessKey, catRef)
                .getCategoryRef();
    }

    /**
     * Makes two requests, one for the category and one for its groups. A DbNoDataFoundException
     * from the group lookup is logged at fine level and the category is returned without groups;
     * the same exception from the category fetch, or any other failure, propagates.
     */
    @Override
    public TimeSeriesCategory retrieveCategory(DataAccessKey dataAccessKey, TimeSeriesCategoryRef catRef)
            throws DbIoException
    {
        TimeSeriesCategory retval = retrieveCategoryFromRef(dataAccessKey, catRef);

        try
        {
            Collection<TimeSeriesGroupRef> groups = retrieveGroupRefs(dataAccessKey, catRef);
            retval.setGroups(groups);
        }
        catch(DbNoDataFoundException ex)
        {
            LOGGER.atFine().withCause(ex).log("No ts groups found for time series category: " + catRef.getId());
        }

        return retval;
    }

    /**
     * One getOne by id and office; the result keeps office, id and description but has no groups
     * attached.
     */
    private TimeSeriesCategory retrieveCategoryFromRef(DataAccessKey dataAccessKey, TimeSeriesCategoryRef catRef)
            throws DbIoException
    {
        try
        {
            TimeSeriesCategoryEndpointInput.GetOne input = TimeSeriesCategoryEndpointInput
                    .getOne(catRef.getId(), catRef.getOfficeId());

            mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesCategory timeSeriesCategory =
                    _timeSeriesCategoryController.retrieveTimeSeriesCategory(getApiConnectionInfo(dataAccessKey),
                            input);
            return mapToCategory(timeSeriesCategory);
        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }

    /**
     * With a null catRef the request carries no filter and returns groups of every category;
     * otherwise the category office and id are set as filters on the request.
     */
    @Override
    public Collection<TimeSeriesGroupRef> retrieveGroupRefs(DataAccessKey dataAccessKey, TimeSeriesCategoryRef catRef)
            throws DbIoException
    {
        try
        {
            TimeSeriesGroupEndpointInput.GetAll input = TimeSeriesGroupEndpointInput.getAll();
            if(catRef != null)
            {
                input.categoryOfficeId(catRef.getOfficeId()).timeSeriesCategoryMask(catRef.getId());
            }

            return _timeSeriesGroupController.retrieveTimeSeriesGroups(getApiConnectionInfo(dataAccessKey), input)
                    .stream()
                    .map(this::mapToGroupRef)
                    .collect(Collectors.toList());
        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }

    /**
     * The ref's db office is passed both as the third argument and as the group office, with the
     * category office read from the nested category ref. The result is a ref rebuilt from the
     * response.
     */
    @Override
    public TimeSeriesGroupRef retrieveGroupRef(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef)
            throws DbIoException
    {
        try
        {
            String groupOffice = groupRef.getDbOfficeId();
            String categoryOffice = groupRef.getCategoryRef().getOfficeId();

            TimeSeriesGroupEndpointInput.GetOne input = TimeSeriesGroupEndpointInput.getOne(groupRef.getCategoryId(),
                            groupRef.getId(), groupRef.getDbOfficeId(), groupOffice, categoryOffice);

            TimeSeriesGroup timeSeriesGroup = _timeSeriesGroupController.retrieveTimeSeriesGroup(
                    getApiConnectionInfo(dataAccessKey), input);
            return mapToGroupRef(timeSeriesGroup);
        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }

    /**
     * Uses the group's own db office as the office argument; the result includes the assigned time
     * series converted by mapToGroup.
     */
    @Deprecated
    @Override
    public hec.data.tx.TimeSeriesGroup retrieveGroup(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef)
            throws DbIoException
    {
        try
        {
            String groupOffice = groupRef.getDbOfficeId();
            String categoryOffice = groupRef.getCategoryRef().getOfficeId();

            TimeSeriesGroupEndpointInput.GetOne input = TimeSeriesGroupEndpointInput.getOne(
                    groupRef.getCategoryRef().getId(), groupRef.getId(), groupRef.getDbOfficeId(),
                    groupOffice, categoryOffice);

            TimeSeriesGroup timeSeriesGroup = _timeSeriesGroupController.retrieveTimeSeriesGroup(
                    getApiConnectionInfo(dataAccessKey), input);
            return mapToGroup(timeSeriesGroup);
        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }

    /**
     * Here the caller's officeId takes the third argument, while the group and category offices
     * still come from the ref; retrieveGroups with refs and an office, and
     * retrieveAssignedTimeSeries with an office, both go through this method.
     */
    @Override
    public hec.data.tx.TimeSeriesGroup retrieveGroup(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef,
                                                     String officeId) throws DbIoException
    {
        try
        {
            String groupOffice = groupRef.getDbOfficeId();
            String categoryOffice = groupRef.getCategoryRef().getOfficeId();

            TimeSeriesGroupEndpointInput.GetOne input = TimeSeriesGroupEndpointInput.getOne(
                    groupRef.getCategoryRef().getId(), groupRef.getId(), officeId,
                    groupOffice, categoryOffice);

            TimeSeriesGroup timeSeriesGroup = _timeSeriesGroupController.retrieveTimeSeriesGroup(
                    getApiConnectionInfo(dataAccessKey), input);
            return mapToGroup(timeSeriesGroup);
        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }

    /**
     * The TreeSet orders entries by AttributeComparator and keeps only one of any entries that
     * comparator ranks as equal, so the set can hold fewer entries than the group.
     */
    @Deprecated
    @Override
    public NavigableSet<hec.data.tx.AssignedTimeSeries> retrieveAssignedTimeSeries(DataAccessKey dataAccessKey,
                                                                       TimeSeriesGroupRef groupRef) throws DbIoException
    {
        hec.data.tx.TimeSeriesGroup timeSeriesGroup = retrieveGroup(dataAccessKey, groupRef);
        NavigableSet<hec.data.tx.AssignedTimeSeries> retval = new TreeSet<>(new hec.data.tx.TimeSeriesGroup.AttributeComparator());
        retval.addAll(timeSeriesGroup.getAssignedTimeSeries());
        return retval;
    }

    /**
     * Same ordering as the deprecated overload, but the group is fetched with the given office;
     * entries the comparator ranks equal are collapsed to one.
     */
    @Override
    public NavigableSet<hec.data.tx.AssignedTimeSeries> retrieveAssignedTimeSeries(DataAccessKey dataAccessKey,
                                                                       TimeSeriesGroupRef groupRef, String office)
            throws DbIoException
    {
        hec.data.tx.TimeSeriesGroup timeSeriesGroup = retrieveGroup(dataAccessKey, groupRef, office);
        NavigableSet<hec.data.tx.AssignedTimeSeries> retval = new TreeSet<>(new hec.data.tx.TimeSeriesGroup.AttributeComparator());
        retval.addAll(timeSeriesGroup.getAssignedTimeSeries());
        return retval;
    }

    @Deprecated
    @Override
    public void removeFromGroup(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef, Collection<String> tsIds)
            throws DbIoException
    {
        // A group owned by the CWMS office gets no specific time series office
        String tsOfficeId = null;
        // The comparison ignores case, so "cwms" also leaves tsOfficeId null; a group with a null
        // db office leaves it null as well.
        if(groupRef.getDbOfficeId() != null && !groupRef.getDbOfficeId().equalsIgnoreCase("CWMS"))
        {
            tsOfficeId = groupRef.getDbOfficeId();
        }

        removeFromGroup(dataAccessKey, groupRef, tsIds, tsOfficeId);
    }

    /**
     * Reads the group, drops assignments whose ids are in tsIds, then patches with
     * replaceAssignedTs true so the remaining list replaces the stored one. Matching uses
     * tsIds.contains, so it follows that collection's equality, and ids that are not assigned are
     * ignored. With an empty tsIds the unchanged list is sent back.
     */
    @Override
    public void removeFromGroup(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef, Collection<String> tsIds,
                                String tsOfficeId) throws DbIoException
    {
        try
        {
            ApiConnectionInfo apiConnectionInfo = getApiConnectionInfo(dataAccessKey);
            String groupOffice = groupRef.getDbOfficeId();
            String categoryOffice = groupRef.getCategoryRef().getOfficeId();

            TimeSeriesGroupEndpointInput.GetOne getOne = TimeSeriesGroupEndpointInput.getOne(
                    groupRef.getCategoryId(), groupRef.getId(), groupRef.getDbOfficeId(),
                    groupOffice, categoryOffice);

            TimeSeriesGroup timeSeriesGroup = _timeSeriesGroupController.retrieveTimeSeriesGroup(apiConnectionInfo,
                            getOne);
            timeSeriesGroup.getAssignedTimeSeries()
                    .removeIf(a -> tsIds.contains(a.getTimeseriesId()));

            // The patch is addressed by tsOfficeId, which the deprecated overload may pass as
            // null.
            TimeSeriesGroupEndpointInput.Patch input =
                    TimeSeriesGroupEndpointInput.patch(tsOfficeId, groupRef.getId(), timeSeriesGroup)
                            .replaceAssignedTs(true);
            _timeSeriesGroupController.updateGroup(apiConnectionInfo, input);
        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }

    /**
     * Calls retrieveCategory once per ref in turn, two requests each, and stops at the first
     * failure. The HashSet collapses categories that are equal to each other and keeps no order.
     */
    @Override
    public Collection<TimeSeriesCategory> retrieveCategories(DataAccessKey dataAccessKey,
                                                             Collection<TimeSeriesCategoryRef> refs)
            throws DbIoException
    {
        Set<TimeSeriesCategory> retval = new HashSet<>();
        for(TimeSeriesCategoryRef ref : refs)
        {
            retval.add(retrieveCategory(dataAccessKey, ref));
        }
        return retval;
    }

    @Deprecated
    @Override
    public Collection<hec.data.tx.TimeSeriesGroup> retrieveGroups(DataAccessKey dataAccessKey,
                                                                  TimeSeriesCategoryRef catRef) throws DbIoException
    {
        // The category's office becomes the office filter; with no category the fetch is not
        // limited to any office.
        String officeId = null;
        if(catRef != null)
        {
            officeId = catRef.getOfficeId();
        }
        return retrieveGroupsList(dataAccessKey, catRef, officeId);
    }

    @Override
    public Collection<hec.data.tx.TimeSeriesGroup> retrieveGroups(DataAccessKey dataAccessKey,
                                                                  TimeSeriesCategoryRef catRef, String officeId)
            throws DbIoException
    {
        return retrieveGroupsList(dataAccessKey, catRef, officeId);
    }

    /**
     * Fetches every group for the office in one request and then filters by category on this side.
     * The ids are compared ignoring case and the category office is not compared: a catRef with id
     * "Flow" keeps groups in category "FLOW" of any office. A null catRef keeps all groups.
     */
    private List<hec.data.tx.TimeSeriesGroup> retrieveGroupsList(
            DataAccessKey dataAccessKey,
            TimeSeriesCategoryRef catRef, String officeId)
            throws DbIoException
    {
        try
        {
            TimeSeriesGroupEndpointInput.GetAll input = TimeSeriesGroupEndpointInput.getAll()
                    .officeId(officeId);

            return _timeSeriesGroupController.retrieveTimeSeriesGroups(getApiConnectionInfo(dataAccessKey), input)
                    .stream()
                    .filter(c -> catRef == null || c.getTimeSeriesCategory().getId().equalsIgnoreCase(catRef.getId()))
                    .map(this::mapToGroup)
                    .collect(Collectors.toList());
        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }

    /**
     * One request per ref through the deprecated retrieveGroup; unlike the overload with an
     * office, a DbNoDataFoundException for any ref aborts the whole loop.
     */
    @Deprecated
    @Override
    public Collection<hec.data.tx.TimeSeriesGroup> retrieveGroups(DataAccessKey dataAccessKey,
                                                                  Collection<TimeSeriesGroupRef> refs)
            throws DbIoException
    {
        Set<hec.data.tx.TimeSeriesGroup> retval = new HashSet<>();
        for(TimeSeriesGroupRef ref : refs)
        {
            retval.add(retrieveGroup(dataAccessKey, ref));
        }
        return retval;
    }

    /**
     * A ref whose group is not found is logged at fine level and skipped, so the result can hold
     * fewer groups than refs; other failures still propagate.
     */
    @Override
    public Collection<hec.data.tx.TimeSeriesGroup> retrieveGroups(DataAccessKey dataAccessKey,
                                                                  Collection<TimeSeriesGroupRef> refs, String officeId)
            throws DbIoException
    {
        Set<hec.data.tx.TimeSeriesGroup> retval = new HashSet<>();
        for(TimeSeriesGroupRef ref : refs)
        {
            try
            {
                retval.add(retrieveGroup(dataAccessKey, ref, officeId));
            }
            catch(DbNoDataFoundException ex)
            {
                LOGGER.atFine().withCause(ex).log(MessageFormat.format("No data found for group: {0}", ref));
            }
        }
        return retval;
    }

    /**
     * Like newCategory, but the description is taken from the category and failIfExists comes from
     * the caller.
     */
    @Override
    public void storeCategory(DataAccessKey dataAccessKey, TimeSeriesCategory cat, boolean failIfExists)
            throws DbIoException
    {
        try
        {
            TimeSeriesCategoryEndpointInput.Post input = TimeSeriesCategoryEndpointInput.post(
                    mapToCategory(cat.getCategoryRef(), cat.getDescription()))
                    .failIfExists(failIfExists);
            _timeSeriesCategoryController.storeTimeSeriesCategory(getApiConnectionInfo(dataAccessKey), input);
        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }

    /**
     * Returns, for each category id, a map from group id to that group's sorted assignments. One
     * request lists the categories, then each task calls retrieveGroups with a null office, which
     * fetches groups without an office filter and keeps those whose category id matches. For N
     * categories that makes N + 1 group and category requests.
     */
    @Override
    public Map<String, Map<String, List<hec.data.tx.AssignedTimeSeries>>> retrieveAssignedTimeSeries(DataAccessKey dataAccessKey)
            throws DbIoException
    {
        Map<String, Map<String, List<hec.data.tx.AssignedTimeSeries>>> retval = new HashMap<>();
        Collection<TimeSeriesCategoryRef> timeSeriesCategoryRefs = retrieveCategoryRefs(dataAccessKey, null);

        List<CompletableFuture<Void>> futures = new ArrayList<>();

        for(TimeSeriesCategoryRef categoryRef : timeSeriesCategoryRefs)
        {
            // Each category id's inner map is created here on the calling thread before its task
            // starts. Categories of several offices may share an id, and so one inner map, which
            // their tasks write at once; the tasks never touch the outer map. join below waits
            // for all tasks before the outer map is returned.
            Map<String, List<hec.data.tx.AssignedTimeSeries>> retvalGroups =
                    retval.computeIfAbsent(categoryRef.getId(), k -> Collections.synchronizedMap(new HashMap<>()));

            // Each task captures its own categoryRef and inner map, so tasks share nothing but
            // that map and the controllers.
            futures.add(runAsync(() ->
            {
                Collection<hec.data.tx.TimeSeriesGroup> timeSeriesGroups =
                        retrieveGroups(dataAccessKey, categoryRef, null);

                for(hec.data.tx.TimeSeriesGroup group : timeSeriesGroups)
                {
                    // put overwrites, so when two groups in the same category id share a group id,
                    // only the one written last remains; which one that is depends on task timing.
                    retvalGroups.put(group.getId(), group.getAssignedTimeSeriesSorted());
                }
            }));
        }

        join(futures);
        return retval;
    }

    /**
     * failIfExists is not sent with the post; it only decides whether a DataAlreadyExistsException
     * is rethrown or logged at fine level.
     */
    @Override
    public void storeGroup(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef, String description,
                           String sharedTsAliasId, String sharedRefTsId, boolean failIfExists) throws DbIoException
    {
        try
        {
            TimeSeriesGroupEndpointInput.Post input =
                    TimeSeriesGroupEndpointInput.post(
                            mapToGroup(groupRef, description, sharedTsAliasId, sharedRefTsId));

            _timeSeriesGroupController.storeGroup(getApiConnectionInfo(dataAccessKey),
                input);
        }
        catch(DataAlreadyExistsException ex)
        {
            if(failIfExists)
            {
                throw wrapIOException(ex);
            }
            else
            {
                LOGGER.atFine().withCause(ex).log("Cannot store new location group: " + groupRef.getId()
                        + " group already exists. FailIfExists set to false");
            }
        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }

    /**
     * Starts one task per map entry, each replacing that group's whole assignment list, and joins
     * them all before returning; an empty map sends no requests.
     */
    @Override
    public void storeAssignedTimeSeries(DataAccessKey dataAccessKey, Map<TimeSeriesGroupRef,
            List<hec.data.tx.AssignedTimeSeries>> groups)
            throws DbIoException
    {
        List<CompletableFuture<Void>> futures = new ArrayList<>();
        for(Map.Entry<TimeSeriesGroupRef, List<hec.data.tx.AssignedTimeSeries>> entry : groups.entrySet())
        {
            TimeSeriesGroupRef groupRef = entry.getKey();
            List<hec.data.tx.AssignedTimeSeries> assignedTimeSeries = entry.getValue();
            futures.add(runAsync(() -> storeAssignedTimeSeries(dataAccessKey, groupRef, assignedTimeSeries )));
        }

        join(futures);
    }

    /**
     * The group is rebuilt from the ref with no description or shared ids, and replaceAssignedTs
     * true makes the sent list the group's entire assignment; an empty list sends an empty
     * assignment set. The patch is addressed by the group's db office.
     */
    private void storeAssignedTimeSeries(DataAccessKey dataAccessKey, TimeSeriesGroupRef groupRef,
                                         List<hec.data.tx.AssignedTimeSeries> assignedTimeSeries) throws DbIoException
    {
        try
        {
            TimeSeriesGroup timeSeriesGroup = mapToGroup(groupRef, null, null, null);
            timeSeriesGroup.setAssignedTimeSeries(mapToAssignedTimeSeries(assignedTimeSeries));
            TimeSeriesGroupEndpointInput.Patch input =
                    TimeSeriesGroupEndpointInput.patch(groupRef.getDbOfficeId(), groupRef.getId(), timeSeriesGroup)
                            .replaceAssignedTs(true);
            _timeSeriesGroupController.updateGroup(getApiConnectionInfo(dataAccessKey), input);
        }
        catch(IOException e)
        {
            throw wrapIOException(e);
        }
    }

    /**
     * Converts each entry with the static overload, keeping list order.
     */
    private List<AssignedTimeSeries> mapToAssignedTimeSeries(
            List<hec.data.tx.AssignedTimeSeries> value)
    {
        return value.stream()
                .map(CwmsTimeSeriesGroupCdaDao::mapToAssignedTimeSeries)
                .collect(Collectors.toList());
    }

    /**
     * Copies alias, attribute, reference id and id into the client model; the entry's ts code and
     * office are not carried over.
     */
    private static AssignedTimeSeries mapToAssignedTimeSeries(
            hec.data.tx.AssignedTimeSeries assignedTimeSeries)
    {
        AssignedTimeSeries retval = new AssignedTimeSeries();
        retval.setAliasId(assignedTimeSeries.getAliasId());
        retval.setAttribute(assignedTimeSeries.getAttribute());
        retval.setRefTsId(assignedTimeSeries.getRefTsId());
        retval.setTimeseriesId(assignedTimeSeries.getId());
        return retval;
    }

    /**
     * Only office and id are kept, so the description is dropped.
     */
    private TimeSeriesCategoryRef mapToCategoryRef(mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesCategory c)
    {
        return new TimeSeriesCategoryRef(c.getOfficeId(), c.getId());
    }


    /**
     * The description may be null, as it is when a group's category is mapped.
     */
    private mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesCategory mapToCategory(TimeSeriesCategoryRef catRef,
                                                                                            String categoryDesc)
    {
        mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesCategory retval =
                new mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesCategory();
        retval.id(catRef.getId());
        retval.officeId(catRef.getOfficeId());
        retval.description(categoryDesc);
        return retval;
    }

    /**
     * Builds the hec.data.tx category from office, id and description, with no groups set.
     */
    private TimeSeriesCategory mapToCategory(mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesCategory
                                                     timeSeriesCategory)
    {
        return new TimeSeriesCategory(timeSeriesCategory.getOfficeId(), timeSeriesCategory.getId(),
                timeSeriesCategory.getDescription());
    }

    /**
     * The category office comes from the nested category and the group office from the group
     * itself; they can differ.
     */
    private TimeSeriesGroupRef mapToGroupRef(TimeSeriesGroup c)
    {
        return new TimeSeriesGroupRef(mapToCategoryRef(c.getTimeSeriesCategory()), c.getOfficeId(), c.getId());
    }

    /**
     * Each assignment is converted against the newly built group, so every entry takes its
     * category id, group id and office from that group.
     */
    private hec.data.tx.TimeSeriesGroup mapToGroup(TimeSeriesGroup timeSeriesGroup)
    {
        hec.data.tx.TimeSeriesGroup retval = new hec.data.tx.TimeSeriesGroup(mapToGroupRef(timeSeriesGroup),
                timeSeriesGroup.getDescription(), timeSeriesGroup.getSharedAliasId(),
                timeSeriesGroup.getSharedRefTsId());
        timeSeriesGroup.getAssignedTimeSeries().stream().map(a -> mapToAssignedTimeSeries(a, retval))
                .forEach(retval::addAssignedTimeSeries);
        return retval;
    }

    /**
     * The office is set from the group's db office, not from the entry; the ts code is copied
     * here, although the reverse mapper above does not send it.
     */
    private hec.data.tx.AssignedTimeSeries mapToAssignedTimeSeries(AssignedTimeSeries a,
                                                                   hec.data.tx.TimeSeriesGroup group)
    {
        hec.data.tx.AssignedTimeSeries retval = new hec.data.tx.AssignedTimeSeries(a.getTimeseriesId(),
                group.getCategoryId(), group.getId());
        retval.setAliasId(a.getAliasId());
        retval.setAttribute(a.getAttribute());
        retval.setRefTsId(a.getRefTsId());
        retval.setTsCode(a.getTsCode());
        retval.setOfficeId(group.getDbOfficeId());
        return retval;
    }

    /**
     * Makes two requests: one for the office's categories and one for its groups. Categories are
     * added first from the category list, then again from each group's category ref, so a category
     * seen only through a group still appears; how repeats are handled is up to TsCategoryMap1.
     */
    @Override
    public TsCategoryMap1 retrieveTsCategoryMap(DataAccessKey dataAccessKey, String officeId) throws DbIoException
    {
        TsCategoryMap1 retval = new TsCategoryMap1();
        Collection<TimeSeriesCategoryRef> timeSeriesCategoryRefs = retrieveCategoryRefs(dataAccessKey, officeId);
        timeSeriesCategoryRefs.stream()
                .map(m -> new TsCategory(m.getId(), m.getOfficeId()))
                .forEach(retval::addCategory);

        List<hec.data.tx.TimeSeriesGroup> timeSeriesGroups = retrieveGroupsList(dataAccessKey, null, officeId);

        for(hec.data.tx.TimeSeriesGroup group : timeSeriesGroups)
        {
            // Groups with a null id are skipped, along with their category.
            if(group.getId() != null)
            {
                TimeSeriesCategoryRef categoryRef = group.getCategoryRef();
                String categoryId = categoryRef.getId();
                String categoryOffice = categoryRef.getOfficeId();
                TsCategory category = new TsCategory(categoryId, categoryOffice);
                retval.addCategory(category);

                // The arguments are id, description, category office, group office, shared
                // reference, then shared alias; the reference comes before the alias, in the
                // opposite order to mapToGroup.
                TsGroup tsGroup = new TsGroup(group.getId(), group.getGroupDescription(), categoryOffice,
                        group.getDbOfficeId(), group.getSharedTsRef(), group.getSharedTsAliasId());
                tsGroup.setCategoryId(categoryId);
                retval.addGroup(tsGroup);
            }
        }
        return retval;
    }
}
