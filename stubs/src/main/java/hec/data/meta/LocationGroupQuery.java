/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.meta;

public final class LocationGroupQuery {
  private LocationGroupQuery() {
  }

  public static CatalogTemplate getLocationGroupCatalogTemplate() {
    return new CatalogTemplate("CATEGORY_OFFICE_ID", "CATEGORY_ID", "CATEGORY_DESCRIPTION", "GROUP_OFFICE_ID", "GROUP_ID", "GROUP_DESCRIPTION", "SHARED_LOC_ALIAS_ID", "SHARED_REF_LOCATION_ID");
  }
}
