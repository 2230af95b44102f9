/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.meta;

public final class TsGroupQuery {
  private TsGroupQuery() {
  }

  public static CatalogTemplate getTsGroupCatalogTemplate() {
    return new CatalogTemplate("CATEGORY_OFFICE_ID", "CATEGORY_ID", "CATEGORY_DESCRIPTION", "GROUP_OFFICE_ID", "GROUP_ID", "GROUP_DESCRIPTION", "SHARED_ALIAS_ID", "SHARED_REF_TS_ID");
  }
}
