/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.meta;

public final class StateCatalogQuery {
  private StateCatalogQuery() {
  }

  public static CatalogTemplate getStateCatalogTemplate() {
    return new CatalogTemplate("STATE_INITIAL", "STATE_NAME");
  }
}
