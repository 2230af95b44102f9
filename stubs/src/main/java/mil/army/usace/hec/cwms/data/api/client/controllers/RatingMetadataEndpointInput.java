/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

/** Every spec of the matching offices with its ratings, a page of specs at a time. */
public final class RatingMetadataEndpointInput {
  String _officeMask;
  Integer _pageSize;
  String _page;

  public RatingMetadataEndpointInput office(String officeMask) {
    _officeMask = officeMask;
    return this;
  }

  public RatingMetadataEndpointInput pageSize(int pageSize) {
    _pageSize = pageSize;
    return this;
  }

  public RatingMetadataEndpointInput page(String page) {
    _page = page;
    return this;
  }
}
