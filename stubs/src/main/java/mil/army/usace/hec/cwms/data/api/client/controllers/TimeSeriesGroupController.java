/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.AssignedTimeSeries;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesCategory;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesGroup;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

public class TimeSeriesGroupController {

  /**
   * The time series categories and groups; a stored group holds its stored category, and each of
   * its assignments the office of the series.
   */
  static final class Groups {
    final List<TimeSeriesCategory> _categories = new ArrayList<>();
    final List<TimeSeriesGroup> _groups = new ArrayList<>();
    private final Map<String, Long> _tsCodes = new HashMap<>();

    static Groups of(ApiConnectionInfo apiConnectionInfo) {
      return CdaStore.of(apiConnectionInfo).area(Groups.class, Groups::new);
    }

    Optional<TimeSeriesCategory> findCategory(String officeId, String id) {
      return _categories.stream().filter(c -> same(officeId, c.getOfficeId()) && same(id, c.getId())).findFirst();
    }

    TimeSeriesCategory category(String officeId, String id) throws NoDataFoundException {
      return findCategory(officeId, id)
          .orElseThrow(() -> new NoDataFoundException("No time series category " + officeId + "/" + id));
    }

    /** The groups of a category, or the one group named, where a null office matches any. */
    List<TimeSeriesGroup> groups(String categoryOfficeId, String categoryId, String officeId, String id) {
      return _groups.stream()
          .filter(g -> same(categoryOfficeId, g.getTimeSeriesCategory().getOfficeId())
              && same(categoryId, g.getTimeSeriesCategory().getId()) && same(officeId, g.getOfficeId())
              && same(id, g.getId()))
          .collect(Collectors.toList());
    }

    TimeSeriesGroup group(String categoryOfficeId, String categoryId, String officeId, String id)
        throws NoDataFoundException {
      List<TimeSeriesGroup> found = groups(categoryOfficeId, categoryId, officeId, id);
      if (found.isEmpty()) {
        throw new NoDataFoundException("No time series group " + categoryId + "/" + id);
      }
      return found.get(0);
    }

    /** Assigns a series under its office, or the given one, replacing its earlier assignment. */
    void assign(TimeSeriesGroup group, AssignedTimeSeries assigned, String officeId) {
      AssignedTimeSeries stored = copy(assigned);
      stored.setOfficeId(assigned.getOfficeId() != null ? assigned.getOfficeId() : officeId);
      // Ts codes here are counters handed out in order of first assignment, keyed on office and
      // series id in upper case, so the first series assigned gets 1 and the same series under
      // another case of its id gets the same code; the real server reports the codes the database
      // keeps.
      stored.setTsCode(_tsCodes.computeIfAbsent((stored.getOfficeId() + "/" + stored.getTimeseriesId())
          .toUpperCase(Locale.ROOT), k -> _tsCodes.size() + 1L));
      group.getAssignedTimeSeries().removeIf(a -> a.getTsCode().equals(stored.getTsCode()));
      group.getAssignedTimeSeries().add(stored);
    }
  }

  static boolean same(String expected, String value) {
    return expected == null || expected.equalsIgnoreCase(value);
  }

  static TimeSeriesCategory copy(TimeSeriesCategory category) {
    return new TimeSeriesCategory().officeId(category.getOfficeId()).id(category.getId())
        .description(category.getDescription());
  }

  private static AssignedTimeSeries copy(AssignedTimeSeries assigned) {
    AssignedTimeSeries retval = new AssignedTimeSeries();
    retval.setOfficeId(assigned.getOfficeId());
    retval.setTimeseriesId(assigned.getTimeseriesId());
    retval.setAliasId(assigned.getAliasId());
    retval.setRefTsId(assigned.getRefTsId());
    retval.setAttribute(assigned.getAttribute());
    retval.setTsCode(assigned.getTsCode());
    return retval;
  }

