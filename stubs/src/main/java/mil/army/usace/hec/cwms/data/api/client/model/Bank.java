/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

/** The bank of a stream, looking downstream. */
public enum Bank {
  LEFT("L"),
  RIGHT("R");

  private final String _code;

  Bank(String code) {
    _code = code;
  }

  public String getCode() {
    return _code;
  }

  /** Null for a null code. */
  public static Bank fromCode(String code) {
    for (Bank bank : values()) {
      if (bank._code.equalsIgnoreCase(code)) {
        return bank;
      }
    }
    if (code == null) {
      return null;
    }
    throw new IllegalArgumentException("Unexpected bank '" + code + "'");
  }
}
