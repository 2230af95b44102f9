/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

public enum A2WParameter {
  FLOW("Flow"), STAGE("Stage"), ELEVATION("Elev");

  private final String _viewParameter;

  A2WParameter(String viewParameter) {
    _viewParameter = viewParameter;
  }

  public String getViewParameter() {
    return _viewParameter;
  }
}
