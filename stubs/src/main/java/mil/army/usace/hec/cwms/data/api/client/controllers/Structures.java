/* Stand-in for the CDA server: the in-memory structures of projects behind the client's controllers. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.time.Instant;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.CwmsId;
import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.Embankment;
import mil.army.usace.hec.cwms.data.api.client.model.Location;
import mil.army.usace.hec.cwms.data.api.client.model.Lock;
import mil.army.usace.hec.cwms.data.api.client.model.Turbine;
import mil.army.usace.hec.cwms.data.api.client.model.TurbineChange;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

/** The structures of one kind, by office and location id; each one names its project. */
final class Structures<T> {

  /** Every kind of structure of one API root, and the turbine changes by project and date. */
  static final class State {
    final Structures<Embankment> _embankments = new Structures<>(Embankment::getLocation, Embankment::getProjectId);
    final Structures<Lock> _locks = new Structures<>(Lock::getLocation, Lock::getProjectId);
    final Structures<Turbine> _turbines = new Structures<>(Turbine::getLocation, Turbine::getProjectId);
    final Map<String, NavigableMap<Instant, TurbineChange>> _turbineChanges = new ConcurrentHashMap<>();
  }

  private final Map<String, T> _byId = new ConcurrentSkipListMap<>();
  private final Function<T, Location> _location;
  private final Function<T, CwmsId> _projectId;

  private Structures(Function<T, Location> location, Function<T, CwmsId> projectId) {
    _location = location;
    _projectId = projectId;
  }

  static State state(ApiConnectionInfo apiConnectionInfo) {
    return CdaStore.of(apiConnectionInfo).area(State.class, State::new);
  }

  static String key(String officeId, String id) {
    return (officeId + "/" + id).toUpperCase(Locale.ROOT);
  }

  T get(String officeId, String id) throws NoDataFoundException {
    T item = _byId.get(key(officeId, id));
    if (item == null) {
      throw new NoDataFoundException("No structure " + officeId + "/" + id);
    }
    return item;
  }

  List<T> ofProject(String officeId, String projectId) {
    String project = key(officeId, projectId);
    return _byId.values().stream()
        .filter(item -> project.equals(key(_projectId.apply(item).getOfficeId(), _projectId.apply(item).getName())))
        .collect(Collectors.toList());
  }

  synchronized void store(T item, boolean failIfExists) throws DataAlreadyExistsException {
    Location location = _location.apply(item);
    String key = key(location.getOfficeId(), location.getName());
    if (failIfExists && _byId.containsKey(key)) {
      throw new DataAlreadyExistsException("Structure " + key + " already exists");
    }
    _byId.put(key, item);
  }

  synchronized void rename(String officeId, String oldId, String newId)
      throws NoDataFoundException, DataAlreadyExistsException {
    T item = get(officeId, oldId);
    if (!key(officeId, newId).equals(key(officeId, oldId)) && _byId.containsKey(key(officeId, newId))) {
      throw new DataAlreadyExistsException("Structure " + officeId + "/" + newId + " already exists");
    }
    _byId.remove(key(officeId, oldId));
    _location.apply(item).name(newId);
    _byId.put(key(officeId, newId), item);
  }

  /** A structure has no data of its own, so deleting only its data keeps it. */
  void delete(String officeId, String id, DeleteMethod deleteMethod) throws NoDataFoundException {
    get(officeId, id);
    if (deleteMethod != DeleteMethod.DATA) {
      _byId.remove(key(officeId, id));
    }
  }
}
