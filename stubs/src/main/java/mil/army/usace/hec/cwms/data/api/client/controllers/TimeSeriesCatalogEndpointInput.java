/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

/** A page of the time series catalog; the filters are masks, of location and of time series groups. */
public final class TimeSeriesCatalogEndpointInput {
  String _officeId;
  String _timeSeriesIdFilter;
  String _categoryIdFilter;
  String _groupIdFilter;
  String _timeSeriesCategoryIdFilter;
  String _timeSeriesGroupIdFilter;
  Integer _pageSize;
  String _cursor;
  boolean _includeExtents;
  Boolean _includeVersions;

  public TimeSeriesCatalogEndpointInput officeId(String officeId) {
    _officeId = officeId;
    return this;
  }

  public TimeSeriesCatalogEndpointInput timeSeriesIdFilter(String timeSeriesIdFilter) {
    _timeSeriesIdFilter = timeSeriesIdFilter;
    return this;
  }

  public TimeSeriesCatalogEndpointInput categoryIdFilter(String categoryIdFilter) {
    _categoryIdFilter = categoryIdFilter;
    return this;
  }

  public TimeSeriesCatalogEndpointInput groupIdFilter(String groupIdFilter) {
    _groupIdFilter = groupIdFilter;
    return this;
  }

  public TimeSeriesCatalogEndpointInput timeSeriesCategoryIdFilter(String timeSeriesCategoryIdFilter) {
    _timeSeriesCategoryIdFilter = timeSeriesCategoryIdFilter;
    return this;
  }

  public TimeSeriesCatalogEndpointInput timeSeriesGroupIdFilter(String timeSeriesGroupIdFilter) {
    _timeSeriesGroupIdFilter = timeSeriesGroupIdFilter;
    return this;
  }

  public TimeSeriesCatalogEndpointInput pageSize(int pageSize) {
    _pageSize = pageSize;
    return this;
  }

  public TimeSeriesCatalogEndpointInput cursor(String cursor) {
    _cursor = cursor;
    return this;
  }

  public TimeSeriesCatalogEndpointInput includeExtents(boolean includeExtents) {
    _includeExtents = includeExtents;
    return this;
  }

  public TimeSeriesCatalogEndpointInput includeVersions(boolean includeVersions) {
    _includeVersions = includeVersions;
    return this;
  }
}
