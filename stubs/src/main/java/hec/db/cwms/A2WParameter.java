/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

/** A parameter that locations publish time series for, named by its view parameter. */
public enum A2WParameter {
  FLOW("Flow"),
  STAGE("Stage"),
  ELEVATION("Elev"),
  PRECIPITATION("Precip"),
  STORAGE("Stor");

  private final String _viewParameter;

  A2WParameter(String viewParameter) {
    _viewParameter = viewParameter;
  }

  public String getViewParameter() {
    return _viewParameter;
  }
}
