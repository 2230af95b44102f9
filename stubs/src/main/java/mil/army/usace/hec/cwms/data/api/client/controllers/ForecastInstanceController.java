/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import static mil.army.usace.hec.cwms.data.api.client.controllers.ForecastSpecController.specs;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import mil.army.usace.hec.cwms.data.api.client.controllers.ForecastSpecController.Spec;
import mil.army.usace.hec.cwms.data.api.client.model.ForecastInstance;
import mil.army.usace.hec.cwms.data.api.client.model.ForecastSpec;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

public class ForecastInstanceController {
  private static Spec spec(ApiConnectionInfo info, ForecastSpec spec) throws NoDataFoundException {
    return ForecastSpecController.spec(info, spec.getOfficeId(), spec.getSpecId(), spec.getDesignator());
  }

  private static ForecastInstance instance(Spec spec, String key) throws NoDataFoundException {
    ForecastInstance stored = spec._instances.get(key);
    if (stored == null) {
      throw new NoDataFoundException("No forecast instance " + key);
    }
    return stored;
  }

  /** A large file goes behind a URL. */
  public void storeForecastInstance(ApiConnectionInfo info, ForecastInstanceEndpointInput.Post input)
      throws IOException {
    ForecastInstance posted = input._instance;
    Spec spec = spec(info, posted.getSpec());
    String key = posted.getDateTime() + "/" + posted.getIssueDateTime();
    byte[] data = posted.getFileData();
    String url = ValueUrl.of(info, data, () -> spec._instances.get(key) == posted ? data : null);
    spec._instances.put(key, url == null ? posted : posted.fileData(null).fileDataUrl(url));
  }

  public ForecastInstance retrieveForecastInstance(ApiConnectionInfo info, ForecastInstanceEndpointInput.GetOne input)
      throws IOException {
    return instance(spec(info, input._spec), input._key);
  }

  public Set<ForecastInstance> retrieveForecastInstances(ApiConnectionInfo info,
      ForecastInstanceEndpointInput.GetAll input) throws IOException {
    Set<ForecastInstance> retval = new LinkedHashSet<>();
    for (Spec spec : specs(info).values()) {
      if (CdaStore.matches(input._officeId, spec._spec.getOfficeId())
          && CdaStore.matches(input._specId, spec._spec.getSpecId())
          && CdaStore.matches(input._designator, spec._spec.getDesignator())) {
        retval.addAll(spec._instances.values());
      }
    }
    return retval;
  }

  public void deleteForecastInstance(ApiConnectionInfo info, ForecastInstanceEndpointInput.Delete input)
      throws IOException {
    Spec spec = spec(info, input._spec);
    spec._instances.remove(input._key, instance(spec, input._key));
  }

  public byte[] getBytesFromUrl(ApiConnectionInfo info, ForecastInstance instance) throws IOException {
    return ValueUrl.read(info, instance.getFileDataUrl());
  }
}
