/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.web;

import java.util.regex.Pattern;

/** A media type such as "image/png" or "text/plain; charset=utf-8". */
public final class MediaType {
  private static final Pattern FORM = Pattern.compile("[\\w.+-]+/[\\w.+*-]+(\\s*;.*)?");
  private final String _text;

  private MediaType(String text) {
    _text = text;
  }

  /** The media type that the text names, or null for null text or text that names none. */
  public static MediaType parse(String text) {
    return text == null || !FORM.matcher(text.trim()).matches() ? null : new MediaType(text.trim());
  }

  @Override
  public String toString() {
    return _text;
  }
}
