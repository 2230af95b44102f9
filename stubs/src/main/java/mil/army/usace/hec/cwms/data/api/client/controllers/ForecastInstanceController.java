/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.time.Instant;
import java.util.LinkedHashSet;
import java.util.Set;

import mil.army.usace.hec.cwms.data.api.client.controllers.ForecastSpecController.Forecasts;
import mil.army.usace.hec.cwms.data.api.client.controllers.ForecastSpecController.Spec;
import mil.army.usace.hec.cwms.data.api.client.model.ForecastInstance;
import mil.army.usace.hec.cwms.data.api.client.model.ForecastSpec;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

/** Forecast instances of the stored specs; a large file is answered by URL. */
public class ForecastInstanceController {
  private static final String FILE_PATH = "/forecast-instance/file-data";

  private static String key(Instant forecastDate, Instant issueDate) {
    return forecastDate + "/" + issueDate;
  }

  private static Spec spec(ApiConnectionInfo apiConnectionInfo, ForecastSpec spec) throws NoDataFoundException {
    return Forecasts.of(apiConnectionInfo).spec(spec.getOfficeId(), spec.getSpecId(), spec.getDesignator());
  }

  public void storeForecastInstance(ApiConnectionInfo apiConnectionInfo, ForecastInstanceEndpointInput.Post input)
      throws IOException {
    ForecastInstance instance = input._instance;
    spec(apiConnectionInfo, instance.getSpec())._instances
        .put(key(instance.getDateTime(), instance.getIssueDateTime()), instance);
  }

  public ForecastInstance retrieveForecastInstance(ApiConnectionInfo apiConnectionInfo,
      ForecastInstanceEndpointInput.GetOne input) throws IOException {
    Spec spec = spec(apiConnectionInfo, input._spec);
    ForecastInstance stored = spec._instances.get(key(input._forecastDate, input._issueDate));
    if (stored == null) {
      throw new NoDataFoundException("No forecast instance " + key(input._forecastDate, input._issueDate));
    }
    return answer(apiConnectionInfo, spec, stored);
  }

  public Set<ForecastInstance> retrieveForecastInstances(ApiConnectionInfo apiConnectionInfo,
      ForecastInstanceEndpointInput.GetAll input) throws IOException {
    Set<ForecastInstance> retval = new LinkedHashSet<>();
    for (Spec spec : Forecasts.of(apiConnectionInfo)._specs.values()) {
      if (CdaStore.matches(input._officeId, spec._spec.getOfficeId())
          && CdaStore.matches(input._specId, spec._spec.getSpecId())
          && CdaStore.matches(input._designator, spec._spec.getDesignator())) {
        for (ForecastInstance stored : spec._instances.values()) {
          retval.add(answer(apiConnectionInfo, spec, stored));
        }
      }
    }
    return retval;
  }

  public void deleteForecastInstance(ApiConnectionInfo apiConnectionInfo, ForecastInstanceEndpointInput.Delete input)
      throws IOException {
    if (spec(apiConnectionInfo, input._spec)._instances.remove(key(input._forecastDate, input._issueDate)) == null) {
      throw new NoDataFoundException("No forecast instance " + key(input._forecastDate, input._issueDate));
    }
  }

  /** Reads the file of an instance back from the store by its file data URL. */
  public byte[] getBytesFromUrl(ApiConnectionInfo apiConnectionInfo, ForecastInstance instance) throws IOException {
    String[] keys = ValueUrl.keys(apiConnectionInfo, FILE_PATH, instance.getFileDataUrl(), 2);
    Spec spec = Forecasts.of(apiConnectionInfo)._specs.get(keys[0]);
    ForecastInstance stored = spec == null ? null : spec._instances.get(keys[1]);
    if (stored == null || stored.getFileData() == null) {
      throw new NoDataFoundException("No file at " + instance.getFileDataUrl());
    }
    return stored.getFileData();
  }

  private static ForecastInstance answer(ApiConnectionInfo apiConnectionInfo, Spec spec, ForecastInstance stored) {
    byte[] data = stored.getFileData();
    boolean large = ValueUrl.isLarge(data);
    return new ForecastInstance().spec(spec._spec).dateTime(stored.getDateTime())
        .issueDateTime(stored.getIssueDateTime()).firstDateTime(stored.getFirstDateTime())
        .lastDateTime(stored.getLastDateTime()).maxAge(stored.getMaxAge()).notes(stored.getNotes())
        .metadata(stored.getMetadata())
        .filename(stored.getFilename()).fileDescription(stored.getFileDescription())
        .fileMediaType(stored.getFileMediaType()).fileData(large ? null : data)
        .fileDataUrl(large ? ValueUrl.of(apiConnectionInfo, FILE_PATH, Forecasts.key(spec._spec),
            key(stored.getDateTime(), stored.getIssueDateTime())) : null);
  }
}
