/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

public final class PublishedEndpointInput {
  private PublishedEndpointInput() {
  }

  public static GetAll getAll() {
    return new GetAll();
  }

  public static final class GetAll {
    String _officeIdMask;
    String _locationIdMask;

    private GetAll() {
    }

    public GetAll withOfficeIdMask(String officeIdMask) {
      _officeIdMask = officeIdMask;
      return this;
    }

    public GetAll withLocationIdMask(String locationIdMask) {
      _locationIdMask = locationIdMask;
      return this;
    }
  }
}
