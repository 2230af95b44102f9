/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;

import mil.army.usace.hec.cwms.data.api.client.model.Stream;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

/**
 * Each method reads or changes the StreamNetwork that CdaStore keeps for the given connection
 * info, where the real controller sends a request to the CDA server at that connection's root.
 */
public class StreamController {
  public Stream retrieveStream(ApiConnectionInfo apiConnectionInfo, StreamEndpointInput.GetOne input)
      throws IOException {
    Stream stream = StreamNetwork.get(StreamNetwork.of(apiConnectionInfo)._streams, input._officeId, input._streamId);
    return StreamNetwork.copy(stream, input._stationUnits);
  }

  public List<Stream> retrieveStreams(ApiConnectionInfo apiConnectionInfo, StreamEndpointInput.GetAll input)
      throws IOException {
    return StreamNetwork.select(StreamNetwork.of(apiConnectionInfo)._streams.values(),
        s -> CdaStore.matches(input._officeIdMask, s.getOfficeId())
            && CdaStore.matches(input._flowsIntoStreamIdMask, StreamNetwork.name(s.getFlowsIntoStreamNode())),
        s -> StreamNetwork.copy(s, input._stationUnits));
  }

  public void storeStream(ApiConnectionInfo apiConnectionInfo, StreamEndpointInput.Post input) throws IOException {
    StreamNetwork.put(StreamNetwork.of(apiConnectionInfo)._streams, input._stream.getId(),
        StreamNetwork.copy(input._stream, null), input._failIfExists);
  }

  public void deleteStream(ApiConnectionInfo apiConnectionInfo, StreamEndpointInput.Delete input) throws IOException {
    StreamNetwork.of(apiConnectionInfo).deleteStream(input._officeId, input._streamId, input._deleteMethod);
  }
}
