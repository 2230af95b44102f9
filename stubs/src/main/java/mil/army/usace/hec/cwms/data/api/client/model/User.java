/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class User {
  private String _userName;
  private String _principal;

  public User userName(String userName) {
    _userName = userName;
    return this;
  }

  public User principal(String principal) {
    _principal = principal;
    return this;
  }

  public String getUserName() {
    return _userName;
  }

  public String getPrincipal() {
    return _principal;
  }
}
