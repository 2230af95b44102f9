/*
 * Maps location-category and location-group operations of CwmsLocationGroupDao onto REST calls
 * made through two client controllers, converting between the hec.data.location model and the data
 * API client model in both directions. Reads build an endpoint input, fetch client objects, keep
 * those whose office matches, and convert them with the private toLocationGroup, toCategoryRef and
 * toAssignedLoc helpers. Writes convert the other way and then post, patch or delete. Stores try a
 * create first and, when the record already exists, either fail or patch it. Most IOExceptions
 * from the controllers are rethrown through wrapIOException, and the two controllers are shared by
 * all calls on an instance.
 */
package wcds.dbi.cwms.data.api;

import com.google.common.flogger.FluentLogger;

import hec.data.location.LocationCategoryMap;
import hec.data.location.LocationCategoryRef;
import hec.data.location.LocationGroupRef;
import hec.data.location.LocationGroupSet;
import hec.data.location.LocationTemplate;
import hec.db.DbIoException;
import hec.db.cwms.CwmsLocationGroupDao;
import hec.db.cwms.DataAccessKey;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.LocationCategoryController;
import mil.army.usace.hec.cwms.data.api.client.controllers.LocationCategoryEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.LocationGroupController;
import mil.army.usace.hec.cwms.data.api.client.controllers.LocationGroupEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.model.AssignedLocation;
import mil.army.usace.hec.cwms.data.api.client.model.LocationCategory;
import mil.army.usace.hec.cwms.data.api.client.model.LocationGroup;
import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

import rma.services.annotations.ServiceProvider;

/**
 * CDA implementation of CwmsLocationGroupDao
 */
@ServiceProvider(service = CwmsLocationGroupDao.class, path = "db-cda")
public final class CwmsLocationGroupCdaDao extends CwmsDaoImpl implements CwmsLocationGroupDao {
  /**
   * Used only for fine-level traces of tolerated failures: a category that already exists, and a
   * category listing with no data.
   */
  private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();

  /**
   * Connection details are not kept here; every call passes getApiConnectionInfo(dataAccessKey) to
   * the controller.
   */
  private final LocationGroupController _locationGroupController = new LocationGroupController();
  private final LocationCategoryController _locationCategoryController = new LocationCategoryController();

  /**
   * Lists groups in one request with includeAssigned(true), so assignments come back inline. The
   * category is matched by id only through categoryIdMask and no category office is sent. A null
   * catRef leaves the mask null, so no category filter is sent.
   */
  @Deprecated
  @Override
  public LocationGroupSet retrieveLocationGroups(DataAccessKey dataAccessKey, LocationCategoryRef catRef, String groupOfficeId) throws DbIoException {
    LocationGroupSet locationGroupSet = new LocationGroupSet();

    try {
      String category = null;
      if (catRef != null) {
        category = catRef.getId();
      }

      LocationGroupEndpointInput.GetAll groupInput = LocationGroupEndpointInput.getAll()
          .groupOfficeId(groupOfficeId)
          .categoryIdMask(category)
          .includeAssigned(true);
      // Keeps only groups whose office equals groupOfficeId ignoring case; for example "swt" keeps
      // a group with office "SWT". A null groupOfficeId keeps every group returned.
      _locationGroupController.retrieveLocationGroups(getApiConnectionInfo(dataAccessKey), groupInput)
          .stream().filter(lg -> (groupOfficeId == null || lg.getOfficeId().equalsIgnoreCase(groupOfficeId)))
          .map(this::toLocationGroup)
          .forEach(locationGroupSet::add);
    } catch (IOException ex) {
      throw wrapIOException(ex);
    }
    return locationGroupSet;
  }

