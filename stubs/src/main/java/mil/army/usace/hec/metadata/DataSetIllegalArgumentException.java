/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata;

public class DataSetIllegalArgumentException extends DataSetException {
  public DataSetIllegalArgumentException(String message) {
    super(message);
  }

  public DataSetIllegalArgumentException(Throwable cause) {
    super(cause);
  }

  public DataSetIllegalArgumentException(String message, Throwable cause) {
    super(message, cause);
  }
}
