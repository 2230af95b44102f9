/*
 * Implements the CWMS turbine data access interface on top of the CWMS Data API client, converting
 * between the hec.data turbine types and the client's REST model types. Turbine records go through
 * one controller and operational changes through another. Each public method builds an endpoint
 * input from a location's office and id, calls a controller with connection info taken from the
 * DataAccessKey, and maps any reply back. Overloads of map convert turbines, changes and per-unit
 * settings in each direction. Batch stores run each request through runAsync and hand the futures
 * to join, so the requests within one batch have no order among themselves.
 */
package wcds.dbi.cwms.data.api;

import hec.data.TimeWindow;
import hec.data.TimeWindowMap;
import hec.data.location.Location;
import hec.data.location.LocationTemplate;
import hec.data.lookup.ILookupType;
import hec.data.turbines.IProjectTurbineChanges;
import hec.data.turbines.ITurbine;
import hec.data.turbines.ITurbineChange;
import hec.data.turbines.ITurbineChangeRef;
import hec.data.turbines.ITurbineSetting;
import hec.data.turbines.JDomProjectTurbineChanges;
import hec.data.turbines.JDomTurbineChange;
import hec.data.turbines.JDomTurbineChangeRef;
import hec.data.turbines.JDomTurbineImpl;
import hec.data.turbines.JDomTurbineSetting;
import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.cwms.CwmsTurbineDao;
import hec.db.cwms.DataAccessKey;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.TurbineChangeController;
import mil.army.usace.hec.cwms.data.api.client.controllers.TurbineChangeEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.TurbineController;
import mil.army.usace.hec.cwms.data.api.client.controllers.TurbineEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.model.CwmsId;
import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.LookupType;
import mil.army.usace.hec.cwms.data.api.client.model.Turbine;
import mil.army.usace.hec.cwms.data.api.client.model.TurbineChange;
import mil.army.usace.hec.cwms.data.api.client.model.TurbineSetting;

import rma.services.annotations.ServiceProvider;

/**
 * Registered as the CwmsTurbineDao provider under the "db-cda" path, so the service lookup selects
 * this class when that path is requested.
 */
@ServiceProvider(service = CwmsTurbineDao.class, path = "db-cda")
public final class CwmsTurbineCdaDao extends CwmsDaoImpl implements CwmsTurbineDao {

    /**
     * One controller instance per DAO, shared by every call, including tasks started through
     * runAsync in the batch methods.
     */
    private final TurbineController _turbineController = new TurbineController();
    private final TurbineChangeController _turbineChangeController = new TurbineChangeController();

    /**
     * Lists every turbine under the given project by fetching them in one request and mapping each
     * reply through map(Turbine).
     */
    public List<ITurbine> retrieveList(DataAccessKey dataAccessKey, LocationTemplate projectLocationRef) throws DbIoException {
        TurbineEndpointInput.GetAll input = TurbineEndpointInput.getAll(
                projectLocationRef.getLocationId(), projectLocationRef.getOfficeId());

        try {
            return _turbineController.retrieveTurbines(getApiConnectionInfo(dataAccessKey), input).stream().map(this::map)
                    .collect(Collectors.toList());
        } catch (IOException e) {
            // The client's IOException is converted by wrapIOException into the exception this
            // method throws, so callers only deal with the DAO's own exception type.
            throw wrapIOException(e);
        }
    }

    /**
     * The parent project becomes a CwmsId built from the office and location id of the turbine's
     * parent reference, and the turbine's own location is converted by CdaLocationDaoUtil.
     */
    private Turbine map(ITurbine turbine) {
        return new Turbine()
                .location(CdaLocationDaoUtil.wrapLocation(turbine.getLocation()))
                .projectId(new CwmsId()
                        .officeId(turbine.getParentLocationRef().getOfficeId())
                        .name(turbine.getParentLocationRef().getLocationId()));
    }