  /**
   * Used by retrieveLocationCategoryMap. It filters by group office and category office but sets
   * neither a category mask nor includeAssigned, so any assignments present are whatever the
   * endpoint returns by default.
   */
  private LocationGroupSet retrieveLocationGroups(DataAccessKey dataAccessKey, String groupOfficeId, String categoryOfficeId) throws DbIoException {
    LocationGroupSet locationGroupSet = new LocationGroupSet();
    try {
      LocationGroupEndpointInput.GetAll groupInput = LocationGroupEndpointInput.getAll()
          .groupOfficeId(groupOfficeId)
          .categoryOfficeId(categoryOfficeId);
      _locationGroupController.retrieveLocationGroups(getApiConnectionInfo(dataAccessKey), groupInput)
          .stream().filter(lg -> (groupOfficeId == null || lg.getOfficeId().equalsIgnoreCase(groupOfficeId)))
          .map(this::toLocationGroup)
          .forEach(locationGroupSet::add);
    } catch (IOException ex) {
      throw wrapIOException(ex);
    }

    return locationGroupSet;
  }

  /**
   * Converts a client group to the hec model. The category becomes a LocationCategoryRef with its
   * description, and the group ref is built from that ref, the office and the id. A shared
   * reference location, if present, is placed in the group's own office. A null assigned-location
   * list yields a group with no assignments instead of failing.
   */
  private hec.data.location.LocationGroup toLocationGroup(LocationGroup lg) {
    LocationCategory locationCategory = lg.getLocationCategory();
    LocationCategoryRef categoryRef = toCategoryRef(locationCategory);
    LocationGroupRef groupRef = new LocationGroupRef(categoryRef, lg.getOfficeId(), lg.getId());
    String sharedRefLocationIdStr = lg.getSharedRefLocationId();
    LocationTemplate sharedRefLocationId = null;
    if (sharedRefLocationIdStr != null) {
      sharedRefLocationId = new LocationTemplate(lg.getOfficeId(), sharedRefLocationIdStr);
    }

    hec.data.location.LocationGroup retval = new hec.data.location.LocationGroup(groupRef, lg.getDescription(), lg.getSharedLocAliasId(), sharedRefLocationId);
    List<AssignedLocation> assignedLocations = lg.getAssignedLocations();
    if (assignedLocations != null) {
      assignedLocations.stream().map(this::toAssignedLoc).forEach(retval::addAssignedLocation);
    }

    return retval;
  }

  /**
   * Builds the client group used as a post or patch body. Assignments come from
   * getAssignedLocationsSorted, so the payload follows that order. The shared reference location
   * is reduced to its location id, so its office is not sent; a missing reference gives a null id.
   */
  private LocationGroup toLocationGroup(hec.data.location.LocationGroup locationGroup) {
    LocationCategoryRef categoryRef = locationGroup.getCategoryRef();
    LocationCategory locationCategory = toCategory(categoryRef);

    LocationGroup retval = new LocationGroup();
    retval.locationCategory(locationCategory);
    retval.id(locationGroup.getId());
    retval.officeId(locationGroup.getDbOfficeId());
    retval.description(locationGroup.getDescription());
    retval.assignedLocations(toAssignedLocations(locationGroup.getAssignedLocationsSorted()));
    String sharedLocRef = Optional.ofNullable(locationGroup.getSharedLocRef())
        .map(mil.army.usace.hec.metadata.location.LocationTemplate::getLocationId).orElse(null);
    retval.sharedRefLocationId(sharedLocRef);
    retval.sharedLocAliasId(locationGroup.getSharedLocAliasId());
    return retval;
  }


  /**
   * Converts each hec assignment with the toAssignedLoc overload; an empty list gives an empty
   * list.
   */
  private List<AssignedLocation> toAssignedLocations(List<hec.data.location.AssignedLocation> assignedLocations) {
    return assignedLocations.stream()
        .map(this::toAssignedLoc)
        .collect(Collectors.toList());
  }

