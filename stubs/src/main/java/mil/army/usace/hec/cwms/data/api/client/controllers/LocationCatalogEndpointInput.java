/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

public final class LocationCatalogEndpointInput {
  String _officeId;
  String _locationKindLike;
  String _categoryIdFilter;
  String _groupIdFilter;
  String _cursor;
  Integer _pageSize;

  public LocationCatalogEndpointInput officeId(String officeId) { _officeId = officeId; return this; }

  public LocationCatalogEndpointInput locationKindLike(String locationKindLike) {
    _locationKindLike = locationKindLike;
    return this;
  }

  public LocationCatalogEndpointInput categoryIdFilter(String categoryIdFilter) {
    _categoryIdFilter = categoryIdFilter;
    return this;
  }

  public LocationCatalogEndpointInput groupIdFilter(String groupIdFilter) {
    _groupIdFilter = groupIdFilter;
    return this;
  }

  public LocationCatalogEndpointInput cursor(String cursor) { _cursor = cursor; return this; }
  public LocationCatalogEndpointInput pageSize(int pageSize) { _pageSize = pageSize; return this; }
}
