/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class Turbine {
  private CwmsId _projectId;
  private Location _location;

  public Turbine projectId(CwmsId projectId) { _projectId = projectId; return this; }
  public Turbine location(Location location) { _location = location; return this; }
  public CwmsId getProjectId() { return _projectId; }
  public Location getLocation() { return _location; }
}