  /**
   * Static because it reads only the ref. Office, id and description are copied as they are. Used
   * both for category store payloads and for the category inside group bodies.
   */
  private static LocationCategory toCategory(LocationCategoryRef categoryRef) {
    LocationCategory locationCategory = new LocationCategory();
    locationCategory.officeId(categoryRef.getOfficeId());
    locationCategory.id(categoryRef.getId());
    locationCategory.description(categoryRef.getDescription());
    return locationCategory;
  }

  /**
   * The constructor takes only id and office, so the description has to be set separately or it
   * would be lost.
   */
  private LocationCategoryRef toCategoryRef(LocationCategory locationCategory) {
    LocationCategoryRef categoryRef = new LocationCategoryRef(locationCategory.getId(), locationCategory.getOfficeId());
    categoryRef.setDescription(locationCategory.getDescription());
    return categoryRef;
  }

  /**
   * Client to hec assignment. The location and the optional reference location both take the
   * assignment's office. The BigDecimal attribute becomes a Double through doubleValue, for
   * example 12.50 becomes 12.5. A null attribute stays null, so a missing attribute stays distinct
   * from zero.
   */
  private hec.data.location.AssignedLocation toAssignedLoc(AssignedLocation assignedLoc) {
    LocationTemplate refLocation = new LocationTemplate(assignedLoc.getOfficeId(), assignedLoc.getLocationId());

    String refLocationId = assignedLoc.getRefLocationId();
    LocationTemplate associatedLocRef = null;
    if (refLocationId != null) {
      associatedLocRef = new LocationTemplate(assignedLoc.getOfficeId(), refLocationId);
    }

    BigDecimal attributeBD = assignedLoc.getAttribute();
    Double attribute = null;
    if (attributeBD != null) {
      attribute = attributeBD.doubleValue();
    }

    return new hec.data.location.AssignedLocation(refLocation, assignedLoc.getAliasId(), attribute, associatedLocRef);
  }

  /**
   * Hec to client assignment. BigDecimal.valueOf goes through Double.toString, so an attribute of
   * 0.1 is sent as exactly 0.1 rather than the long binary expansion that new BigDecimal(0.1)
   * would give. The reference location contributes only its id, and location id and office are set
   * only when the location ref is non-null.
   */
  private AssignedLocation toAssignedLoc(hec.data.location.AssignedLocation assignedLoc) {
    AssignedLocation retval = new AssignedLocation();
    BigDecimal attribute = Optional.ofNullable(assignedLoc.getAttribute()).map(BigDecimal::valueOf).orElse(null);
    retval.attribute(attribute);
    retval.aliasId(assignedLoc.getAliasId());
    LocationTemplate associatedLocRef = assignedLoc.getAssociatedLocRef();
    if (associatedLocRef != null) {
      retval.refLocationId(associatedLocRef.getLocationId());
    }

    LocationTemplate locRef = assignedLoc.getLocRef();
    if (locRef != null) {
      retval.locationId(locRef.getLocationId());
      retval.officeId(locRef.getOfficeId());
    }
    return retval;
  }

  /**
   * Fetches one group with its assignments. GetOne takes, in this order: category id, group id,
   * location office, group office and category office. catRef must be non-null because both its id
   * and its office are read.
   */
  @Override
  public hec.data.location.LocationGroup retrieveLocationGroup(DataAccessKey dataAccessKey, LocationCategoryRef catRef, String groupOfficeId, String groupId, String locOfficeId) throws DbIoException {
    try {
      LocationGroupEndpointInput.GetOne groupInput = LocationGroupEndpointInput.getOne(catRef.getId(), groupId, locOfficeId, groupOfficeId, catRef.getOfficeId());

      return toLocationGroup(_locationGroupController.retrieveLocationGroup(getApiConnectionInfo(dataAccessKey), groupInput));
    } catch (IOException ex) {
      throw wrapIOException(ex);
    }
  }

  /**
   * Uses the group office as the location office as well.
   */
  @Deprecated
  @Override
  public hec.data.location.LocationGroup retrieveLocationGroup(DataAccessKey dataAccessKey, LocationCategoryRef catRef, String groupOfficeId, String groupId) throws DbIoException {
    return retrieveLocationGroup(dataAccessKey, catRef, groupOfficeId, groupId, groupOfficeId);
  }

