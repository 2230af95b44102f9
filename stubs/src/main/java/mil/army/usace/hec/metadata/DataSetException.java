/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata;

public class DataSetException extends Exception {
  public DataSetException(String message) {
    super(message);
  }

  public DataSetException(Throwable cause) {
    super(cause);
  }

  public DataSetException(String message, Throwable cause) {
    super(message, cause);
  }
}
