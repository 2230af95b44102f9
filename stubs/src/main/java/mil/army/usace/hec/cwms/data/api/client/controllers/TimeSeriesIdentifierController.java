/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;

import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesIdentifierDescriptor;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.CwmsHttpResponseException;

public class TimeSeriesIdentifierController {

  public TimeSeriesIdentifierDescriptor retrieveTimeSeriesIdentifier(ApiConnectionInfo apiConnectionInfo,
      TimeSeriesIdentifierEndpointInput.GetOne input) throws IOException {
    TimeSeriesState state = TimeSeriesState.of(apiConnectionInfo);
    synchronized (state) {
      return state.find(input._officeId, input._timeSeriesId).descriptor();
    }
  }

  public void storeTimeSeriesIdentifier(ApiConnectionInfo apiConnectionInfo, TimeSeriesIdentifierEndpointInput.Post input)
      throws IOException {
    TimeSeriesState state = TimeSeriesState.of(apiConnectionInfo);
    synchronized (state) {
      state.create(input._descriptor, input._failIfExists);
    }
  }

  /** Renames the series (with its data), sets its interval offset, or both. */
  public void updateTimeSeriesIdentifier(ApiConnectionInfo apiConnectionInfo, TimeSeriesIdentifierEndpointInput.Patch input)
      throws IOException {
    TimeSeriesState state = TimeSeriesState.of(apiConnectionInfo);
    synchronized (state) {
      TimeSeriesState.Series s = state.find(input._officeId, input._timeSeriesId);
      if (input._newIdentifier != null && !input._newIdentifier.equals(s._id)) {
        state.rename(s, input._newIdentifier);
      }
      if (input._intervalOffsetMinutes != null) {
        s._offsetMinutes = input._intervalOffsetMinutes;
      }
    }
  }

  /** DATA removes the values, ALL the series; KEY removes a series only when it has no values. */
  public void deleteTimeSeriesIdentifier(ApiConnectionInfo apiConnectionInfo, TimeSeriesIdentifierEndpointInput.Delete input)
      throws IOException {
    TimeSeriesState state = TimeSeriesState.of(apiConnectionInfo);
    synchronized (state) {
      TimeSeriesState.Series s = state.find(input._officeId, input._timeSeriesId);
      boolean hasData = s._versions.values().stream().anyMatch(v -> !v._values.isEmpty());
      if (input._method == DeleteMethod.DATA) {
        s._versions.clear();
      } else if (input._method == DeleteMethod.KEY && hasData) {
        throw new CwmsHttpResponseException(400, "Time series " + s._id + " still has data");
      } else {
        state.remove(s);
      }
    }
  }
}
