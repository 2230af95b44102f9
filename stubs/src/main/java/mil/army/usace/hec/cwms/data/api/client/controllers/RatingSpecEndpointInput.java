/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;

public final class RatingSpecEndpointInput {
  private RatingSpecEndpointInput() {
  }

  public static GetAll getAll() {
    return new GetAll();
  }

  public static Post post(String xml) {
    return new Post(xml);
  }

  public static Delete delete(String ratingId, String officeId, DeleteMethod method) {
    return new Delete(ratingId, officeId, method);
  }

  public static final class GetAll extends RatingInputs.Page<GetAll> {
    String _ratingIdMask;

    public GetAll ratingIdMask(String ratingIdMask) {
      _ratingIdMask = ratingIdMask;
      return this;
    }
  }

  public static final class Post extends RatingInputs.Post<Post> {
    private Post(String xml) {
      super(xml);
    }
  }

  public record Delete(String _ratingId, String _officeId, DeleteMethod _method) {
  }
}
