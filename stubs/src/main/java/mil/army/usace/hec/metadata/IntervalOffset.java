/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata;

/** The offset of regular values into their interval, in seconds; a marker value means undefined. */
public final class IntervalOffset {
  /** The undefined marker, the same in seconds and minutes. */
  public static final int UNDEFINED = Integer.MAX_VALUE;
  private final int _seconds;

  private IntervalOffset(int seconds) {
    _seconds = seconds;
  }

  public static IntervalOffset fromSeconds(int seconds) {
    return new IntervalOffset(seconds);
  }

  /** A null or undefined number of minutes gives the undefined offset. */
  public static IntervalOffset fromMinutes(Integer minutes) {
    return new IntervalOffset(minutes == null || !isDefined(minutes) ? UNDEFINED : minutes * 60);
  }

  public static boolean isDefined(int offset) {
    return offset != UNDEFINED;
  }

  public boolean isDefined() {
    return isDefined(_seconds);
  }

  public long getOffsetSeconds() {
    return _seconds;
  }

  public int getOffsetMinutes() {
    return isDefined() ? _seconds / 60 : UNDEFINED;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof IntervalOffset other && other._seconds == _seconds;
  }

  @Override
  public int hashCode() {
    return _seconds;
  }

  @Override
  public String toString() {
    return isDefined() ? _seconds + "s" : "undefined";
  }
}