  /**
   * Renames through a patch addressed by groupOfficeId and oldGroupId; the body carries newGroupId
   * and the category. The body holds no assigned locations, and replaceAssignedLocs is false.
   */
  @Override
  public void renameLocationGroup(DataAccessKey dataAccessKey, String catOfficeId, String categoryId, String groupOfficeId, String oldGroupId, String newGroupId) throws DbIoException {
    try {
      LocationGroup group = new LocationGroup();
      LocationCategory category = new LocationCategory();
      category.setId(categoryId);
      category.setOfficeId(catOfficeId);
      group.setLocationCategory(category);
      group.setId(newGroupId);
      group.setOfficeId(groupOfficeId);

      LocationGroupEndpointInput.Patch input = LocationGroupEndpointInput.patch(groupOfficeId, oldGroupId, group)
          .replaceAssignedLocs(false);
      _locationGroupController.updateLocationGroup(getApiConnectionInfo(dataAccessKey), input);
    } catch (IOException e) {
      throw wrapIOException(e);
    }
  }

  /**
   * The delete request is addressed by category id, group id and group office.
   */
  @Override
  public void deleteLocationGroup(DataAccessKey dataAccessKey, String catOfficeId, String categoryId, String groupOfficeId, String groupId) throws DbIoException {
    try {
      LocationGroupEndpointInput.Delete input = LocationGroupEndpointInput.delete(categoryId, groupId, groupOfficeId);
      _locationGroupController.deleteLocationGroup(getApiConnectionInfo(dataAccessKey), input);
    } catch (IOException e) {
      throw wrapIOException(e);
    }
  }

  /**
   * Delegates with failIfExists false, so an existing group is patched instead of rejected.
   */
  @Override
  public void storeLocationGroup(DataAccessKey dataAccessKey, hec.data.location.LocationGroup locationGroup) throws DbIoException {
    storeLocationGroup(dataAccessKey, locationGroup, false);
  }

  /**
   * The category is addressed by its id and office.
   */
  @Override
  public void deleteLocationCategory(DataAccessKey dataAccessKey, LocationCategoryRef catRef) throws DbIoException {
    try {
      LocationCategoryEndpointInput.Delete input = LocationCategoryEndpointInput.delete(catRef.getId(), catRef.getOfficeId());
      _locationCategoryController.deleteLocationCategory(getApiConnectionInfo(dataAccessKey), input);
    } catch (IOException e) {
      throw wrapIOException(e);
    }
  }

  /**
   * Delegates with failIfExists false, so a duplicate category is only logged.
   */
  @Override
  public void storeLocationCategory(DataAccessKey dataAccessKey, hec.data.location.LocationCategory category) throws DbIoException {
    storeLocationCategory(dataAccessKey, category, false);
  }

  /**
   * Posts the group first. On DataAlreadyExistsException it either rethrows wrapped, when
   * failIfExists is true, or patches the group by office and id with replaceAssignedLocs(true), so
   * the stored assignments become exactly those of locationGroup.
   */
  @Override
  public void storeLocationGroup(DataAccessKey dataAccessKey, hec.data.location.LocationGroup locationGroup, boolean failIfExists) throws DbIoException {
    try {
      // The inner try is nested so that an IOException from the fallback patch inside the catch
      // block still reaches the outer catch and is wrapped.
      try {
        LocationGroupEndpointInput.Post input = LocationGroupEndpointInput.post(toLocationGroup(locationGroup));

        _locationGroupController.storeLocationGroup(getApiConnectionInfo(dataAccessKey), input);
      } catch (DataAlreadyExistsException e) {
        if (failIfExists) {
          throw wrapIOException(e);
        }
        LocationGroupEndpointInput.Patch input = LocationGroupEndpointInput.patch(locationGroup.getDbOfficeId(), locationGroup.getId(), toLocationGroup(locationGroup))
            .replaceAssignedLocs(true);
        _locationGroupController.updateLocationGroup(getApiConnectionInfo(dataAccessKey), input);
      }
    } catch (IOException e) {
      throw wrapIOException(e);
    }
  }

