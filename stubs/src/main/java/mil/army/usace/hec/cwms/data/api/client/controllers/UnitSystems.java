/* Stand-in for the CDA server: its conversion of values into the unit system a request asks for. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

/**
 * Converts values between the SI and English units of the server's parameters. A unit that no
 * parameter knows, or a unit system other than "SI" and "EN", leaves the value as it is.
 */
final class UnitSystems {
  private UnitSystems() {
  }

  static String unit(String unit, String unitSystem) {
    String[] parameter = parameter(unit, unitSystem);
    return parameter == null ? unit : parameter[isEnglish(unitSystem) ? 2 : 1];
  }

  static Double value(Double value, String unit, String unitSystem) {
    String[] parameter = parameter(unit, unitSystem);
    if (value == null || parameter == null || unit.equalsIgnoreCase(unit(unit, unitSystem))) {
      return value;
    }
    double factor = Double.parseDouble(parameter[3]);
    double offset = Double.parseDouble(parameter[4]);
    return isEnglish(unitSystem) ? value * factor + offset : (value - offset) / factor;
  }

  private static boolean isEnglish(String unitSystem) {
    return "EN".equalsIgnoreCase(unitSystem);
  }

  private static String[] parameter(String unit, String unitSystem) {
    if (unit == null || !(isEnglish(unitSystem) || "SI".equalsIgnoreCase(unitSystem))) {
      return null;
    }
    return CdaStore.reference("parameter").stream()
        .filter(p -> p[1].equalsIgnoreCase(unit) || p[2].equalsIgnoreCase(unit))
        .findFirst()
        .orElse(null);
  }
}
