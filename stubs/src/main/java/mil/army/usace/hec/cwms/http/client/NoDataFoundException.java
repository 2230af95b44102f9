/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.http.client;

public class NoDataFoundException extends CwmsHttpResponseException {
  public NoDataFoundException(String message) {
    super(404, message);
  }
}
