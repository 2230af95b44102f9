/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data;

public interface ICwmsProperty {
  String getOfficeId();

  String getPropertyCategory();

  String getPropertyId();

  String getPropertyValue();

  String getPropertyComment();
}
