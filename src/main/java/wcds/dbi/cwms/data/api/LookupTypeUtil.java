package wcds.dbi.cwms.data.api;

import hec.data.lookup.ILookupType;
import hec.data.lookup.JDomLookupType;

import mil.army.usace.hec.cwms.data.api.client.model.LookupType;

/**
 * Maps lookup values between the client's model and the host's data model, both ways. A null
 * lookup stays null, and a value the server sends without the active flag is taken as active.
 */
final class LookupTypeUtil {

  private LookupTypeUtil() {
  }

  static ILookupType map(LookupType lookupType) {
    if (lookupType == null) {
      return null;
    }
    return new JDomLookupType(lookupType.getOfficeId(), lookupType.getDisplayValue(), lookupType.getTooltip(),
        lookupType.getActive() == null || lookupType.getActive());
  }

  static LookupType map(ILookupType lookupType) {
    if (lookupType == null) {
      return null;
    }
    return new LookupType()
        .officeId(lookupType.getOfficeId())
        .displayValue(lookupType.getDisplayValue())
        .tooltip(lookupType.getTooltip())
        .active(lookupType.isActive());
  }
}
