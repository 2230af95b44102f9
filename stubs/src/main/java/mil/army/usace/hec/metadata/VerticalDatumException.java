/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata;

public class VerticalDatumException extends Exception {
  public VerticalDatumException(String message) {
    super(message);
  }
}