  /**
   * The category goes through a LocationCategoryRef and toCategory so it gets the same mapping as
   * categories inside group bodies. When the category already exists and failIfExists is false,
   * nothing is updated, including the description; the duplicate is only logged.
   */
  @Override
  public void storeLocationCategory(DataAccessKey dataAccessKey, hec.data.location.LocationCategory category, boolean failIfExists) throws DbIoException {

    LocationCategoryRef ref = new LocationCategoryRef(category.getId(), category.getOfficeId());
    ref.setDescription(category.getDescrpition());
    LocationCategory cat = toCategory(ref);

    try {
      LocationCategoryEndpointInput.Post input = LocationCategoryEndpointInput.post(cat);
      _locationCategoryController.storeLocationCategory(getApiConnectionInfo(dataAccessKey), input);
    } catch (DataAlreadyExistsException e) {
      if (failIfExists) {
        throw wrapIOException(e);
      }
      LOGGER.atFine().withCause(e).log("Failed to store location category, but one already exists. FailIfExists parameter set to false");
    } catch (IOException e) {
      throw wrapIOException(e);
    }
  }

  /**
   * Lists categories for one office. NoDataFoundException is caught before the general IOException
   * and turned into an empty, mutable ArrayList, so retrieveLocationCategoryMap can iterate the
   * result without a null check.
   */
  @Override
  public Collection<LocationCategoryRef> retrieveLocationCategoryRefs(DataAccessKey dataAccessKey, String categoryOfficeId) throws DbIoException {
    try {
      LocationCategoryEndpointInput.GetAll input = LocationCategoryEndpointInput.getAll().officeId(categoryOfficeId);
      return _locationCategoryController.retrieveLocationCategories(getApiConnectionInfo(dataAccessKey), input)
          .stream()
          .map(this::toCategoryRef)
          .collect(Collectors.toList());
    } catch (NoDataFoundException e) {
      LOGGER.at(Level.FINEST).withCause(e).log("No Location Category data found for category office id: %s", categoryOfficeId);
      return new ArrayList<>();
    } catch (IOException e) {
      throw wrapIOException(e);
    }
  }

  /**
   * officeId serves as location, group and category office. With unassignAllLocations, a group
   * with no assignments is patched with replaceAssignedLocs(true), so the stored set is replaced
   * by an empty one. Otherwise the group is read, every assignment whose location id matches
   * ignoring case is removed, and the remaining list is patched back as the full replacement.
   */
  @Deprecated
  @Override
  public void unassignLocationGroup(DataAccessKey dataAccessKey, String officeId, String locationId, String locationCategoryId, String locationGroupId, boolean unassignAllLocations) throws DbIoException {
    try {
      if (unassignAllLocations) {
        // The category ref is built with a null office; only the category id reaches the patch
        // body.
        hec.data.location.LocationGroup locationGroup = new hec.data.location.LocationGroup(locationGroupId, new LocationCategoryRef(locationCategoryId, null), null, officeId, null, null);
        LocationGroupEndpointInput.Patch input = LocationGroupEndpointInput.patch(officeId, locationGroupId, toLocationGroup(locationGroup))
            .replaceAssignedLocs(true);
        _locationGroupController.updateLocationGroup(getApiConnectionInfo(dataAccessKey), input);
      } else {
        // get
        LocationGroupEndpointInput.GetOne input = LocationGroupEndpointInput.getOne(locationCategoryId, locationGroupId, officeId, officeId, officeId);
        LocationGroup locationGroup = _locationGroupController.retrieveLocationGroup(getApiConnectionInfo(dataAccessKey), input);
        // remove
        locationGroup.getAssignedLocations().removeIf(a -> a.getLocationId().equalsIgnoreCase(locationId));
        // set
        LocationGroupEndpointInput.Patch patch = LocationGroupEndpointInput.patch(officeId, locationGroupId, locationGroup)
            .replaceAssignedLocs(true);
        _locationGroupController.updateLocationGroup(getApiConnectionInfo(dataAccessKey), patch);
      }
    } catch (IOException e) {
      throw wrapIOException(e);
    }
  }

