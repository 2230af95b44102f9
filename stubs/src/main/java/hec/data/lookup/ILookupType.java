/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.lookup;

/** One value of a lookup table: an office's display value with its tooltip and active flag. */
public interface ILookupType {
  String getOfficeId();

  String getDisplayValue();

  String getTooltip();

  boolean isActive();
}
