/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.cwmsRating;

import hec.data.RatingException;

import java.util.Locale;

public final class RatingConst {
  private RatingConst() {
  }

  /** How a rating finds a value between, below or above its points. */
  public enum RatingMethod {
    NULL, ERROR, LINEAR, LOGARITHMIC, LIN_LOG, LOG_LIN, PREVIOUS, NEXT, NEAREST, LOWER, HIGHER, CLOSEST;

    public static RatingMethod fromString(String name) throws RatingException {
      try {
        return valueOf(name.trim().replace('-', '_').toUpperCase(Locale.ROOT));
      } catch (RuntimeException e) {
        throw new RatingException("Unknown rating method: " + name);
      }
    }

    static RatingMethod[] all(String[] names) throws RatingException {
      RatingMethod[] retval = new RatingMethod[names.length];
      for (int i = 0; i < names.length; i++) {
        retval[i] = fromString(names[i]);
      }
      return retval;
    }
  }
}
