/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data;

public class RatingException extends DataSetException {
  public RatingException(String message) {
    super(message);
  }
}
