/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;

public final class RatingTemplateEndpointInput {
  private RatingTemplateEndpointInput() {
  }

  public static GetAll getAll() {
    return new GetAll();
  }

  public static GetOne getOne(String templateId, String officeId) {
    return new GetOne(templateId, officeId);
  }

  public static Post post(String xml) {
    return new Post(xml);
  }

  public static Delete delete(String templateId, String officeId, DeleteMethod method) {
    return new Delete(templateId, officeId, method);
  }

  public static final class GetAll extends RatingInputs.Page<GetAll> {
    String _templateIdMask;

    public GetAll templateIdMask(String templateIdMask) {
      _templateIdMask = templateIdMask;
      return this;
    }
  }

  public record GetOne(String _templateId, String _officeId) {
  }

  public static final class Post extends RatingInputs.Post<Post> {
    private Post(String xml) {
      super(xml);
    }
  }

  public record Delete(String _templateId, String _officeId, DeleteMethod _method) {
  }
}
