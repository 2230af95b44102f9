/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.meta;

public final class TimeZoneCatalogQuery {
  private TimeZoneCatalogQuery() {
  }

  public static CatalogTemplate getTimeZoneCatalogTemplate() {
    return new CatalogTemplate("TIME_ZONE_NAME");
  }
}
