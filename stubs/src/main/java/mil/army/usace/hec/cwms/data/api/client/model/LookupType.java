/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

/**
 * Chained-setter holder; active is a boxed Boolean, null until set.
 */
public class LookupType {
  private String _officeId;
  private String _displayValue;
  private String _tooltip;
  private Boolean _active;

  public LookupType officeId(String officeId) { _officeId = officeId; return this; }
  public LookupType displayValue(String displayValue) { _displayValue = displayValue; return this; }
  public LookupType tooltip(String tooltip) { _tooltip = tooltip; return this; }
  public LookupType active(Boolean active) { _active = active; return this; }
  public String getOfficeId() { return _officeId; }
  public String getDisplayValue() { return _displayValue; }
  public String getTooltip() { return _tooltip; }
  public Boolean getActive() { return _active; }
}
