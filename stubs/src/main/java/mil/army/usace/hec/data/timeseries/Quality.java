/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.data.timeseries;

/** The quality code of each value. */
public final class Quality {
  private final int[] _quality;

  public Quality(int[] quality) {
    _quality = quality;
  }

  public int[] getIntQuality() {
    return _quality;
  }
}
