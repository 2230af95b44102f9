/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import mil.army.usace.hec.cwms.data.api.client.model.Location;

public final class LocationEndPointInput {
  private LocationEndPointInput() {}
  public static GetOne getOne(String locationId) { return new GetOne(locationId); }
  public static Post post(Location location) { return new Post(location); }

  /** Updates the location now named {@code locationId} to the body, which may carry a new name. */
  public static Patch patch(String locationId, Location location) { return new Patch(locationId, location); }
  public static Delete delete(String locationId) { return new Delete(locationId); }

  public static final class GetOne {
    final String _locationId;
    String _officeId;

    private GetOne(String locationId) { _locationId = locationId; }
    public GetOne officeId(String officeId) { _officeId = officeId; return this; }
  }

  public static final class Post {
    final Location _location;

    private Post(Location location) { _location = location; }
  }

  public static final class Patch {
    final String _locationId;
    final Location _location;

    private Patch(String locationId, Location location) { _locationId = locationId; _location = location; }
  }

  public static final class Delete {
    final String _locationId;
    String _officeId;
    boolean _cascadeDelete;

    private Delete(String locationId) { _locationId = locationId; }
    public Delete officeId(String officeId) { _officeId = officeId; return this; }
    public Delete cascadeDelete(boolean cascadeDelete) { _cascadeDelete = cascadeDelete; return this; }
  }
}
