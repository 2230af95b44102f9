/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data;

/** One stored property: office, category, id, value and comment. */
public interface ICwmsProperty {
  String getOfficeId();

  String getPropertyCategory();

  String getPropertyId();

  String getPropertyValue();

  String getPropertyComment();
}
