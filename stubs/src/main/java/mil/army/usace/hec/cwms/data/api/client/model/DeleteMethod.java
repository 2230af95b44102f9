/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

/** How much a delete removes: the key alone, the data under it, or both. */
public enum DeleteMethod {
  ALL("DELETE_ALL"),
  KEY("DELETE_KEY"),
  DATA("DELETE_DATA");

  private final String _value;

  DeleteMethod(String value) {
    _value = value;
  }

  public String getValue() {
    return _value;
  }

  public static DeleteMethod fromValue(String value) {
    for (DeleteMethod method : values()) {
      if (method._value.equalsIgnoreCase(value)) {
        return method;
      }
    }
    throw new IllegalArgumentException("Unexpected delete method '" + value + "'");
  }

  @Override
  public String toString() {
    return _value;
  }
}
