/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.LookupType;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

public class LookupTypeController {

  /** The lookup values, by category, prefix, office and display value. */
  static final class LookupTypes {
    final Map<String, LookupType> _byKey = new ConcurrentSkipListMap<>();

    static String table(String category, String prefix, String officeId) {
      return (category + "/" + prefix + "/" + officeId + "/").toUpperCase(Locale.ROOT);
    }
  }

  private static Map<String, LookupType> lookupTypes(ApiConnectionInfo apiConnectionInfo) {
    return CdaStore.of(apiConnectionInfo).area(LookupTypes.class, LookupTypes::new)._byKey;
  }

  public List<LookupType> retrieveLookupTypes(ApiConnectionInfo apiConnectionInfo, LookupTypeEndpointInput.GetAll input)
      throws IOException {
    String table = LookupTypes.table(input._category, input._prefix, input._officeId);
    return lookupTypes(apiConnectionInfo).entrySet().stream()
        .filter(e -> e.getKey().startsWith(table))
        .map(Map.Entry::getValue)
        .collect(Collectors.toList());
  }

  /** A value of the same office and display value is replaced. */
  public void storeLookupType(ApiConnectionInfo apiConnectionInfo, LookupTypeEndpointInput.Post input)
      throws IOException {
    LookupType lookupType = input._lookupType;
    lookupTypes(apiConnectionInfo).put(LookupTypes.table(input._category, input._prefix, lookupType.getOfficeId())
        + lookupType.getDisplayValue().toUpperCase(Locale.ROOT), lookupType);
  }

  public void deleteLookupType(ApiConnectionInfo apiConnectionInfo, LookupTypeEndpointInput.Delete input)
      throws IOException {
    String key = LookupTypes.table(input._category, input._prefix, input._officeId)
        + input._displayValue.toUpperCase(Locale.ROOT);
    if (lookupTypes(apiConnectionInfo).remove(key) == null) {
      throw new NoDataFoundException("No lookup type " + input._displayValue + " in " + input._category);
    }
  }
}
