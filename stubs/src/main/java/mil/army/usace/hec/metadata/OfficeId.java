/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata;

import java.util.Objects;

/** An office: its id, long name, type and the office it reports to. */
public class OfficeId {
  private final String _name;
  private final String _longName;
  private final String _type;
  private final String _reportsTo;

  public OfficeId(String name) {
    this(name, null, null, null);
  }

  public OfficeId(String name, String longName, String type, String reportsTo) {
    _name = name;
    _longName = longName;
    _type = type;
    _reportsTo = reportsTo;
  }

  public String getOfficeId() {
    return _name;
  }

  public String getLongName() {
    return _longName;
  }

  public String getType() {
    return _type;
  }

  public String getReportsTo() {
    return _reportsTo;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof OfficeId other && Objects.equals(_name, other._name);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(_name);
  }

  @Override
  public String toString() {
    return _name;
  }
}
