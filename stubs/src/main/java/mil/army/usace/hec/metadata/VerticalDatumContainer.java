/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** A location's elevation in its native datum and the offsets from that datum to the others. */
public class VerticalDatumContainer {
  private static final Set<String> DATUMS = Set.of("NGVD-29", "NAVD-88", "LOCAL", "OTHER");
  private final String _unit;
  private final String _nativeDatum;
  private final Double _elevation;
  private final Map<String, Offset> _offsets = new TreeMap<>();

  private record Offset(String toDatum, double value, boolean estimate) {
  }

  public VerticalDatumContainer(String unit, String nativeDatum, Double elevation) throws VerticalDatumException {
    if (!"ft".equals(unit) && !"m".equals(unit)) {
      throw new VerticalDatumException("Unit must be ft or m: " + unit);
    }
    _unit = unit;
    _nativeDatum = datum(nativeDatum);
    _elevation = elevation;
  }

  private static String datum(String datum) throws VerticalDatumException {
    String retval = datum == null ? null : datum.toUpperCase(Locale.ROOT);
    if (retval == null || !DATUMS.contains(retval)) {
      throw new VerticalDatumException("Unknown vertical datum: " + datum);
    }
    return retval;
  }

  /** An offset leads to NGVD-29 or NAVD-88 from another native datum. */
  public void addOffset(String toDatum, double value, boolean estimate) throws VerticalDatumException {
    String to = datum(toDatum);
    if (to.equals(_nativeDatum) || !to.startsWith("N")) {
      throw new VerticalDatumException("No offset from " + _nativeDatum + " to " + toDatum);
    }
    _offsets.put(to, new Offset(to, value, estimate));
  }
}
