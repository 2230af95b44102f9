/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata;

import mil.army.usace.hec.cwms.data.api.client.controllers.CdaStore;

/**
 * A parameter, "Base" or "Base-Sub", whose base is one of the parameters of the reference data,
 * with its SI and English units.
 */
public class Parameter {
  public static final int PARAMID_AREA = 1;
  public static final int PARAMID_DISTANCE = 2;
  public static final int PARAMID_STAGE = 3;
  private static final String[] BASE_BY_ID = {null, "Area", "Dist", "Stage"};
  public static final int ENGLISH_ID = 1;
  public static final int SI_ID = 2;

  /** base parameter, SI unit, English unit, ... as the reference data lists them */
  private final String[] _base;
  private final String _subParameter;

  /** Refuses a name with an unknown base or an empty sub-parameter. */
  public Parameter(String parameter) throws DataSetIllegalArgumentException {
    int dash = parameter == null ? -1 : parameter.indexOf('-');
    String base = dash < 0 ? parameter : parameter.substring(0, dash);
    _subParameter = dash < 0 ? null : parameter.substring(dash + 1).strip();
    _base = CdaStore.reference("parameter").stream().filter(row -> row[0].equalsIgnoreCase(base)).findFirst()
        .orElse(null);
    if (_base == null || "".equals(_subParameter)) {
      throw new DataSetIllegalArgumentException("Not a known parameter: " + parameter);
    }
  }

  public static Parameter getParameter(int paramId) throws DataSetIllegalArgumentException {
    if (paramId <= 0 || paramId >= BASE_BY_ID.length) {
      throw new DataSetIllegalArgumentException("No parameter with id " + paramId);
    }
    return new Parameter(BASE_BY_ID[paramId]);
  }

  public String getParameter() {
    return _subParameter == null ? _base[0] : _base[0] + "-" + _subParameter;
  }

  public String getBaseParameter() {
    return _base[0];
  }

  public String getSubParameter() {
    return _subParameter;
  }

  /** The unit of SI_ID or ENGLISH_ID; null for any other unit system. */
  public String getUnitsStringForSystem(int unitSystem) {
    return unitSystem == SI_ID ? _base[1] : unitSystem == ENGLISH_ID ? _base[2] : null;
  }
}