  private static TimeSeriesGroup copy(TimeSeriesGroup group, boolean includeAssigned) {
    TimeSeriesGroup retval = new TimeSeriesGroup();
    retval.setTimeSeriesCategory(copy(group.getTimeSeriesCategory()));
    retval.setOfficeId(group.getOfficeId());
    retval.setId(group.getId());
    retval.setDescription(group.getDescription());
    retval.setSharedAliasId(group.getSharedAliasId());
    retval.setSharedRefTsId(group.getSharedRefTsId());
    if (includeAssigned) {
      group.getAssignedTimeSeries().forEach(a -> retval.getAssignedTimeSeries().add(copy(a)));
    }
    return retval;
  }

  public TimeSeriesGroup retrieveTimeSeriesGroup(ApiConnectionInfo apiConnectionInfo,
      TimeSeriesGroupEndpointInput.GetOne input) throws IOException {
    Groups groups = Groups.of(apiConnectionInfo);
    synchronized (groups) {
      String officeId = input._groupOfficeId != null ? input._groupOfficeId : input._officeId;
      return copy(groups.group(input._categoryOfficeId, input._categoryId, officeId, input._groupId), true);
    }
  }

  /** The groups whose office matches the office mask and whose category matches the category filters. */
  public List<TimeSeriesGroup> retrieveTimeSeriesGroups(ApiConnectionInfo apiConnectionInfo,
      TimeSeriesGroupEndpointInput.GetAll input) throws IOException {
    Groups groups = Groups.of(apiConnectionInfo);
    synchronized (groups) {
      return groups._groups.stream()
          .filter(g -> CdaStore.matches(input._officeId, g.getOfficeId())
              && same(input._categoryOfficeId, g.getTimeSeriesCategory().getOfficeId())
              && CdaStore.matches(input._timeSeriesCategoryMask, g.getTimeSeriesCategory().getId()))
          .map(g -> copy(g, input._includeAssigned))
          .collect(Collectors.toList());
    }
  }

  /** A new group of a stored category; its assignments take the group's office. */
  public void storeGroup(ApiConnectionInfo apiConnectionInfo, TimeSeriesGroupEndpointInput.Post input)
      throws IOException {
    Groups groups = Groups.of(apiConnectionInfo);
    TimeSeriesGroup group = input._group;
    synchronized (groups) {
      TimeSeriesCategory category = groups.category(group.getTimeSeriesCategory().getOfficeId(),
          group.getTimeSeriesCategory().getId());
      if (!groups.groups(category.getOfficeId(), category.getId(), group.getOfficeId(), group.getId()).isEmpty()) {
        throw new DataAlreadyExistsException("Time series group " + group.getId() + " already exists");
      }
      TimeSeriesGroup stored = copy(group, false);
      stored.setTimeSeriesCategory(category);
      group.getAssignedTimeSeries().forEach(a -> groups.assign(stored, a, group.getOfficeId()));
      groups._groups.add(stored);
    }
  }

  /**
   * Assigns the body's series under the request's office (the group's without one). Replacing
   * first drops the assignments of that office, or all of them without an office.
   */
  public void updateGroup(ApiConnectionInfo apiConnectionInfo, TimeSeriesGroupEndpointInput.Patch input)
      throws IOException {
    Groups groups = Groups.of(apiConnectionInfo);
    TimeSeriesGroup body = input._group;
    synchronized (groups) {
      TimeSeriesGroup stored = groups.group(body.getTimeSeriesCategory().getOfficeId(),
          body.getTimeSeriesCategory().getId(), body.getOfficeId() != null ? body.getOfficeId() : input._officeId,
          input._groupId);
      if (input._replaceAssignedTs) {
        stored.getAssignedTimeSeries().removeIf(a -> same(input._officeId, a.getOfficeId()));
      }
      String officeId = input._officeId != null ? input._officeId : stored.getOfficeId();
      body.getAssignedTimeSeries().forEach(a -> groups.assign(stored, a, officeId));
    }
  }

  public void deleteGroup(ApiConnectionInfo apiConnectionInfo, TimeSeriesGroupEndpointInput.Delete input)
      throws IOException {
    Groups groups = Groups.of(apiConnectionInfo);
    synchronized (groups) {
      groups._groups.remove(groups.group(null, input._categoryId, input._officeId, input._groupId));
    }
  }
}
