/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import mil.army.usace.hec.cwms.data.api.client.model.StreamReach;

public final class StreamReachEndpointInput {
  private StreamReachEndpointInput() {
  }

  public static GetAll getAll() {
    return new GetAll();
  }

  public static Post post(StreamReach reach) {
    return new Post(reach);
  }

  public static Delete delete(String officeId, String reachId) {
    return new Delete(officeId, reachId);
  }

  public static Patch patch(String officeId, String oldReachId, String newReachId) {
    return new Patch(officeId, oldReachId, newReachId);
  }

  public static final class GetAll {
    String _officeIdMask;
    String _streamIdMask;
    String _stationUnits;

    private GetAll() {
    }

    public GetAll withOfficeIdMask(String mask) { _officeIdMask = mask; return this; }
    public GetAll withStreamIdMask(String mask) { _streamIdMask = mask; return this; }
    public GetAll withStationUnits(String units) { _stationUnits = units; return this; }
  }

  public static final class Post {
    final StreamReach _reach;
    boolean _failIfExists = true;

    private Post(StreamReach reach) {
      _reach = reach;
    }

    public Post failIfExists(boolean failIfExists) { _failIfExists = failIfExists; return this; }
  }

  public static final class Delete {
    final String _officeId;
    final String _reachId;

    private Delete(String officeId, String reachId) {
      _officeId = officeId;
      _reachId = reachId;
    }
  }

  public static final class Patch {
    final String _officeId;
    final String _oldReachId;
    final String _newReachId;

    private Patch(String officeId, String oldReachId, String newReachId) {
      _officeId = officeId;
      _oldReachId = oldReachId;
      _newReachId = newReachId;
    }
  }
}