    /**
     * The project id's office and name become the parent LocationTemplate, and the client location
     * becomes the outlet Location. Nothing else from the reply is carried over, so both remaining
     * constructor arguments are null.
     */
    private ITurbine map(Turbine turbine) {
        LocationTemplate projectLoc = new LocationTemplate(
                turbine.getProjectId().getOfficeId(),
                turbine.getProjectId().getName());

        Location outletLoc = CdaLocationDaoUtil.wrapLocation(turbine.getLocation());

        return new JDomTurbineImpl(projectLoc, outletLoc, null, null);
    }

    /**
     * Each turbine is stored as its own request through store, started with runAsync, and the
     * futures are passed to join before returning. A failure in one store does not stop the others
     * from being started, and an empty list starts no requests.
     */
    public void storeList(DataAccessKey dataAccessKey, List<ITurbine> structureList) throws DbIoException {
        join(structureList.stream()
                .map(e -> runAsync(() -> store(dataAccessKey, e)))
                .collect(Collectors.toList()));
    }

    /**
     * The patch input takes the old id, then the new id, then the office, which differs from the
     * office-first order used elsewhere in this class.
     */
    public void rename(DataAccessKey dataAccessKey, String officeId, String oldLocationId, String newLocationId)
            throws DbIoException {
        try {
            TurbineEndpointInput.Patch input = TurbineEndpointInput.patch(
                    oldLocationId, newLocationId, officeId);

            _turbineController.renameTurbine(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    public void delete(DataAccessKey dataAccessKey, LocationTemplate structureLocationRef, DeleteAction deleteAction) throws DbIoException {
        try {
            // The DAO's DeleteAction is converted into the client's DeleteMethod before the
            // request is built, so every delete mode goes through DeleteMethodUtil.
            DeleteMethod deleteMethod = DeleteMethodUtil.map(deleteAction);
            TurbineEndpointInput.Delete input = TurbineEndpointInput.delete(
                    structureLocationRef.getLocationId(), structureLocationRef.getOfficeId())
                    .deleteMethod(deleteMethod);

            _turbineController.deleteTurbine(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    /**
     * Fetches a single turbine by location and office and returns it through the same mapping used
     * by retrieveList.
     */
    @Override
    public ITurbine retrieve(DataAccessKey dataAccessKey, LocationTemplate structureLocationRef) throws DbIoException {
        try {
            TurbineEndpointInput.GetOne input = TurbineEndpointInput.getOne(
                    structureLocationRef.getLocationId(), structureLocationRef.getOfficeId());
            Turbine turbine = _turbineController.retrieveTurbine(getApiConnectionInfo(dataAccessKey), input);

            return map(turbine);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    @Override
    public void store(DataAccessKey dataAccessKey, ITurbine structure) throws DbIoException {
        try {
            // failIfExists(false) asks the endpoint not to reject a turbine that already exists,
            // so store can be called repeatedly for the same location, as storeList does.
            TurbineEndpointInput.Post input = TurbineEndpointInput.post(map(structure))
                    .failIfExists(false);
            _turbineController.storeTurbine(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    /**
     * Fetches the operational changes of one project between the two instants, with both ends
     * included, and gathers them into a single change set keyed by change date.
     */
    @Override
    public IProjectTurbineChanges retrieveOperationalChanges(DataAccessKey dataAccessKey,
                                                             LocationTemplate projectLocationRef,
                                                             Instant startTime, Instant endTime,
                                                             boolean headFlag, int rowLimit) throws DbIoException {
        try {
            // The unit system requested is always SI, whatever the caller's units.
            String pUnitSystem = "SI";
            // The head flag is carried in the sign of the page size: with rowLimit 10 and headFlag
            // false, the request is sent with page size -10; with headFlag true it stays 10.
            if (!headFlag) {
                rowLimit *= -1;
            }

            TurbineChangeEndpointInput.GetAll input = TurbineChangeEndpointInput
                    .getAll(projectLocationRef.getOfficeId(), projectLocationRef.getLocationId(), startTime, endTime)
                    .unitSystem(pUnitSystem)
                    .pageSize(rowLimit)
                    .startTimeInclusive(true)
                    .endTimeInclusive(true);

            List<TurbineChange> turbineChanges = _turbineChangeController
                    .retrieveTurbineChanges(getApiConnectionInfo(dataAccessKey), input);

            return map(projectLocationRef, turbineChanges);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    /**
     * Wraps the fetched changes in a change set for the project and fills its date-keyed map. Two
     * changes with the same change date share a key, so the later one in the list replaces the
     * earlier.
     */
    private IProjectTurbineChanges map(LocationTemplate projectLocationRef, List<TurbineChange> turbineChanges) {
        IProjectTurbineChanges retval = new JDomProjectTurbineChanges(projectLocationRef);
        NavigableMap<Date, ITurbineChange> operationalChanges = retval.getOperationalChanges();
        turbineChanges.stream().map(this::map).forEach(c -> operationalChanges.put(c.getChangeDate(), c));
        return retval;
    }

    /**
     * Each project's time windows are handled separately: the changes falling inside a window are
     * either posted or, when none of them is defined, the whole window is deleted. Every request
     * is started asynchronously and join is called once, after all windows of all projects have
     * been queued.
     */
    public void storeOperationalChanges(DataAccessKey dataAccessKey, List<IProjectTurbineChanges> operationalChangeList,
                                        boolean overrideProtection) throws DbIoException {
        List<CompletableFuture<Void>> futures = new ArrayList<>();
        for (IProjectTurbineChanges projectTurbineChanges : operationalChangeList) {
            NavigableMap<Date, ITurbineChange> operationalChanges = projectTurbineChanges.getOperationalChanges();
            TimeWindowMap timeWindowMap = projectTurbineChanges.getTimeWindowMap();
            Set<TimeWindow> timeWindowSet = timeWindowMap.getTimeWindowSet();
            for (TimeWindow timeWindow : timeWindowSet) {
                Date startDate = timeWindow.getStartDate();
                Date endDate = timeWindow.getEndDate();
                // Both window ends are inclusive, matching the inclusive bounds that
                // retrieveOperationalChanges asks for.
                NavigableMap<Date, ITurbineChange> subMap = operationalChanges.subMap(startDate, true, endDate, true);

                // A window that holds no entries at all sends no request, so existing data inside
                // it is left untouched.
                if (subMap.isEmpty()) {
                    continue;
                }

                List<TurbineChange> changes = new ArrayList<>();
                Collection<ITurbineChange> values = subMap.values();
                for (ITurbineChange value : values) {
                    // Entries marked undefined are not sent. For a window with three entries where
                    // one is undefined, only the other two are posted.
                    if (!value.isUndefined()) {
                        changes.add(map(value));
                    }
                }
                LocationTemplate project = projectTurbineChanges.getProjectLocationRef();

                // When every entry in the window is undefined, the window is cleared with a delete
                // over its start and end. For example, a window holding two undefined entries
                // yields one delete covering that window and no post.
                if (changes.isEmpty()) {

                    TurbineChangeEndpointInput.Delete input = TurbineChangeEndpointInput.delete(project.getOfficeId(),
                            project.getLocationId(), startDate.toInstant(), endDate.toInstant())
                            .overrideProtection(overrideProtection);
                    // The input is built before the lambda, so each task captures its own window's
                    // request even though the loop continues.
                    futures.add(runAsync(() -> _turbineChangeController
                            .deleteTurbineChanges(getApiConnectionInfo(dataAccessKey), input)));
                } else {
                    TurbineChangeEndpointInput.Post input = TurbineChangeEndpointInput
                            .post(project.getOfficeId(), project.getLocationId(), changes);
                    futures.add(runAsync(() -> _turbineChangeController
                            .storeTurbineChanges(getApiConnectionInfo(dataAccessKey), input)));
                }

            }
        }

        join(futures);
    }

    /**
     * Copies one change into the client model. A null change date becomes a null instant, and the
     * reason and discharge computation types are converted through LookupTypeUtil. Each setting in
     * the change's settings map is converted by map(ITurbineSetting), in the map's key order.
     */
    private TurbineChange map(ITurbineChange turbineChange) {
        CwmsId projectId = new CwmsId()
                .name(turbineChange.getProjectLocationRef().getLocationId())
                .officeId(turbineChange.getProjectLocationRef().getOfficeId());

        Date changeDate = turbineChange.getChangeDate();
        Instant changeInstant = changeDate == null ? null : changeDate.toInstant();

        LookupType settingReason = LookupTypeUtil.map(turbineChange.getReason());
        LookupType dischargeComputationType = LookupTypeUtil.map(turbineChange.getDischargeComputation());

        // Elevations come out as primitive doubles and are sent as they are, including NaN; only
        // the discharge overrides are passed through as boxed values, so they may be null.
        double poolElevation = turbineChange.getPoolElevation();
        double tailwaterElevation = turbineChange.getTailwaterElevation();

        String changeNotes = turbineChange.getChangeNotes();
        Double newTotalDischargeOverride = turbineChange.getNewTotalDischargeOverride();
        Double oldTotalDischargeOverride = turbineChange.getOldTotalDischargeOverride();

        boolean isProtected = turbineChange.isProtected();
        NavigableMap<LocationTemplate, ITurbineSetting> operationalSettings = turbineChange.getOperationalSettings();

        List<TurbineSetting> settings = operationalSettings
                .values().stream()
                .map(this::map).collect(Collectors.toList());

        String dischargeUnits = turbineChange.getDischargeUnits();
        String elevationUnits = turbineChange.getElevationUnits();

        return new TurbineChange()
                .projectId(projectId)
                .changeDate(changeInstant)
                .reasonType(settingReason)
                .dischargeComputationType(dischargeComputationType)
                .poolElevation(poolElevation)
                .tailwaterElevation(tailwaterElevation)
                .notes(changeNotes)
                .newTotalDischargeOverride(newTotalDischargeOverride)
                .oldTotalDischargeOverride(oldTotalDischargeOverride)
                .isProtected(isProtected)
                .settings(settings)
                .dischargeUnits(dischargeUnits)
                .elevationUnits(elevationUnits);
    }

    /**
     * Builds a change reference from the project id and change date, then a change from that
     * reference, the converted lookup types and the protected flag. Elevations and discharge
     * overrides that are null in the reply become NaN, and the settings are rebuilt against the
     * same reference.
     */
    private ITurbineChange map(TurbineChange turbineChange) {
        CwmsId project = turbineChange.getProjectId();
        Instant changeInstant = turbineChange.getChangeDate();

        LocationTemplate jprojectLocRef = new LocationTemplate(
                project.getOfficeId(), project.getName());

        LookupType settingReason = turbineChange.getReasonType();
        LookupType dischargeComputation = turbineChange.getDischargeComputationType();
        ILookupType jsettingReason = LookupTypeUtil.map(settingReason);
        ILookupType jdischargeComputation = LookupTypeUtil.map(dischargeComputation);

        String changeNotes = turbineChange.getNotes();
        Boolean protectedFlag = turbineChange.isProtected();
        // Date.from requires a non-null instant, so this direction expects every reply to carry a
        // change date.
        ITurbineChangeRef turbineChangeRef = new JDomTurbineChangeRef(jprojectLocRef, Date.from(changeInstant));
        JDomTurbineChange retval = new JDomTurbineChange(turbineChangeRef,
                jdischargeComputation, jsettingReason, protectedFlag);

        Double oldTotalDischargeOverride = turbineChange.getOldTotalDischargeOverride();
        retval.setOldTotalDischargeOverride(
                Objects.requireNonNullElse(oldTotalDischargeOverride, Double.NaN));
        Double newTotalDischargeOverride = turbineChange.getNewTotalDischargeOverride();
        retval.setNewTotalDischargeOverride(
                Objects.requireNonNullElse(newTotalDischargeOverride, Double.NaN));

        retval.setChangeNotes(changeNotes);
        Double elevPool = turbineChange.getPoolElevation();
        retval.setPoolElevation(Objects.requireNonNullElse(elevPool, Double.NaN));
        Double elevTailwater = turbineChange.getTailwaterElevation();
        retval.setTailwaterElevation(Objects.requireNonNullElse(elevTailwater, Double.NaN));

        List<TurbineSetting> settings = turbineChange.getSettings();
        NavigableMap<LocationTemplate, ITurbineSetting> jsettings = map(turbineChangeRef, settings);

        retval.setOperationalSettings(jsettings);

        return retval;
    }

    /**
     * Builds a map of settings keyed by unit location, ordered by
     * LocationTemplate.LocationComparator. Two settings for the same location collapse to one key,
     * and the last one read wins.
     */
    private static NavigableMap<LocationTemplate, ITurbineSetting> map(ITurbineChangeRef changeRef, List<TurbineSetting> settings) {
        NavigableMap<LocationTemplate, ITurbineSetting> settingsMap = new TreeMap<>(LocationTemplate.LocationComparator);
        for (TurbineSetting turbineSetting : settings) {
            CwmsId location = turbineSetting.getLocationId();
            LocationTemplate locRef = new LocationTemplate(location.getOfficeId(), location.getName());
            // Missing discharges default to 0.0 here, unlike the NaN used for a change's missing
            // overrides and elevations, so a setting with no new discharge reads as zero flow.
            double newDischarge = Objects.requireNonNullElse(turbineSetting.getNewDischarge(), 0.0);
            double oldDischarge = Objects.requireNonNullElse(turbineSetting.getOldDischarge(), 0.0);
            JDomTurbineSetting jDomSetting = new JDomTurbineSetting(changeRef, locRef, oldDischarge, newDischarge);
            Double realPower = turbineSetting.getRealPower();
            // Real power and scheduled load are only set when present, so an absent value keeps
            // whatever default JDomTurbineSetting gives it.
            if (realPower != null) {
                jDomSetting.setRealPower(realPower);
            }

            Double scheduledLoad = turbineSetting.getScheduledLoad();
            if (scheduledLoad != null) {
                jDomSetting.setScheduledLoad(scheduledLoad);
            }

            settingsMap.put(locRef, jDomSetting);
        }
        return settingsMap;
    }

    /**
     * Copies one setting into the client model, including its discharge and generation units. All
     * four numeric values are read as primitives and sent as they are, with no substitution for
     * NaN.
     */
    private TurbineSetting map(ITurbineSetting setting) {
        double newDischarge = setting.getNewDischarge();
        double oldDischarge = setting.getOldDischarge();
        double realPower = setting.getRealPower();
        double scheduledLoad = setting.getScheduledLoad();

        return new TurbineSetting()
                .locationId(new CwmsId()
                        .name(setting.getLocationRef().getLocationId())
                        .officeId(setting.getLocationRef().getOfficeId()))
                .newDischarge(newDischarge)
                .oldDischarge(oldDischarge)
                .realPower(realPower)
                .scheduledLoad(scheduledLoad)
                .dischargeUnits(setting.getDischargeUnits())
                .generationUnits(setting.getGenerationUnits());
    }

    /**
     * Deletes a project's operational changes between the two instants in one synchronous request.
     * overrideProtection is passed to the endpoint as given, the same flag that
     * storeOperationalChanges uses for the deletes it issues.
     */
    public void deleteOperationalChanges(DataAccessKey dataAccessKey, LocationTemplate projectLocRef, Instant startDate,
                                         Instant endDate, boolean overrideProtection) throws DbIoException {
        try {
            TurbineChangeEndpointInput.Delete input = TurbineChangeEndpointInput.delete(projectLocRef.getOfficeId(),
                    projectLocRef.getLocationId(), startDate, endDate).overrideProtection(overrideProtection);
            _turbineChangeController.deleteTurbineChanges(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }
}
