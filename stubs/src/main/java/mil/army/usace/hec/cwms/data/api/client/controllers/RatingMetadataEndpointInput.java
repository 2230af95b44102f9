/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

/** Every spec of the matching offices with its ratings, a page of specs at a time. */
public final class RatingMetadataEndpointInput extends RatingInputs.Page<RatingMetadataEndpointInput> {
  public RatingMetadataEndpointInput office(String officeMask) {
    return officeId(officeMask);
  }
}