  /**
   * Works like the deprecated overload, but the group office comes from locationGroupRef and the
   * category office from locationCategoryRef. officeId is used only as the location office of the
   * read.
   */
  @Override
  public void unassignLocationGroup(DataAccessKey dataAccessKey, String officeId, String locationId, LocationCategoryRef locationCategoryRef, LocationGroupRef locationGroupRef, boolean unassignAllLocations) throws DbIoException {
    try {
      if (unassignAllLocations) {
        hec.data.location.LocationGroup locationGroup = new hec.data.location.LocationGroup(locationGroupRef.getId(), locationCategoryRef, null, locationGroupRef.getDbOfficeId(), null, null);
        LocationGroupEndpointInput.Patch input = LocationGroupEndpointInput.patch(locationGroupRef.getDbOfficeId(), locationGroupRef.getId(), toLocationGroup(locationGroup))
            .replaceAssignedLocs(true);
        _locationGroupController.updateLocationGroup(getApiConnectionInfo(dataAccessKey), input);
      } else {
        // The read comes before the patch because replaceAssignedLocs(true) sends the whole list.
        // Patching only the removal would discard every other assignment.
        LocationGroupEndpointInput.GetOne input = LocationGroupEndpointInput.getOne(locationCategoryRef.getId(), locationGroupRef.getId(), officeId, locationGroupRef.getDbOfficeId(), locationCategoryRef.getOfficeId());
        LocationGroup locationGroup = _locationGroupController.retrieveLocationGroup(getApiConnectionInfo(dataAccessKey), input);
        // remove
        locationGroup.getAssignedLocations().removeIf(a -> a.getLocationId().equalsIgnoreCase(locationId));
        // set
        LocationGroupEndpointInput.Patch patch = LocationGroupEndpointInput.patch(locationGroupRef.getDbOfficeId(), locationGroupRef.getId(), locationGroup)
            .replaceAssignedLocs(true);
        _locationGroupController.updateLocationGroup(getApiConnectionInfo(dataAccessKey), patch);
      }
    } catch (IOException e) {
      throw wrapIOException(e);
    }
  }


  /**
   * Builds a group object that holds only the new assignment, with a null category office. Both
   * the location and the associated location are placed in officeId. Number attributes are widened
   * to double, for example Integer 3 becomes 3.0, which toAssignedLoc sends as BigDecimal 3.0. The
   * patch does not set replaceAssignedLocs.
   */
  @Override
  public void assignLocationGroup(DataAccessKey dataAccessKey, String officeId, String locationId, String locationCategoryId, String locationGroupId, String locationAliasId, Number locationAttribute, String associatedLocationId) throws DbIoException {

    hec.data.location.LocationGroup locationGroup = new hec.data.location.LocationGroup(locationGroupId, new LocationCategoryRef(locationCategoryId, null), null, officeId, null, null);
    Double attribute = Optional.ofNullable(locationAttribute).map(Number::doubleValue).orElse(null);
    hec.data.location.AssignedLocation assignedLocation = new hec.data.location.AssignedLocation(new LocationTemplate(officeId, locationId), locationAliasId, attribute,
        new LocationTemplate(officeId, associatedLocationId));
    locationGroup.addAssignedLocation(assignedLocation);

    // patch
    LocationGroupEndpointInput.Patch input = LocationGroupEndpointInput.patch(officeId, locationGroupId, toLocationGroup(locationGroup));
    // Only the request is inside the try; the conversions above throw no IOException.
    try {
      _locationGroupController.updateLocationGroup(getApiConnectionInfo(dataAccessKey), input);
    } catch (IOException e) {
      throw wrapIOException(e);
    }
  }

