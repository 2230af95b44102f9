/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.http.client;

public final class ApiConnectionInfoBuilder {
  private final String _apiRoot;

  public ApiConnectionInfoBuilder(String apiRoot) {
    _apiRoot = apiRoot;
  }

  public ApiConnectionInfo build() {
    return new ApiConnectionInfo(_apiRoot);
  }
}
