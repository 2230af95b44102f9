/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data;

public class JDomDataObjectException extends Exception {
  public JDomDataObjectException(String message) {
    super(message);
  }
}
