/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.Property;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

public class PropertyController {

  /** The stored properties, by office, category and name. */
  static final class Properties {
    final Map<String, Property> _byKey = new ConcurrentSkipListMap<>();

    static String key(String officeId, String category, String name) {
      return (officeId + "/" + category + "/" + name).toUpperCase(Locale.ROOT);
    }
  }

  private static Properties properties(ApiConnectionInfo apiConnectionInfo) {
    return CdaStore.of(apiConnectionInfo).area(Properties.class, Properties::new);
  }

  /** A property that is not stored answers its default value, or no data without one. */
  public Property retrieveProperty(ApiConnectionInfo apiConnectionInfo, PropertyEndpointInput.GetOne input)
      throws IOException {
    Property stored = properties(apiConnectionInfo)._byKey
        .get(Properties.key(input._officeId, input._category, input._name));
    if (stored != null) {
      // Returns the stored instance itself, unlike the HTTP client, which deserializes a new
      // Property for each response, so changes made to the returned object alter the stored data.
      return stored;
    }
    if (input._defaultValue == null) {
      throw new NoDataFoundException("No property " + input._category + "/" + input._name);
    }
    return new Property().officeId(input._officeId).category(input._category).name(input._name)
        .value(input._defaultValue);
  }

  public List<Property> retrieveProperties(ApiConnectionInfo apiConnectionInfo, PropertyEndpointInput.GetAll input)
      throws IOException {
    return properties(apiConnectionInfo)._byKey.values().stream()
        .filter(p -> CdaStore.matches(input._officeIdMask, p.getOfficeId())
            && CdaStore.matches(input._categoryIdMask, p.getCategory())
            && CdaStore.matches(input._propertyIdMask, p.getName()))
        .collect(Collectors.toList());
  }

  public void storeProperty(ApiConnectionInfo apiConnectionInfo, PropertyEndpointInput.Post input) throws IOException {
    Property property = input._property;
    // Keeps the caller's object, not a serialized copy, so changes the caller makes to it after
    // the store reach the stored data.
    properties(apiConnectionInfo)._byKey
        .put(Properties.key(property.getOfficeId(), property.getCategory(), property.getName()), property);
  }

  public void deleteProperty(ApiConnectionInfo apiConnectionInfo, PropertyEndpointInput.Delete input)
      throws IOException {
    if (properties(apiConnectionInfo)._byKey
        .remove(Properties.key(input._officeId, input._category, input._name)) == null) {
      throw new NoDataFoundException("No property " + input._category + "/" + input._name);
    }
  }
}
