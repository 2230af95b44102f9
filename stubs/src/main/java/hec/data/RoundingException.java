/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data;

public class RoundingException extends DataSetException {
  public RoundingException(String message) {
    super(message);
  }
}
