/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesGroup;

public final class TimeSeriesGroupEndpointInput {
  private TimeSeriesGroupEndpointInput() {
  }

  public static GetOne getOne(String categoryId, String groupId, String officeId, String groupOfficeId,
      String categoryOfficeId) {
    return new GetOne(categoryId, groupId, officeId, groupOfficeId, categoryOfficeId);
  }

  public static GetAll getAll() {
    return new GetAll();
  }

  public static Post post(TimeSeriesGroup group) {
    return new Post(group);
  }

  public static Patch patch(String officeId, String groupId, TimeSeriesGroup group) {
    return new Patch(officeId, groupId, group);
  }

  public static Delete delete(String categoryId, String groupId, String officeId) {
    return new Delete(categoryId, groupId, officeId);
  }

  public static final class GetOne {
    final String _categoryId;
    final String _groupId;
    final String _officeId;
    final String _groupOfficeId;
    final String _categoryOfficeId;

    private GetOne(String categoryId, String groupId, String officeId, String groupOfficeId,
        String categoryOfficeId) {
      _categoryId = categoryId;
      _groupId = groupId;
      _officeId = officeId;
      _groupOfficeId = groupOfficeId;
      _categoryOfficeId = categoryOfficeId;
    }
  }

  public static final class GetAll {
    String _officeId;
    String _categoryOfficeId;
    String _timeSeriesCategoryMask;
    boolean _includeAssigned = true;

    private GetAll() {
    }

    public GetAll officeId(String officeId) {
      _officeId = officeId;
      return this;
    }

    public GetAll categoryOfficeId(String categoryOfficeId) {
      _categoryOfficeId = categoryOfficeId;
      return this;
    }

    public GetAll timeSeriesCategoryMask(String timeSeriesCategoryMask) {
      _timeSeriesCategoryMask = timeSeriesCategoryMask;
      return this;
    }

    public GetAll includeAssigned(boolean includeAssigned) {
      _includeAssigned = includeAssigned;
      return this;
    }
  }

  public static final class Post {
    final TimeSeriesGroup _group;

    private Post(TimeSeriesGroup group) {
      _group = group;
    }
  }

  public static final class Patch {
    final String _officeId;
    final String _groupId;
    final TimeSeriesGroup _group;
    boolean _replaceAssignedTs;

    private Patch(String officeId, String groupId, TimeSeriesGroup group) {
      _officeId = officeId;
      _groupId = groupId;
      _group = group;
    }

    public Patch replaceAssignedTs(boolean replaceAssignedTs) {
      _replaceAssignedTs = replaceAssignedTs;
      return this;
    }
  }

  public static final class Delete {
    final String _categoryId;
    final String _groupId;
    final String _officeId;

    private Delete(String categoryId, String groupId, String officeId) {
      _categoryId = categoryId;
      _groupId = groupId;
      _officeId = officeId;
    }
  }
}
