/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.Stream;

public final class StreamEndpointInput {
  private StreamEndpointInput() {
  }

  public static GetOne getOne(String officeId, String streamId) {
    return new GetOne(officeId, streamId);
  }

  public static GetAll getAll() {
    return new GetAll();
  }

  public static Post post(Stream stream) {
    return new Post(stream);
  }

  public static Delete delete(String officeId, String streamId) {
    return new Delete(officeId, streamId);
  }

  public static final class GetOne {
    final String _officeId;
    final String _streamId;
    String _stationUnits;

    private GetOne(String officeId, String streamId) {
      _officeId = officeId;
      _streamId = streamId;
    }

    public GetOne withStationUnits(String units) { _stationUnits = units; return this; }
  }

  public static final class GetAll {
    String _officeIdMask;
    String _flowsIntoStreamIdMask;
    String _stationUnits;

    private GetAll() {
    }

    public GetAll withOfficeIdMask(String mask) { _officeIdMask = mask; return this; }
    public GetAll withFlowsIntoStreamIdMask(String mask) { _flowsIntoStreamIdMask = mask; return this; }
    public GetAll withStationUnits(String units) { _stationUnits = units; return this; }
  }

  public static final class Post {
    final Stream _stream;
    boolean _failIfExists = true;

    private Post(Stream stream) {
      _stream = stream;
    }

    public Post failIfExists(boolean failIfExists) { _failIfExists = failIfExists; return this; }
  }

  public static final class Delete {
    final String _officeId;
    final String _streamId;
    DeleteMethod _deleteMethod;

    private Delete(String officeId, String streamId) {
      _officeId = officeId;
      _streamId = streamId;
    }

    public Delete deleteMethod(DeleteMethod deleteMethod) { _deleteMethod = deleteMethod; return this; }
  }
}
