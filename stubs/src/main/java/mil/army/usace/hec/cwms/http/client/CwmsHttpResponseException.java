/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.http.client;

import java.io.IOException;

/** A request that the server answered with an error status. */
public class CwmsHttpResponseException extends IOException {
  private final int _code;

  public CwmsHttpResponseException(int code, String message) {
    super(message);
    _code = code;
  }

  public int getCode() {
    return _code;
  }
}
