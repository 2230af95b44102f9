/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data;

public class DataSetException extends RuntimeException {
  public DataSetException(String message) {
    super(message);
  }
}
