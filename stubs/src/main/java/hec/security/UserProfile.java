/* Stand-in for the host's user profile: a user name and its principal. */
package hec.security;

public class UserProfile {
  private final String _userName;
  private final String _principal;

  public UserProfile(String userName, String principal) {
    _userName = userName;
    _principal = principal;
  }

  public String getUserName() {
    return _userName;
  }

  public String getPrincipal() {
    return _principal;
  }
}
