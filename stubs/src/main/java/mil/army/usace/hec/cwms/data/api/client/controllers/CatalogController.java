/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

/** The server's catalogs, each read from the store of the area that it lists. */
public class CatalogController {

  // Time series catalog

  // Location catalog

  // Reference catalogs
}
