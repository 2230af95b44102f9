/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.characteristic;

/** A characteristic type of a usage: its category lies under the usage's definition category. */
public class JDomCharacteristicTypeRef implements ICharacteristicTypeRef {
  private final String _officeId;
  private final String _usageId;
  private final String _characteristicId;

  public JDomCharacteristicTypeRef(String officeId, String usageId, String characteristicId) {
    _officeId = officeId;
    _usageId = usageId;
    _characteristicId = characteristicId;
  }

  public static String getDefinitionPropertyCategory(String usageId) {
    return "CharacteristicType." + usageId;
  }

  @Override
  public String getOfficeId() {
    return _officeId;
  }

  @Override
  public String getPropertyCategory() {
    return getDefinitionPropertyCategory(_usageId) + "." + _characteristicId;
  }
}
