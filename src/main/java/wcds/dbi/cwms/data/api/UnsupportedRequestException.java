package wcds.dbi.cwms.data.api;

import hec.db.DbIoException;

/**
 * Thrown by the DAO methods that the CDA client does not support.
 */
public class UnsupportedRequestException extends DbIoException {

  public UnsupportedRequestException(String message) {
    super(message);
  }
}
