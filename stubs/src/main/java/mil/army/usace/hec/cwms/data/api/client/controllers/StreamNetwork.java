/* Stand-in for the CDA server: the in-memory streams, stream reaches and stream locations. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Predicate;

import mil.army.usace.hec.cwms.data.api.client.model.CwmsId;
import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.Stream;
import mil.army.usace.hec.cwms.data.api.client.model.StreamLocation;
import mil.army.usace.hec.cwms.data.api.client.model.StreamLocationNode;
import mil.army.usace.hec.cwms.data.api.client.model.StreamNode;
import mil.army.usace.hec.cwms.data.api.client.model.StreamReach;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.CwmsHttpResponseException;
import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

/**
 * Streams, reaches and stream locations by office and id, kept in SI units (units null) and
 * handed out as copies in the units that each request names.
 */
final class StreamNetwork {
  final Map<String, Stream> _streams = new ConcurrentSkipListMap<>();
  final Map<String, StreamReach> _reaches = new ConcurrentSkipListMap<>();
  final Map<String, StreamLocation> _locations = new ConcurrentSkipListMap<>();

  interface Copy<T> {
    T copy(T item) throws IOException;
  }

  private record Event(double position, StreamLocation location, Stream branch) {
  }

  static StreamNetwork of(ApiConnectionInfo apiConnectionInfo) {
    return CdaStore.of(apiConnectionInfo).area(StreamNetwork.class, StreamNetwork::new);
  }

  static String key(String officeId, String id) {
    return (officeId + "/" + id).toUpperCase(Locale.ROOT);
  }

  static String key(CwmsId id) {
    return id == null ? null : key(id.getOfficeId(), id.getName());
  }

  static String name(StreamNode node) {
    return node == null ? null : node.getStreamId().getName();
  }

  static <T> T get(Map<String, T> items, String officeId, String id) throws NoDataFoundException {
    T item = items.get(key(officeId, id));
    if (item == null) {
      throw new NoDataFoundException("No " + id + " in office " + officeId);
    }
    return item;
  }

  static <T> void put(Map<String, T> items, CwmsId id, T item, boolean failIfExists) throws IOException {
    if (failIfExists && items.containsKey(key(id))) {
      throw new DataAlreadyExistsException(id + " already exists");
    }
    items.put(key(id), item);
  }

  static <T> List<T> select(Collection<T> items, Predicate<T> filter, Copy<T> copy) throws IOException {
    List<T> retval = new ArrayList<>();
    for (T item : items) {
      if (filter.test(item)) {
        retval.add(copy.copy(item));
      }
    }
    return retval;
  }

  /** Converts between the reference data's units of a base parameter; a null unit is SI. */
  static Double convert(Double value, String from, String to, String base) throws CwmsHttpResponseException {
    String[] row = CdaStore.reference("parameter").stream().filter(r -> r[0].equals(base)).findFirst().orElseThrow();
    boolean englishFrom = english(from, row);
    if (value == null || englishFrom == english(to, row)) {
      return value;
    }
    double factor = Double.parseDouble(row[3]);
    double offset = Double.parseDouble(row[4]);
    return englishFrom ? (value - offset) / factor : value * factor + offset;
  }

  private static boolean english(String unit, String[] row) throws CwmsHttpResponseException {
    if (unit != null && !unit.equals(row[1]) && !unit.equals(row[2])) {
      throw new CwmsHttpResponseException(400, "'" + unit + "' is no unit of " + row[0]);
    }
    return unit != null && unit.equals(row[2]);
  }

  /** A node without a named stream links to nothing and is dropped. */
  static StreamNode node(StreamNode node, String stationUnits) throws IOException {
    return node == null || node.getStreamId() == null || node.getStreamId().getName() == null ? null
        : new StreamNode().streamId(node.getStreamId()).bank(node.getBank()).stationUnits(stationUnits)
            .station(convert(node.getStation(), node.getStationUnits(), stationUnits, "Dist"));
  }

  static StreamLocationNode node(StreamLocationNode node, String stationUnits) throws IOException {
    return node == null ? null
        : new StreamLocationNode().id(node.getId()).streamNode(node(node.getStreamNode(), stationUnits));
  }

  static Stream copy(Stream stream, String stationUnits) throws IOException {
    return new Stream().id(stream.getId()).comment(stream.getComment()).lengthUnits(stationUnits)
        .length(convert(stream.getLength(), stream.getLengthUnits(), stationUnits, "Dist"))
        .divertsFromStreamNode(node(stream.getDivertsFromStreamNode(), stationUnits))
        .flowsIntoStreamNode(node(stream.getFlowsIntoStreamNode(), stationUnits))
        .startsDownstream(stream.isStartsDownstream()).averageSlope(stream.getAverageSlope())
        .slopeUnits(stream.getSlopeUnits());
  }

  static StreamReach copy(StreamReach reach, String stationUnits) throws IOException {
    return new StreamReach().id(reach.getId()).streamId(reach.getStreamId())
        .upstreamNode(node(reach.getUpstreamNode(), stationUnits))
        .downstreamNode(node(reach.getDownstreamNode(), stationUnits))
        .configurationId(reach.getConfigurationId()).comment(reach.getComment());
  }

