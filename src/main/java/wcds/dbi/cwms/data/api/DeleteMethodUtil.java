/*
 * Translates a host DeleteAction into the client's DeleteMethod for delete requests.
 */
package wcds.dbi.cwms.data.api;

import hec.db.DeleteAction;

import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;

/**
 * Maps the host's DeleteAction to the client's DeleteMethod.
 */
final class DeleteMethodUtil {

  private DeleteMethodUtil() {
  }

  static DeleteMethod map(DeleteAction deleteAction) {
    // A null action throws NullPointerException at the switch.
    switch (deleteAction) {
      case delete_key:
        return DeleteMethod.KEY;
      case delete_data:
        return DeleteMethod.DATA;
      // Every action besides delete_key and delete_data becomes ALL.
      default:
        return DeleteMethod.ALL;
    }
  }
}