  /**
   * Builds the category map for one office. Categories from the category listing are added first,
   * then groups from the private retrieveLocationGroups, with officeId as both group office and
   * category office. Each group's category is added again, so a category reached only through a
   * group still appears. Duplicate additions are left to LocationCategoryMap.
   */
  @Override
  public LocationCategoryMap retrieveLocationCategoryMap(DataAccessKey dataAccessKey, String officeId) throws DbIoException {
    LocationCategoryMap retval = new LocationCategoryMap();

    Collection<LocationCategoryRef> locationCategoryRefs = retrieveLocationCategoryRefs(dataAccessKey, officeId);
    locationCategoryRefs.stream()
        .map(c -> {
          hec.data.location.LocationCategory category = new hec.data.location.LocationCategory(c.getId(), c.getOfficeId());
          category.setDescription(c.getDescription());
          return category;
        })
        .forEach(retval::addCategory);

    // Group and category office are both officeId, so only groups in that office whose category is
    // also in that office are requested.
    LocationGroupSet locationGroupSet = retrieveLocationGroups(dataAccessKey, officeId, officeId);
    locationGroupSet.getLocationGroups().forEach(g -> {
      LocationCategoryRef categoryRef = g.getCategoryRef();
      hec.data.location.LocationCategory category = new hec.data.location.LocationCategory(categoryRef.getId(), categoryRef.getOfficeId());
      category.setDescription(categoryRef.getDescription());
      retval.addCategory(category);
      retval.addGroup(g);
    });
    return retval;
  }

  /**
   * Public but not an override of the interface. Lists groups without assignments, filtered by
   * category id mask, category office and group office. It then fetches each group again to fill
   * in its assignments, so 10 groups cost 11 requests. A failure in any per-group fetch propagates
   * as DbIoException, and no partial set is returned.
   */
  public LocationGroupSet retrieveLocationGroups(DataAccessKey dataAccessKey, LocationCategoryRef catRef, String groupOfficeId, String locOfficeId) throws DbIoException {
    LocationGroupSet locationGroupSet = new LocationGroupSet();
    try {
      String category = null;
      String categoryOfficeId = null;
      if (catRef != null) {
        category = catRef.getId();
        categoryOfficeId = catRef.getOfficeId();
      }

      LocationGroupEndpointInput.GetAll groupInput = LocationGroupEndpointInput.getAll()
          .categoryOfficeId(categoryOfficeId)
          .groupOfficeId(groupOfficeId)
          .categoryIdMask(category)
          .includeAssigned(false);
      _locationGroupController.retrieveLocationGroups(getApiConnectionInfo(dataAccessKey), groupInput).stream()
          .filter(lg -> (groupOfficeId == null || lg.getOfficeId().equalsIgnoreCase(groupOfficeId)))
          .map(this::toLocationGroup)
          .forEach(locationGroupSet::add);
    } catch (IOException ex) {
      throw wrapIOException(ex);
    }

    // group listing excludes assignments, so fetch each group's assigned locations separately
    for (hec.data.location.LocationGroup locationGroup : locationGroupSet.getLocationGroups()) {
      // Each fetch uses the group's own category ref and office, plus the caller's locOfficeId as
      // the location office.
      hec.data.location.LocationGroup locationGroupWithLocations = retrieveLocationGroup(dataAccessKey, locationGroup.getCategoryRef(), locationGroup.getDbOfficeId(), locationGroup.getId(), locOfficeId);
      // Replaces the listed group's assignments in place inside the set that is returned.
      locationGroup.setAssignedLocations(locationGroupWithLocations.getAssignedLocations());
    }

    return locationGroupSet;
  }

}
