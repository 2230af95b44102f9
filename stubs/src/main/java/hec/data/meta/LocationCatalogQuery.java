/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.meta;

public final class LocationCatalogQuery {
  private LocationCatalogQuery() {
  }

  public static CatalogTemplate getLocationCatalogTemplate() {
    return new CatalogTemplate("OFFICE_ID", "LOCATION_ID", "BASE_LOCATION_ID", "SUB_LOCATION_ID", "STATE_INITIAL", "COUNTY_NAME", "TIME_ZONE_NAME", "LOCATION_TYPE", "LATITUDE", "LONGITUDE", "HORIZONTAL_DATUM", "ELEVATION", "UNIT_ID", "VERTICAL_DATUM", "PUBLIC_NAME", "LONG_NAME", "DESCRIPTION", "ACTIVE_FLAG");
  }

  public static CatalogTemplate getLocation2CatalogTemplate() {
    return new CatalogTemplate("OFFICE_ID", "LOCATION_ID", "BASE_LOCATION_ID", "SUB_LOCATION_ID", "STATE_INITIAL", "COUNTY_NAME", "TIME_ZONE_NAME", "LOCATION_TYPE", "LATITUDE", "LONGITUDE", "HORIZONTAL_DATUM", "ELEVATION", "UNIT_ID", "VERTICAL_DATUM", "PUBLIC_NAME", "LONG_NAME", "DESCRIPTION", "ACTIVE_FLAG", "LOCATION_KIND_ID", "MAP_LABEL", "PUBLISHED_LATITUDE", "PUBLISHED_LONGITUDE", "BOUNDING_OFFICE_ID", "NATION_ID", "NEAREST_CITY");
  }
}
