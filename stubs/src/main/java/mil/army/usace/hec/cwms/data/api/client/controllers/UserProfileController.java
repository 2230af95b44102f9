/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.IOException;

import mil.army.usace.hec.cwms.data.api.client.model.User;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

public class UserProfileController {

  /** The signed-in user; unauthorized when nobody is signed in. */
  public User retrieveCurrentUserProfile(ApiConnectionInfo apiConnectionInfo) throws IOException {
    CdaStore.of(apiConnectionInfo);
    String user = CdaStore.currentUser();
    return new User().userName(user).principal("CN=" + user);
  }
}
