/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.web;

public final class MediaType {
  private final String _text;

  private MediaType(String text) {
    _text = text;
  }

  public static MediaType parse(String text) {
    return text == null || !text.matches("[^/\\s]+/[^/\\s]+.*") ? null : new MediaType(text.trim());
  }

  @Override
  public String toString() {
    return _text;
  }
}
