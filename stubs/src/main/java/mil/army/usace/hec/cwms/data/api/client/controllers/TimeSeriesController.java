/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import mil.army.usace.hec.cwms.data.api.client.model.TimeSeries;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeries.Value;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.CwmsHttpResponseException;
import mil.army.usace.hec.metadata.DataSetException;

public class TimeSeriesController {

  /**
   * One page of the values in the window, both ends inclusive, of the version asked or else the
   * newest one, in the unit system asked (the stored units when the parameter has none).
   */
  public TimeSeries retrieveTimeSeries(ApiConnectionInfo apiConnectionInfo, TimeSeriesEndpointInput.GetOne input)
      throws IOException {
    TimeSeriesState state = TimeSeriesState.of(apiConnectionInfo);
    synchronized (state) {
      TimeSeriesState.Series s = state.find(input._officeId, input._timeSeriesId);
      Instant versionDate = s.version(input._versionDate);
      List<Value> values = new ArrayList<>();
      TimeSeriesState.Version version = versionDate == null ? null : s._versions.get(versionDate);
      if (version != null) {
        values.addAll(version._values
            .subMap(input._begin.toEpochMilli(), true, input._end.toEpochMilli(), true).values());
      }
      while (input._trim && !values.isEmpty() && Double.isNaN(values.get(0).value())) {
        values.remove(0);
      }
      while (input._trim && !values.isEmpty() && Double.isNaN(values.get(values.size() - 1).value())) {
        values.remove(values.size() - 1);
      }
      String units = s._units;
      if (input._unitSystem != null) {
        try {
          units = mil.army.usace.hec.data.timeseries.TimeSeries.unitOf(s.baseParameter(), input._unitSystem);
        } catch (DataSetException e) {
          units = s._units;
        }
      }
      double[] converted = values.stream().mapToDouble(Value::value).toArray();
      TimeSeriesState.convert(converted, s.baseParameter(), s._units, units);
      for (int i = 0; i < converted.length; i++) {
        values.set(i, new Value(values.get(i).dateTime(), converted[i], values.get(i).qualityCode()));
      }
      CdaStore.Page<Value> page = CdaStore.page(values, input._page, input._pageSize);
      return new TimeSeries().name(s._id).officeId(s._officeId).units(units).timeZone(s._timeZone)
          .intervalOffset(s._offsetMinutes)
          .versionDate(versionDate == null || versionDate == TimeSeriesState.UNVERSIONED ? null
              : TimeSeriesState.utc(versionDate))
          .values(page.items()).nextPage(page.nextPage());
    }
  }

  public void storeTimeSeries(ApiConnectionInfo apiConnectionInfo, TimeSeriesEndpointInput.Post input)
      throws IOException {
    TimeSeries ts = input._timeSeries;
    if (ts.getOfficeId() == null || ts.getName() == null || ts.getUnits() == null) {
      throw new CwmsHttpResponseException(400, "A time series needs an office, a name and units");
    }
    TimeSeriesState.of(apiConnectionInfo).store(ts, input._storeRule, input._overrideProtection);
  }

  /** Deletes the values in the window from the version asked, else the newest or every version. */
  public void deleteTimeSeries(ApiConnectionInfo apiConnectionInfo, TimeSeriesEndpointInput.Delete input)
      throws IOException {
    TimeSeriesState state = TimeSeriesState.of(apiConnectionInfo);
    synchronized (state) {
      TimeSeriesState.Series s = state.find(input._officeId, input._timeSeriesId);
      for (TimeSeriesState.Version version : s.versions(input._versionDate, input._maxVersion)) {
        version._values.subMap(input._begin.toEpochMilli(), input._startTimeInclusive, input._end.toEpochMilli(),
            input._endTimeInclusive).values().removeIf(v -> TimeSeriesState.unprotected(v, input._overrideProtection));
        version._lastUpdate = Instant.now();
      }
    }
  }
}
