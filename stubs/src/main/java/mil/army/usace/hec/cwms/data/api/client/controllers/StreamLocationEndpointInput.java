/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import mil.army.usace.hec.cwms.data.api.client.model.StreamLocation;

public final class StreamLocationEndpointInput {
  private StreamLocationEndpointInput() {
  }

  public static GetAll getAll() {
    return new GetAll();
  }

  public static Post post(StreamLocation location) {
    return new Post(location);
  }

  public static Delete delete(String officeId, String streamId, String locationId) {
    return new Delete(officeId, streamId, locationId);
  }

  public static final class GetAll {
    String _officeIdMask;
    String _streamIdMask;
    String _streamLocationIdMask;
    String _stationUnits;
    String _areaUnits;
    String _stageUnits;

    private GetAll() {
    }

    public GetAll withOfficeIdMask(String mask) { _officeIdMask = mask; return this; }
    public GetAll withStreamIdMask(String mask) { _streamIdMask = mask; return this; }
    public GetAll withStreamLocationIdMask(String mask) { _streamLocationIdMask = mask; return this; }
    public GetAll withStationUnits(String units) { _stationUnits = units; return this; }
    public GetAll withAreaUnits(String units) { _areaUnits = units; return this; }
    public GetAll withStageUnits(String units) { _stageUnits = units; return this; }
  }

  public static final class Post {
    final StreamLocation _location;
    boolean _failIfExists = true;

    private Post(StreamLocation location) {
      _location = location;
    }

    public Post failIfExists(boolean failIfExists) { _failIfExists = failIfExists; return this; }
  }

  public static final class Delete {
    final String _officeId;
    final String _streamId;
    final String _locationId;

    private Delete(String officeId, String streamId, String locationId) {
      _officeId = officeId;
      _streamId = streamId;
      _locationId = locationId;
    }
  }
}
