/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.meta;

public final class ParameterCatalogQuery {
  private ParameterCatalogQuery() {
  }

  public static CatalogTemplate getParameterCatalogTemplate() {
    return new CatalogTemplate("PARAMETER_ID", "BASE_PARAMETER_ID", "SUB_PARAMETER_ID", "SUB_PARAMETER_DESCRIPTION", "DB_UNIT_ID", "UNIT_LONG_NAME", "UNIT_DESCRIPTION");
  }
}
