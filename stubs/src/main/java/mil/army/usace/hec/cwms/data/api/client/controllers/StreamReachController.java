/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;

import mil.army.usace.hec.cwms.data.api.client.model.CwmsId;
import mil.army.usace.hec.cwms.data.api.client.model.StreamReach;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

/**
 * Each method reads or changes the StreamNetwork that CdaStore keeps for the given connection
 * info, where the real controller sends a request to the CDA server.
 */
public class StreamReachController {
  public List<StreamReach> retrieveStreamReaches(ApiConnectionInfo apiConnectionInfo,
      StreamReachEndpointInput.GetAll input) throws IOException {
    return StreamNetwork.select(StreamNetwork.of(apiConnectionInfo)._reaches.values(),
        r -> CdaStore.matches(input._officeIdMask, r.getOfficeId())
            && CdaStore.matches(input._streamIdMask, r.getStreamId().getName()),
        r -> StreamNetwork.copy(r, input._stationUnits));
  }

  public void storeStreamReach(ApiConnectionInfo apiConnectionInfo, StreamReachEndpointInput.Post input)
      throws IOException {
    StreamReach reach = input._reach;
    StreamNetwork network = StreamNetwork.of(apiConnectionInfo);
    network.putOnStream(network._reaches, reach.getId(),
        reach.getStreamId(), StreamNetwork.copy(reach, null), input._failIfExists);
  }

  /** Fails when the reach is missing or the new id is taken. */
  public void renameStreamReach(ApiConnectionInfo apiConnectionInfo, StreamReachEndpointInput.Patch input)
      throws IOException {
    StreamNetwork network = StreamNetwork.of(apiConnectionInfo);
    StreamReach reach = StreamNetwork.get(network._reaches, input._officeId, input._oldReachId);
    CwmsId newId = new CwmsId().officeId(reach.getOfficeId()).name(input._newReachId);
    StreamNetwork.put(network._reaches, newId, StreamNetwork.copy(reach, null).id(newId), true);
    network._reaches.remove(StreamNetwork.key(reach.getId()));
  }

  public void deleteStreamReach(ApiConnectionInfo apiConnectionInfo, StreamReachEndpointInput.Delete input)
      throws IOException {
    StreamNetwork network = StreamNetwork.of(apiConnectionInfo);
    network._reaches.remove(StreamNetwork.key(StreamNetwork.get(network._reaches, input._officeId, input._reachId).getId()));
  }
}
