/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.http.client;

public class DataAlreadyExistsException extends CwmsHttpResponseException {
  public DataAlreadyExistsException(String message) {
    super(409, message);
  }
}
