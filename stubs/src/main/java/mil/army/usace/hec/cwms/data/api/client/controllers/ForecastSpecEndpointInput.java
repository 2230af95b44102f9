/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.ForecastSpec;

public final class ForecastSpecEndpointInput {
  public static Post post(ForecastSpec spec) { return new Post(spec); }
  public static GetOne getOne(String officeId, String id, String designator) {
    return new GetOne(officeId, id, designator);
  }
  public static GetAll getAll() { return new GetAll(); }
  public static Delete delete(String officeId, String id, String designator) {
    return new Delete(officeId, id, designator);
  }

  public static final class Post {
    final ForecastSpec _spec;

    private Post(ForecastSpec spec) {
      _spec = spec;
    }
  }

  public static class GetOne {
    final String _officeId;
    final String _specId;
    final String _designator;

    private GetOne(String officeId, String specId, String designator) {
      _officeId = officeId;
      _specId = specId;
      _designator = designator;
    }
  }

  public static final class GetAll {
    String _officeId;
    String _specIdMask;
    String _designatorMask;
    String _locationIdMask;
    String _sourceEntityId;

    public GetAll officeId(String officeId) { _officeId = officeId; return this; }
    public GetAll specIdMask(String mask) { _specIdMask = mask; return this; }
    public GetAll designatorMask(String mask) { _designatorMask = mask; return this; }
    public GetAll locationIdMask(String mask) { _locationIdMask = mask; return this; }
    public GetAll sourceEntityId(String sourceEntityId) { _sourceEntityId = sourceEntityId; return this; }
  }

  public static final class Delete extends GetOne {
    DeleteMethod _deleteMethod = DeleteMethod.KEY;

    private Delete(String officeId, String specId, String designator) {
      super(officeId, specId, designator);
    }

    public Delete deleteMethod(DeleteMethod deleteMethod) { _deleteMethod = deleteMethod; return this; }
  }
}
