/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

public final class DownstreamLocationsEndpointInput {
  private DownstreamLocationsEndpointInput() {
  }

  public static GetAll getAll(String officeId, String locationId) {
    return new GetAll(officeId, locationId);
  }

  public static final class GetAll extends NeighbourLocationsInput<GetAll> {
    private GetAll(String officeId, String locationId) {
      super(officeId, locationId);
    }

    @Override
    GetAll self() {
      return this;
    }

    public GetAll allDownstream(Boolean all) { _all = all; return this; }
  }
}
