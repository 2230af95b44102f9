/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import mil.army.usace.hec.cwms.data.api.client.model.LocationGroup;

public final class LocationGroupEndpointInput {
  private LocationGroupEndpointInput() {}
  public static GetAll getAll() { return new GetAll(); }

  /** One group; {@code officeId} picks the office of the assigned locations returned. */
  public static GetOne getOne(String categoryId, String groupId, String officeId, String groupOfficeId,
      String categoryOfficeId) {
    return new GetOne(categoryId, groupId, officeId, groupOfficeId, categoryOfficeId);
  }

  public static Post post(LocationGroup group) { return new Post(group); }

  /** Updates the group {@code groupId} of {@code officeId} (in the body's category) to the body. */
  public static Patch patch(String officeId, String groupId, LocationGroup group) {
    return new Patch(officeId, groupId, group);
  }

  public static Delete delete(String categoryId, String groupId, String officeId) {
    return new Delete(categoryId, groupId, officeId);
  }

  public static final class GetAll {
    String _groupOfficeId;
    String _categoryOfficeId;
    String _categoryIdMask;
    boolean _includeAssigned = true;

    private GetAll() {}
    public GetAll groupOfficeId(String groupOfficeId) { _groupOfficeId = groupOfficeId; return this; }
    public GetAll categoryOfficeId(String categoryOfficeId) { _categoryOfficeId = categoryOfficeId; return this; }
    public GetAll categoryIdMask(String categoryIdMask) { _categoryIdMask = categoryIdMask; return this; }
    public GetAll includeAssigned(boolean includeAssigned) { _includeAssigned = includeAssigned; return this; }
  }

  public static final class GetOne {
    final String _categoryId;
    final String _groupId;
    final String _officeId;
    final String _groupOfficeId;
    final String _categoryOfficeId;

    private GetOne(String categoryId, String groupId, String officeId, String groupOfficeId, String categoryOfficeId) {
      _categoryId = categoryId;
      _groupId = groupId;
      _officeId = officeId;
      _groupOfficeId = groupOfficeId;
      _categoryOfficeId = categoryOfficeId;
    }
  }

  public static final class Post {
    final LocationGroup _group;

    private Post(LocationGroup group) { _group = group; }
  }

  public static final class Patch {
    final String _officeId;
    final String _groupId;
    final LocationGroup _group;
    boolean _replaceAssignedLocs;

    private Patch(String officeId, String groupId, LocationGroup group) {
      _officeId = officeId;
      _groupId = groupId;
      _group = group;
    }

    public Patch replaceAssignedLocs(boolean replaceAssignedLocs) {
      _replaceAssignedLocs = replaceAssignedLocs;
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
