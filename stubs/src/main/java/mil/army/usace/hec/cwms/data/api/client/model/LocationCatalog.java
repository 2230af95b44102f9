/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.util.List;

public class LocationCatalog {
  private List<LocationCatalogEntry> _entries;
  private String _nextPage;

  public LocationCatalog entries(List<LocationCatalogEntry> entries) { _entries = entries; return this; }
  public LocationCatalog nextPage(String nextPage) { _nextPage = nextPage; return this; }
  public List<LocationCatalogEntry> getEntries() { return _entries; }
  public String getNextPage() { return _nextPage; }
}
