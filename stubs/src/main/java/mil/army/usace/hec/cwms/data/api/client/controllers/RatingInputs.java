/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

/** What the rating endpoint inputs share. */
final class RatingInputs {
  private RatingInputs() {
  }

  /** The office mask of a catalog request and the page it asks for. */
  abstract static class Page<T extends Page<T>> {
    String _officeIdMask;
    Integer _pageSize;
    String _page;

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

    @SuppressWarnings("unchecked")
    private T self() {
      return (T) this;
    }
  }

  /** Posted XML, refused by default where it meets what is stored. */
  abstract static class Post<T extends Post<T>> {
    final String _xml;
    boolean _failIfExists = true;

    Post(String xml) {
      _xml = xml;
    }

    @SuppressWarnings("unchecked")
    public T failIfExists(boolean failIfExists) {
      _failIfExists = failIfExists;
      return (T) this;
    }
  }
}
