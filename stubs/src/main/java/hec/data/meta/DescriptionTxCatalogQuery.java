/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.meta;

public final class DescriptionTxCatalogQuery {
  private DescriptionTxCatalogQuery() {
  }

  public static CatalogTemplate getDescriptionTxCatalogTemplate() {
    return new CatalogTemplate("OFFICE_ID", "BASE_LOCATION_ID", "TIME_SERIES_ID", "LOCATION_TIME_ZONE", "PUBLISHED_FLAG", "PRIVILEGE");
  }

  /** The privilege that every catalog row reports: read and write. */
  public static int getDefaultPrivilege() {
    return 6;
  }
}
