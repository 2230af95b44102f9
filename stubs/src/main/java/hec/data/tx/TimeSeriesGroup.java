/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.tx;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A group with its shared alias and reference series and the series assigned to it. */
public class TimeSeriesGroup extends TimeSeriesGroupRef {
  private final String _groupDescription;
  private final String _sharedTsAliasId;
  private final String _sharedTsRef;
  private final List<AssignedTimeSeries> _assignedTimeSeries = new ArrayList<>();

  public TimeSeriesGroup(TimeSeriesGroupRef ref, String groupDescription, String sharedTsAliasId,
      String sharedTsRef) {
    super(ref.getCategoryRef(), ref.getDbOfficeId(), ref.getId());
    _groupDescription = groupDescription;
    _sharedTsAliasId = sharedTsAliasId;
    _sharedTsRef = sharedTsRef;
  }

  public String getGroupDescription() {
    return _groupDescription;
  }

  public String getSharedTsAliasId() {
    return _sharedTsAliasId;
  }

  public String getSharedTsRef() {
    return _sharedTsRef;
  }

  public List<AssignedTimeSeries> getAssignedTimeSeries() {
    return _assignedTimeSeries;
  }

  public void addAssignedTimeSeries(AssignedTimeSeries assignedTimeSeries) {
    _assignedTimeSeries.add(assignedTimeSeries);
  }

  public List<AssignedTimeSeries> getAssignedTimeSeriesSorted() {
    List<AssignedTimeSeries> retval = new ArrayList<>(_assignedTimeSeries);
    retval.sort(new AttributeComparator());
    return retval;
  }

  /** Orders by attribute (none last), then by time series id ignoring case. */
  public static class AttributeComparator implements Comparator<AssignedTimeSeries> {
    private static final Comparator<AssignedTimeSeries> ORDER =
        Comparator.comparing(AssignedTimeSeries::getAttribute, Comparator.nullsLast(Comparator.naturalOrder()))
            .thenComparing(AssignedTimeSeries::getId, String.CASE_INSENSITIVE_ORDER);

    @Override
    public int compare(AssignedTimeSeries a, AssignedTimeSeries b) {
      return ORDER.compare(a, b);
    }
  }
}
