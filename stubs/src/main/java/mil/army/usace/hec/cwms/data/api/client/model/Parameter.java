/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

/** A parameter of the server's catalog, with its database unit. */
public class Parameter {
  private final String _name;
  private final String _subParameterDescription;
  private final String _dbUnitId;

  public Parameter(String name, String subParameterDescription, String dbUnitId) {
    _name = name;
    _subParameterDescription = subParameterDescription;
    _dbUnitId = dbUnitId;
  }

  public String getName() {
    return _name;
  }

  public String getSubParameterDescription() {
    return _subParameterDescription;
  }

  public String getDbUnitId() {
    return _dbUnitId;
  }
}
