/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;

import mil.army.usace.hec.cwms.data.api.client.model.StreamLocation;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

/** What the upstream and downstream location requests share. */
abstract class NeighbourLocationsInput<T extends NeighbourLocationsInput<T>> {
  final String _officeId;
  final String _locationId;
  Boolean _all;
  Boolean _sameStreamOnly;
  String _areaUnits;
  String _stageUnits;
  String _stationUnits;

  NeighbourLocationsInput(String officeId, String locationId) {
    _officeId = officeId;
    _locationId = locationId;
  }

  abstract T self();

  public T sameStreamOnly(Boolean sameStreamOnly) { _sameStreamOnly = sameStreamOnly; return self(); }
  public T areaUnits(String units) { _areaUnits = units; return self(); }
  public T stageUnits(String units) { _stageUnits = units; return self(); }
  public T stationUnits(String units) { _stationUnits = units; return self(); }

  /** Every location, nearest first along each path; null flags count as false. */
  List<StreamLocation> retrieve(ApiConnectionInfo apiConnectionInfo, boolean upstream) throws IOException {
    return StreamNetwork.select(StreamNetwork.of(apiConnectionInfo).neighbours(_officeId, _locationId, upstream,
        Boolean.TRUE.equals(_all), Boolean.TRUE.equals(_sameStreamOnly)), l -> true,
        l -> StreamNetwork.copy(l, _stationUnits, _areaUnits, _stageUnits));
  }
}
