/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.meta;

public final class CountyCatalogQuery {
  private CountyCatalogQuery() {
  }

  public static CatalogTemplate getCountyCatalogTemplate() {
    return new CatalogTemplate("COUNTY_ID", "COUNTY_NAME", "STATE_INITIAL");
  }
}
