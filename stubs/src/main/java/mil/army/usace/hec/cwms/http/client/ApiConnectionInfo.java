/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.http.client;

/** Where the API lives; the stand-in keeps one store per API root. */
public final class ApiConnectionInfo {
  private final String _apiRoot;

  ApiConnectionInfo(String apiRoot) {
    _apiRoot = apiRoot;
  }

  public String getApiRoot() {
    return _apiRoot;
  }
}
