/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.http.client;

public class UnauthorizedException extends CwmsHttpResponseException {
  public UnauthorizedException(String message) {
    super(401, message);
  }
}
