/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.characteristic;

import hec.data.ICwmsProperty;
import hec.data.JDomDataObjectException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A characteristic type held as its list of properties, all in one office and category. */
public class JDomCharacteristicType implements ICharacteristicType {
  private String _officeId;
  private String _category;
  private final List<ICwmsProperty> _properties = new ArrayList<>();

  private record Property(String getOfficeId, String getPropertyCategory, String getPropertyId,
      String getPropertyValue, String getPropertyComment) implements ICwmsProperty {
  }

  public JDomCharacteristicType() {
  }

  /** A copy of another type, whose properties must all lie in its own office and category. */
  public JDomCharacteristicType(ICharacteristicType other) throws JDomDataObjectException {
    _officeId = other.getOfficeId();
    _category = other.getPropertyCategory();
    for (ICwmsProperty p : other.getPropertyList()) {
      if (!p.getOfficeId().equalsIgnoreCase(_officeId) || !p.getPropertyCategory().equalsIgnoreCase(_category)) {
        throw new JDomDataObjectException(
            "Property " + p.getPropertyId() + " is not in " + _officeId + "/" + _category);
      }
      _properties.add(new Property(_officeId, _category, p.getPropertyId(), p.getPropertyValue(),
          p.getPropertyComment()));
    }
  }

  /** Loads rows with the keys "id", "value" and "comment" as the properties of this type. */
  public void setPropertyList(String officeId, String category, List<Map<String, String>> properties) {
    _officeId = officeId;
    _category = category;
    _properties.clear();
    for (Map<String, String> row : properties) {
      _properties.add(new Property(officeId, category, row.get("id"), row.get("value"), row.get("comment")));
    }
  }

  @Override
  public String getOfficeId() {
    return _officeId;
  }

  @Override
  public String getPropertyCategory() {
    return _category;
  }

  /** Fails for a type that has no office or category, since its properties could not be stored. */
  @Override
  public List<ICwmsProperty> getPropertyList() throws JDomDataObjectException {
    if (_officeId == null || _category == null) {
      throw new JDomDataObjectException("A characteristic type needs an office and a category");
    }
    return List.copyOf(_properties);
  }
}
