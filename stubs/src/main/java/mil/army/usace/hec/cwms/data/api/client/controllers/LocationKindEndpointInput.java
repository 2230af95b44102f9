/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

public final class LocationKindEndpointInput {
  private LocationKindEndpointInput() {}
  public static GetAll getAll() { return new GetAll(); }

  public static final class GetAll {
    private GetAll() {}
  }
}
