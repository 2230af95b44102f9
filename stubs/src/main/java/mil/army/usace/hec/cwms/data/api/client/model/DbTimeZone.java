/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

/** A time zone that the server knows. */
public record DbTimeZone(String name) {
}
