/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

public final class PublishedEndpointInput {
  public static GetAll getAll() {
    return new GetAll();
  }

  public static final class GetAll {
    String _officeIdMask;
    String _locationIdMask;

    public GetAll withOfficeIdMask(String mask) { _officeIdMask = mask; return this; }
    public GetAll withLocationIdMask(String mask) { _locationIdMask = mask; return this; }
  }
}
