/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.time.Instant;

public final class RatingEndpointInput {
  private RatingEndpointInput() {
  }

  public static GetOne getOne(String ratingId, String officeId) {
    return new GetOne(ratingId, officeId);
  }

  public static Post post(String xml) {
    return new Post(xml);
  }

  public static Put put(String xml) {
    return new Put(xml);
  }

  public static Delete delete(String ratingId, String officeId, Instant begin, Instant end) {
    return new Delete(ratingId, officeId, begin, end);
  }

  public record GetOne(String _ratingId, String _officeId) {
  }

  /** A rating set to store; with storeTemplate, its template and spec are stored too. */
  public static class Post {
    final String _xml;
    boolean _storeTemplate = true;

    private Post(String xml) {
      _xml = xml;
    }

    public Post storeTemplate(boolean storeTemplate) {
      _storeTemplate = storeTemplate;
      return this;
    }
  }

  /** Like a post, but ratings of the same effective date are replaced. */
  public static final class Put extends Post {
    private Put(String xml) {
      super(xml);
    }

    @Override
    public Put storeTemplate(boolean storeTemplate) {
      super.storeTemplate(storeTemplate);
      return this;
    }
  }

  /** The spec's ratings effective from begin to end, both ends included. */
  public record Delete(String _ratingId, String _officeId, Instant _begin, Instant _end) {
  }
}
