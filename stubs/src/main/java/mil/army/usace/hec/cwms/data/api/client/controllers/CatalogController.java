/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.County;
import mil.army.usace.hec.cwms.data.api.client.model.DbTimeZone;
import mil.army.usace.hec.cwms.data.api.client.model.LocationCatalog;
import mil.army.usace.hec.cwms.data.api.client.model.LocationCatalogEntry;
import mil.army.usace.hec.cwms.data.api.client.model.Parameter;
import mil.army.usace.hec.cwms.data.api.client.model.State;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesCatalog;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesCatalogEntry;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

/** The server's catalogs, each read from the store of the area that it lists. */
public class CatalogController {

  // Time series catalog

  /** Series matching the office, id and group masks; extents of every version, or with includeVersions(false) the newest. */
  public TimeSeriesCatalog retrieveTimeSeriesCatalog(ApiConnectionInfo apiConnectionInfo,
      TimeSeriesCatalogEndpointInput input) throws IOException {
    TimeSeriesState state = TimeSeriesState.of(apiConnectionInfo);
    synchronized (state) {
      List<TimeSeriesCatalogEntry> entries = state._series.values().stream()
          .filter(s -> CdaStore.matches(input._officeId, s._officeId)
              && CdaStore.matches(input._timeSeriesIdFilter, s._id)
              && inGroup(apiConnectionInfo, input._categoryIdFilter, input._groupIdFilter, s._officeId,
                  s._id.split("\\.")[0])
              && inTimeSeriesGroup(apiConnectionInfo, input._timeSeriesCategoryIdFilter,
                  input._timeSeriesGroupIdFilter, s._officeId, s._id))
          .map(s -> new TimeSeriesCatalogEntry().office(s._officeId).timeSeriesId(s._id)
              .locationTimeZone(s._timeZone).intervalOffsetMinutes(s._offsetMinutes)
              .versioned(s._versions.keySet().stream().anyMatch(d -> d != TimeSeriesState.UNVERSIONED))
              .extents(input._includeExtents ? s.extents(input._includeVersions != Boolean.FALSE) : new ArrayList<>()))
          .collect(Collectors.toList());
      CdaStore.Page<TimeSeriesCatalogEntry> page = CdaStore.page(entries, input._cursor, input._pageSize);
      return new TimeSeriesCatalog().entries(page.items()).nextPage(page.nextPage());
    }
  }

  // Location catalog

  /** The locations of the office asked for whose kind matches, by office and name, one page. */
  public LocationCatalog retrieveLocationCatalog(ApiConnectionInfo apiConnectionInfo,
      LocationCatalogEndpointInput input) throws IOException {
    List<LocationCatalogEntry> entries = LocationState.of(apiConnectionInfo)._locations.values().stream()
        .filter(l -> CdaStore.matches(input._officeId, l.getOfficeId())
            && CdaStore.matches(input._locationKindLike, l.getLocationKind())
            && inGroup(apiConnectionInfo, input._categoryIdFilter, input._groupIdFilter, l.getOfficeId(),
                l.getName()))
        .map(LocationCatalogEntry::new)
        .collect(Collectors.toList());
    CdaStore.Page<LocationCatalogEntry> page = CdaStore.page(entries, input._cursor, input._pageSize);
    return new LocationCatalog().entries(page.items()).nextPage(page.nextPage());
  }

  // Reference catalogs

  public List<State> retrieveStateCatalog(ApiConnectionInfo apiConnectionInfo) throws IOException {
    return CdaStore.reference("state").stream().map(f -> new State(f[0], f[1])).collect(Collectors.toList());
  }

  public List<County> retrieveCountyCatalog(ApiConnectionInfo apiConnectionInfo) throws IOException {
    return CdaStore.reference("county").stream().map(f -> new County(f[0], f[1], f[2]))
        .collect(Collectors.toList());
  }

  /** The time zones come from the JDK. */
  public List<DbTimeZone> retrieveTimeZoneCatalog(ApiConnectionInfo apiConnectionInfo) throws IOException {
    return ZoneId.getAvailableZoneIds().stream().sorted().map(DbTimeZone::new).collect(Collectors.toList());
  }

  public List<Parameter> retrieveParameterCatalog(ApiConnectionInfo apiConnectionInfo) throws IOException {
    return CdaStore.reference("dbparameter").stream().map(f -> new Parameter(f[0], f[1], f[2]))
        .collect(Collectors.toList());
  }

  // Group filters

  /**
   * Whether a location is assigned to a group whose category and id match the masks; with both
   * masks empty, every location is.
   */
  static boolean inGroup(ApiConnectionInfo apiConnectionInfo, String categoryMask, String groupMask,
      String officeId, String locationId) {
    return noMasks(categoryMask, groupMask)
        || LocationState.of(apiConnectionInfo)._groups.values().stream()
            .filter(g -> CdaStore.matches(categoryMask, g.getLocationCategory().getId())
                && CdaStore.matches(groupMask, g.getId()))
            .flatMap(g -> g.getAssignedLocations().stream())
            .anyMatch(a -> a.getLocationId().equalsIgnoreCase(locationId)
                && a.getOfficeId().equalsIgnoreCase(officeId));
  }

  /**
   * Whether a series is assigned to a time series group whose category and id match the masks;
   * with both masks empty, every series is.
   */
  static boolean inTimeSeriesGroup(ApiConnectionInfo apiConnectionInfo, String categoryMask, String groupMask,
      String officeId, String timeSeriesId) {
    if (noMasks(categoryMask, groupMask)) {
      return true;
    }
    TimeSeriesGroupController.Groups groups = TimeSeriesGroupController.Groups.of(apiConnectionInfo);
    synchronized (groups) {
      return groups._groups.stream()
          .filter(g -> CdaStore.matches(categoryMask, g.getTimeSeriesCategory().getId())
              && CdaStore.matches(groupMask, g.getId()))
          .flatMap(g -> g.getAssignedTimeSeries().stream())
          .anyMatch(a -> a.getTimeseriesId().equalsIgnoreCase(timeSeriesId)
              && a.getOfficeId().equalsIgnoreCase(officeId));
    }
  }

  private static boolean noMasks(String categoryMask, String groupMask) {
    return (categoryMask == null || categoryMask.isEmpty()) && (groupMask == null || groupMask.isEmpty());
  }
}
