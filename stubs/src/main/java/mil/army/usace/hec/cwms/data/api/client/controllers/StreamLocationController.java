/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;

import mil.army.usace.hec.cwms.data.api.client.model.StreamLocation;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

/**
 * Each method reads or changes the StreamNetwork that CdaStore keeps for the given connection
 * info, where the real controller sends a request to the CDA server.
 */
public class StreamLocationController {
  public List<StreamLocation> retrieveStreamLocations(ApiConnectionInfo apiConnectionInfo,
      StreamLocationEndpointInput.GetAll input) throws IOException {
    return StreamNetwork.select(StreamNetwork.of(apiConnectionInfo)._locations.values(),
        l -> CdaStore.matches(input._officeIdMask, l.getOfficeId())
            && CdaStore.matches(input._streamIdMask, StreamNetwork.name(l.getStreamLocationNode().getStreamNode()))
            && CdaStore.matches(input._streamLocationIdMask, l.getId().getName()),
        l -> StreamNetwork.copy(l, input._stationUnits, input._areaUnits, input._stageUnits));
  }

  public void storeStreamLocation(ApiConnectionInfo apiConnectionInfo, StreamLocationEndpointInput.Post input)
      throws IOException {
    StreamLocation location = input._location;
    StreamNetwork network = StreamNetwork.of(apiConnectionInfo);
    network.putOnStream(network._locations,
        location.getId(), location.getStreamLocationNode().getStreamNode().getStreamId(),
        StreamNetwork.copy(location, null, null, null), input._failIfExists);
  }

  /** The location must lie on the named stream. */
  public void deleteStreamLocation(ApiConnectionInfo apiConnectionInfo, StreamLocationEndpointInput.Delete input)
      throws IOException {
    StreamNetwork network = StreamNetwork.of(apiConnectionInfo);
    StreamLocation location = StreamNetwork.get(network._locations, input._officeId, input._locationId);
    if (!StreamNetwork.key(input._officeId, input._streamId).equals(StreamNetwork.streamOf(location))) {
      throw new NoDataFoundException("No location " + input._locationId + " on stream " + input._streamId);
    }
    network._locations.remove(StreamNetwork.key(location.getId()));
  }
}
