/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

/** The office mask of a catalog request and the page it asks for. */
abstract class RatingPageInput<T extends RatingPageInput<T>> {
  String _officeIdMask;
  Integer _pageSize;
  String _page;

  @SuppressWarnings("unchecked")
  private T self() {
    return (T) this;
  }

  public T officeId(String officeIdMask) {
    _officeIdMask = officeIdMask;
    return self();
  }

  public T pageSize(int pageSize) {
    _pageSize = pageSize;
    return self();
  }

  public T page(String page) {
    _page = page;
    return self();
  }
}