  /** Published and navigation stations are in the units of the location's node. */
  static StreamLocation copy(StreamLocation location, String stationUnits, String areaUnits, String stageUnits)
      throws IOException {
    String units = location.getStreamLocationNode().getStreamNode().getStationUnits();
    String area = location.getAreaUnits();
    return new StreamLocation().streamLocationNode(node(location.getStreamLocationNode(), stationUnits))
        .publishedStation(convert(location.getPublishedStation(), units, stationUnits, "Dist"))
        .navigationStation(convert(location.getNavigationStation(), units, stationUnits, "Dist"))
        .totalDrainageArea(convert(location.getTotalDrainageArea(), area, areaUnits, "Area"))
        .ungagedDrainageArea(convert(location.getUngagedDrainageArea(), area, areaUnits, "Area"))
        .lowestMeasurableStage(convert(location.getLowestMeasurableStage(), location.getStageUnits(), stageUnits,
            "Stage"))
        .areaUnits(areaUnits).stageUnits(stageUnits);
  }

  /** Stores a reach or location whose stream must exist. */
  <T> void putOnStream(Map<String, T> items, CwmsId id, CwmsId streamId, T item, boolean failIfExists)
      throws IOException {
    get(_streams, streamId.getOfficeId(), streamId.getName());
    put(items, id, item, failIfExists);
  }

  static String streamOf(StreamLocation location) {
    return key(location.getStreamLocationNode().getStreamNode().getStreamId());
  }

  /**
   * DELETE_KEY (also when none is named) removes a stream that has no reaches or locations,
   * DELETE_DATA removes its reaches and locations, DELETE_ALL both.
   */
  void deleteStream(String officeId, String streamId, DeleteMethod method) throws IOException {
    String key = key(get(_streams, officeId, streamId).getId());
    Predicate<StreamReach> reachOn = reach -> key.equals(key(reach.getStreamId()));
    Predicate<StreamLocation> locationOn = location -> key.equals(streamOf(location));
    if (method == DeleteMethod.DATA || method == DeleteMethod.ALL) {
      _reaches.values().removeIf(reachOn);
      _locations.values().removeIf(locationOn);
    } else if (_reaches.values().stream().anyMatch(reachOn) || _locations.values().stream().anyMatch(locationOn)) {
      throw new CwmsHttpResponseException(409, "Stream " + streamId + " still has reaches or locations");
    }
    if (method != DeleteMethod.DATA) {
      _streams.remove(key);
    }
  }

  /**
   * The locations up (down) from a location, nearest first: by station on its stream and, unless
   * sameStreamOnly, on the streams that join it there and the stream it leaves; without all, each
   * path stops at its nearest location.
   */
  List<StreamLocation> neighbours(String officeId, String locationId, boolean upstream, boolean all,
      boolean sameStreamOnly) throws IOException {
    StreamLocation start = get(_locations, officeId, locationId);
    List<StreamLocation> found = new ArrayList<>();
    walk(_streams.get(streamOf(start)), start.getStreamLocationNode().getStation(), upstream, all, sameStreamOnly,
        new HashSet<>(), found);
    return found;
  }

  /** Walks a stream from a station (null: from its far end), depth first into each branch. */
  private void walk(Stream stream, Double from, boolean upstream, boolean all, boolean sameStreamOnly,
      Set<String> seen, List<StreamLocation> found) {
    String key = key(stream.getId());
    if (!seen.add(key)) {
      return;
    }
    double sign = stream.isStartsDownstream() == upstream ? 1 : -1;
    double start = from == null ? Double.NEGATIVE_INFINITY : from * sign;
    List<Event> events = new ArrayList<>();
    _locations.values().stream()
        .filter(l -> key.equals(streamOf(l)) && l.getStreamLocationNode().getStation() != null
            && l.getStreamLocationNode().getStation() * sign > start)
        .forEach(l -> events.add(new Event(l.getStreamLocationNode().getStation() * sign, l, null)));
    for (Stream branch : sameStreamOnly ? List.<Stream>of() : _streams.values()) {
      StreamNode node = upstream ? branch.getFlowsIntoStreamNode() : branch.getDivertsFromStreamNode();
      if (node != null && key.equals(key(node.getStreamId()))) {
        double at = node.getStation() == null ? Double.POSITIVE_INFINITY : node.getStation() * sign;
        if (at >= start) {
          events.add(new Event(at, null, branch));
        }
      }
    }
    events.sort(Comparator.comparingDouble(Event::position));
    for (Event event : events) {
      if (event.location() == null) {
        walk(event.branch(), null, upstream, all, false, seen, found);
      } else {
        found.add(event.location());
        if (!all) {
          return;
        }
      }
    }
    StreamNode next = upstream ? stream.getDivertsFromStreamNode() : stream.getFlowsIntoStreamNode();
    Stream nextStream = next == null || sameStreamOnly ? null : _streams.get(key(next.getStreamId()));
    if (nextStream != null) {
      walk(nextStream, next.getStation(), upstream, all, false, seen, found);
    }
  }
}
