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

  static final class Specs extends ConcurrentSkipListMap<String, Spec> {
  }

  static final class Spec {
    ForecastSpec _spec;
    final Map<String, ForecastInstance> _instances = new ConcurrentSkipListMap<>();
  }

  static Specs specs(ApiConnectionInfo info) {
    return CdaStore.of(info).area(Specs.class, Specs::new);
  }

  static String key(String officeId, String specId, String designator) {
    return (officeId + "/" + specId + "/" + (designator == null ? "" : designator)).toUpperCase(Locale.ROOT);
  }

  static Spec spec(ApiConnectionInfo info, String officeId, String specId, String designator)
      throws NoDataFoundException {
    Spec spec = specs(info).get(key(officeId, specId, designator));
    if (spec == null) {
      throw new NoDataFoundException("No forecast spec " + key(officeId, specId, designator));
    }
    return spec;
  }

  public void storeForecastSpec(ApiConnectionInfo info, ForecastSpecEndpointInput.Post input) throws IOException {
    ForecastSpec spec = input._spec;
    // The caller's ForecastSpec object itself is kept and returned by later reads. The library
    // client sends it serialized over HTTP, so a later change to that object does not reach what
    // was stored.
    specs(info).computeIfAbsent(key(spec.getOfficeId(), spec.getSpecId(), spec.getDesignator()), k -> new Spec())
        ._spec = spec;
  }

  public ForecastSpec retrieveForecastSpec(ApiConnectionInfo info, ForecastSpecEndpointInput.GetOne input)
      throws IOException {
    return spec(info, input._officeId, input._specId, input._designator)._spec;
  }

  public Set<ForecastSpec> retrieveForecastSpecs(ApiConnectionInfo info, ForecastSpecEndpointInput.GetAll input)
      throws IOException {
    return specs(info).values().stream().map(s -> s._spec)
        .filter(s -> CdaStore.matches(input._officeId, s.getOfficeId())
            && CdaStore.matches(input._specIdMask, s.getSpecId())
            && CdaStore.matches(input._designatorMask, s.getDesignator())
            && CdaStore.matches(input._locationIdMask, s.getLocationId())
            && CdaStore.matches(input._sourceEntityId, s.getSourceEntityId()))
        .collect(Collectors.toCollection(LinkedHashSet::new));
  }

  /** The key alone only while it has no instances; the data keeps the spec; all removes both. */
  public void deleteForecastSpec(ApiConnectionInfo info, ForecastSpecEndpointInput.Delete input) throws IOException {
    Spec spec = spec(info, input._officeId, input._specId, input._designator);
    if (input._deleteMethod == DeleteMethod.KEY && !spec._instances.isEmpty()) {
      throw new CwmsHttpResponseException(409, "Forecast spec " + input._specId + " still has instances");
    }
    spec._instances.clear();
    if (input._deleteMethod != DeleteMethod.DATA) {
      specs(info).remove(key(input._officeId, input._specId, input._designator));
    }
  }
}
