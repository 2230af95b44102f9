/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db;

/** How much a delete removes; its text is the words with spaces. */
public enum DeleteAction {
  delete_key("DELETE KEY"),
  delete_data("DELETE DATA"),
  delete_all("DELETE ALL");

  private final String _text;

  DeleteAction(String text) {
    _text = text;
  }

  @Override
  public String toString() {
    return _text;
  }
}
