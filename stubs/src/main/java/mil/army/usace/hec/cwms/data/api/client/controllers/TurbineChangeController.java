/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.TurbineChange;
import mil.army.usace.hec.cwms.data.api.client.model.TurbineSetting;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.CwmsHttpResponseException;

/** A project's operational changes, one at each change date; protected ones resist deletes. */
public class TurbineChangeController {

  private static NavigableMap<Instant, TurbineChange> changes(ApiConnectionInfo apiConnectionInfo, String officeId,
      String projectId) {
    return Structures.state(apiConnectionInfo)._turbineChanges
        .computeIfAbsent(Structures.key(officeId, projectId), k -> new ConcurrentSkipListMap<>());
  }

  public List<TurbineChange> retrieveTurbineChanges(ApiConnectionInfo apiConnectionInfo,
      TurbineChangeEndpointInput.GetAll input) throws IOException {
    List<TurbineChange> window = new ArrayList<>(changes(apiConnectionInfo, input._officeId, input._projectId)
        .subMap(input._begin, input._startTimeInclusive, input._end, input._endTimeInclusive).values());
    int size = Math.min(window.size(), Math.abs(input._pageSize));
    if (input._pageSize != 0) {
      window = input._pageSize > 0 ? window.subList(0, size) : window.subList(window.size() - size, window.size());
    }
    return window.stream().map(c -> inUnitSystem(c, input._unitSystem)).collect(Collectors.toList());
  }

  /** A change replaces the one stored at its date. */
  public void storeTurbineChanges(ApiConnectionInfo apiConnectionInfo, TurbineChangeEndpointInput.Post input)
      throws IOException {
    NavigableMap<Instant, TurbineChange> changes = changes(apiConnectionInfo, input._officeId, input._projectId);
    for (TurbineChange change : input._changes) {
      if (change.getChangeDate() == null) {
        throw new CwmsHttpResponseException(400, "A turbine change needs its change date");
      }
    }
    // The caller's own TurbineChange objects are kept here, so changing one after the call changes
    // what is stored. The library's controller instead sends the changes over HTTP as serialized
    // data.
    input._changes.forEach(change -> changes.put(change.getChangeDate(), change));
  }

  /** Deletes the changes from begin to end, both included; protected ones only when protection is overridden. */
  public void deleteTurbineChanges(ApiConnectionInfo apiConnectionInfo, TurbineChangeEndpointInput.Delete input)
      throws IOException {
    changes(apiConnectionInfo, input._officeId, input._projectId).subMap(input._begin, true, input._end, true)
        .values().removeIf(c -> input._overrideProtection || !Boolean.TRUE.equals(c.isProtected()));
  }

  private static TurbineChange inUnitSystem(TurbineChange change, String unitSystem) {
    String discharge = change.getDischargeUnits();
    String elevation = change.getElevationUnits();
    return new TurbineChange()
        .projectId(change.getProjectId())
        .changeDate(change.getChangeDate())
        .reasonType(change.getReasonType())
        .dischargeComputationType(change.getDischargeComputationType())
        .notes(change.getNotes())
        .isProtected(change.isProtected())
        .poolElevation(UnitSystems.value(change.getPoolElevation(), elevation, unitSystem))
        .tailwaterElevation(UnitSystems.value(change.getTailwaterElevation(), elevation, unitSystem))
        .oldTotalDischargeOverride(UnitSystems.value(change.getOldTotalDischargeOverride(), discharge, unitSystem))
        .newTotalDischargeOverride(UnitSystems.value(change.getNewTotalDischargeOverride(), discharge, unitSystem))
        .dischargeUnits(UnitSystems.unit(discharge, unitSystem))
        .elevationUnits(UnitSystems.unit(elevation, unitSystem))
        .settings(change.getSettings().stream().map(s -> inUnitSystem(s, unitSystem)).collect(Collectors.toList()));
  }

  private static TurbineSetting inUnitSystem(TurbineSetting setting, String unitSystem) {
    String discharge = setting.getDischargeUnits();
    return new TurbineSetting()
        .locationId(setting.getLocationId())
        .oldDischarge(UnitSystems.value(setting.getOldDischarge(), discharge, unitSystem))
        .newDischarge(UnitSystems.value(setting.getNewDischarge(), discharge, unitSystem))
        .realPower(setting.getRealPower())
        .scheduledLoad(setting.getScheduledLoad())
        .dischargeUnits(UnitSystems.unit(discharge, unitSystem))
        .generationUnits(setting.getGenerationUnits());
  }
}
