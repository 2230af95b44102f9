/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.lookup;

public class JDomLookupType implements ILookupType {
  private final String _officeId;
  private final String _displayValue;
  private final String _tooltip;
  private final boolean _active;

  public JDomLookupType(String officeId, String displayValue, String tooltip, boolean active) {
    _officeId = officeId;
    _displayValue = displayValue;
    _tooltip = tooltip;
    _active = active;
  }

  @Override public String getOfficeId() { return _officeId; }
  @Override public String getDisplayValue() { return _displayValue; }
  @Override public String getTooltip() { return _tooltip; }
  @Override public boolean isActive() { return _active; }
}
