/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.ForecastInstance;
import mil.army.usace.hec.cwms.data.api.client.model.ForecastSpec;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.CwmsHttpResponseException;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

public class ForecastSpecController {

  /** The stored forecast specs by office, id and designator, each with its instances. */
  static final class Forecasts {
    final Map<String, Spec> _specs = new ConcurrentSkipListMap<>();

    static String key(String officeId, String specId, String designator) {
      return (officeId + "/" + specId + "/" + (designator == null ? "" : designator)).toUpperCase(Locale.ROOT);
    }

    static String key(ForecastSpec spec) {
      return key(spec.getOfficeId(), spec.getSpecId(), spec.getDesignator());
    }

    Spec spec(String officeId, String specId, String designator) throws NoDataFoundException {
      Spec spec = _specs.get(key(officeId, specId, designator));
      if (spec == null) {
        throw new NoDataFoundException("No forecast spec " + key(officeId, specId, designator));
      }
      return spec;
    }

    static Forecasts of(ApiConnectionInfo apiConnectionInfo) {
      return CdaStore.of(apiConnectionInfo).area(Forecasts.class, Forecasts::new);
    }
  }

  /** A spec and its instances, by forecast date and issue date. */
  static final class Spec {
    volatile ForecastSpec _spec;
    final Map<String, ForecastInstance> _instances = new ConcurrentSkipListMap<>();
  }

  public void storeForecastSpec(ApiConnectionInfo apiConnectionInfo, ForecastSpecEndpointInput.Post input)
      throws IOException {
    Forecasts.of(apiConnectionInfo)._specs.computeIfAbsent(Forecasts.key(input._spec), k -> new Spec())._spec =
        input._spec;
  }

  public ForecastSpec retrieveForecastSpec(ApiConnectionInfo apiConnectionInfo, ForecastSpecEndpointInput.GetOne input)
      throws IOException {
    return Forecasts.of(apiConnectionInfo).spec(input._officeId, input._specId, input._designator)._spec;
  }

  public Set<ForecastSpec> retrieveForecastSpecs(ApiConnectionInfo apiConnectionInfo,
      ForecastSpecEndpointInput.GetAll input) throws IOException {
    return Forecasts.of(apiConnectionInfo)._specs.values().stream().map(s -> s._spec)
        .filter(s -> CdaStore.matches(input._officeId, s.getOfficeId())
            && CdaStore.matches(input._specIdMask, s.getSpecId())
            && CdaStore.matches(input._designatorMask, s.getDesignator())
            && CdaStore.matches(input._locationIdMask, s.getLocationId())
            && CdaStore.matches(input._sourceEntityId, s.getSourceEntityId()))
        .collect(Collectors.toCollection(LinkedHashSet::new));
  }

  /** The key alone only while it has no instances; the data keeps the spec; all removes both. */
  public void deleteForecastSpec(ApiConnectionInfo apiConnectionInfo, ForecastSpecEndpointInput.Delete input)
      throws IOException {
    Forecasts forecasts = Forecasts.of(apiConnectionInfo);
    Spec spec = forecasts.spec(input._officeId, input._specId, input._designator);
    if (input._deleteMethod == DeleteMethod.KEY && !spec._instances.isEmpty()) {
      throw new CwmsHttpResponseException(409, "Forecast spec " + input._specId + " still has instances");
    }
    spec._instances.clear();
    if (input._deleteMethod != DeleteMethod.DATA) {
      forecasts._specs.remove(Forecasts.key(input._officeId, input._specId, input._designator));
    }
  }
}
