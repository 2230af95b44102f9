/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.characteristic;

import hec.data.ICwmsProperty;
import hec.data.JDomDataObjectException;

import java.util.List;

public interface ICharacteristicType extends ICharacteristicTypeRef {
  List<ICwmsProperty> getPropertyList() throws JDomDataObjectException;
}
