/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.characteristic;

/** Names a characteristic type: its office and the property category that holds it. */
public interface ICharacteristicTypeRef {
  String getOfficeId();

  String getPropertyCategory();
}
